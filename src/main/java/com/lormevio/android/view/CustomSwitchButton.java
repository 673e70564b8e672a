/*
 * Button that steps through commands from an integer-array resource, sending one per click through
 * PlayUtils.playModelSaved, and can swap its image from a drawable array.
 */
package com.lormevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.android.R;
import com.lormevio.android.util.PlayUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomSwitchButton extends CustomImageButton {
	private List<Integer> commandList;
	private List<Drawable> drawableList;
	private int currentIndex = 0;

	public CustomSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		commandList = new ArrayList<Integer>();
		drawableList = new ArrayList<Drawable>();
		
		int commandId = styledAttrs.getResourceId(R.styleable.CustomBtn_commands, 0);
		int drawableId = styledAttrs.getResourceId(R.styleable.CustomBtn_drawables, 0);
		
		// The commands attribute is required: with resource id 0, getIntArray throws
		// Resources.NotFoundException.
		int[] ids = getResources().getIntArray(commandId);
		for (int id : ids) {
			commandList.add(id);
		}
		
		if (drawableId != 0) {
			// Each array item is resolved to its drawable now, and the TypedArray is recycled once
			// the loop ends.
			TypedArray drawables = getResources().obtainTypedArray(drawableId);
			for (int i = 0; i < drawables.length(); i++) {
				drawableList.add(getResources().getDrawable(drawables.getResourceId(i, 0)));
			}
			drawables.recycle();
		}
	}
	
	@Override
	protected void executeCommand(View v) {
		if (commandList.size() != 0) {
			// The command at the current index is played before the index advances. The image then
			// shows the entry for the advanced index, the one the next click will send: with two
			// commands and two drawables, the first click plays command 0 and shows drawable 1.
			// Both lists wrap on their own sizes.
			PlayUtils.playModelSaved((Activity)context, model, commandList.get(currentIndex % commandList.size()));
			currentIndex++;
			
			if (drawableList.size() > 0) {		
				setImageDrawable(drawableList.get(currentIndex % drawableList.size()));
			}
		}
	}

	
}
