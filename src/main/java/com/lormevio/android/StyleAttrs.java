package com.lormevio.android;

/**
 * The styleable arrays of res/values/attrs.xml, as the custom views read them.
 */
public final class StyleAttrs {

	/**
	 * 0 command, 1 toggleImg, 2 spare, 3 confirmEnabled, 4 commands, 5 drawables.
	 */
	public static final int[] CustomBtn = R.styleable.CustomBtn;

	/**
	 * 0 thumb, 1 track, 2 textOn, 3 textOff, 4 switchPadding, 5 switchTextAppearance,
	 * 6 switchMinWidth, 7 thumbTextPadding.
	 */
	public static final int[] Switch = R.styleable.Switch;

	/**
	 * 0 android:textSize, 1 android:typeface, 2 android:textStyle, 3 android:textColor.
	 */
	public static final int[] TextAppearance = R.styleable.TextAppearance;

	private StyleAttrs() {
	}
}
