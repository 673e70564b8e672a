package com.lormevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.android.provider.ModelProvider;
import com.lormevio.android.sqlite.model.Model;
import com.lormevio.android.util.PlayUtils;

public class CustomImageButton extends ToggleImageView {
	protected Model model;
	protected int command;
	protected boolean confirmEnabled;

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must implement ModelProvider.
		model = ((ModelProvider)context).getModel();
		// Attribute 0 holds the command (default 0), and attribute 3 holds the confirmation flag
		// (default false).
		command = styledAttrs.getInt(0, 0);
		confirmEnabled = styledAttrs.getBoolean(3, false);
		setOnClickListener(new CustomButtonClickListener(this));
	}
	
	/**
	 * Built from code: the command stays 0 and no click listener is attached.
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
