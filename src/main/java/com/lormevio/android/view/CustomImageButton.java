/*
 * Image button that registers a CustomButtonClickListener and, in executeCommand, passes its
 * Model, command number and confirm flag to PlayUtils.playModel. The command and confirm flag come
 * from the CustomBtn layout attributes; the Model comes from the hosting context.
 */
package com.lormevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.android.R;
import com.lormevio.android.provider.ModelProvider;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.PlayUtils;

public class CustomImageButton extends ToggleImageView {
	protected Model model;
	protected int command;
	protected boolean confirmEnabled;

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must implement ModelProvider, or this cast throws ClassCastException during
		// inflation.
		model = ((ModelProvider)context).getModel();
		command = styledAttrs.getInt(R.styleable.CustomBtn_command, 0);
		confirmEnabled = styledAttrs.getBoolean(R.styleable.CustomBtn_confirmEnabled, false);
		setOnClickListener(new CustomButtonClickListener(this));
	}
	
	/**
	 * This constructor registers no click listener and leaves command at 0 and confirmEnabled
	 * false.
	 */
	public CustomImageButton(Context context, Model model) {
		super(context);
		this.model = model;
	}
	
	protected void executeCommand(View v) {
		PlayUtils.playModel(((Activity)context), model, command, confirmEnabled);
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}
	
}
