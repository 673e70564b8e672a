/*
 * Two-state slider drawn as a track drawable with a thumb drawable that carries the on or off
 * label, placed at the right edge of the CompoundButton's text. onMeasure sizes the switch from
 * the wider label layout and stores switchWidth before the superclass measures. onLayout fixes the
 * switch rectangle and puts the thumb at the end that matches the checked state, and onDraw paints
 * track, clipped thumb and label from those fields. A touch that starts on the thumb becomes a
 * drag after passing the touch slop, and the thumb then follows the finger within its scroll
 * range. On release the state comes from fling direction or, for slow releases, from which half
 * the thumb sits in; touches that never become a drag go to CompoundButton.
 */
package com.lormevio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.lormevio.android.R;

/**
 * 滑块开关按钮，
 * 在两个状态之间进行切换：开/关。
 */

public class Switch extends CompoundButton {
	
	// 选中状态
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
    
	// 触摸模式：0 空闲，1 按下滑块，2 拖动滑块
	private int touchMode;
	
	// 上次触摸的x坐标
	private float touchX;
	
	// 上次触摸的y坐标
	private float touchY;

	// 用于计算滑动速度
	private VelocityTracker velocityTracker = VelocityTracker.obtain();

	// 判定为拖动的最小移动距离
	private int touchSlop;
	
	// 最小的fling速度
	private int minFlingVelocity;
	
	// 文字的颜色
	private ColorStateList textColors;

	// 用于读取drawable填充的临时矩形
	private final Rect padding = new Rect();

	// 绘制文字的画笔
	private TextPaint textPaint;
	
	// 滑块当前的偏移
	private float thumbPosition;
	
	// 开关最小的宽度
	private int switchMinWidth;
	
	// 滑块中文字两侧的填充
	private int switchPadding;
	
	// 开关与文字之间的间距
	private int thumbTextPadding;
	
	// 开关的宽度，在onMeasure中计算
	private int switchWidth;
	
	// 高度
	private int switchHeight;
	
	/**
	 * Set in onMeasure as the widest label plus switchPadding on both sides, e.g. label 40 and
	 * padding 8 give 56.
	 */
	private int thumbWidth;

	// 开关矩形的左侧
	private int switchLeft;
	
	// 顶部
	private int switchTop;
	
	// 右侧
	private int switchRight;
	
	// 底部
	private int switchBottom;

	// 滑块
	private Drawable thumbDrawable;
	
	// 轨道
	private Drawable trackDrawable;
	
	// 开启状态的文字
	private CharSequence textOn;
	
	/**
	 * Label for the unchecked state; shown whenever the thumb is in the lower half of its range.
	 */
	private CharSequence textOff;
	
	// 两种状态文字的布局
	private Layout onTextLayout;
	
	/**
	 * setTextOn and setTextOff set their layout back to null, so the next onMeasure rebuilds it
	 * from the new text.
	 */
	private Layout offTextLayout;
    
	/**
	 * Passes null attributes, so values come from the theme's switchStyle.
	 */
	public Switch(Context context) {
		this(context, null);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.switchStyle);		
		
		final Resources res = getResources();
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		// The text paint uses the display density so labels scale with the screen.
		textPaint.density = res.getDisplayMetrics().density;
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch, R.attr.switchStyle, 0);
		thumbDrawable = a.getDrawable(R.styleable.Switch_thumb);	
		trackDrawable = a.getDrawable(R.styleable.Switch_track);
		textOn = a.getText(R.styleable.Switch_textOn);
		textOff = a.getText(R.styleable.Switch_textOff);
		switchPadding = a.getDimensionPixelSize(R.styleable.Switch_switchPadding, 0);	
		switchMinWidth = a.getDimensionPixelSize(R.styleable.Switch_switchMinWidth, 0);
		thumbTextPadding = a.getDimensionPixelSize(R.styleable.Switch_thumbTextPadding, 0);
		final int appearance = a.getResourceId(R.styleable.Switch_switchTextAppearance, 0);
		
		// The text appearance is optional. Without it, textColors stays null and the paint keeps
		// its default colour and size.
		if (appearance != 0) {
			applyTextAppearance(context, appearance);
		}
		
		a.recycle();
		
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();

		refreshDrawableState();
		// Sets thumbPosition from the current checked state. Sizes are still zero here, so
		// onLayout sets it again once they are known.
		setChecked(isChecked());
        setClickable(true);
	}

	private Layout makeLayout(CharSequence text) {
		// The layout width is the text's desired width rounded up, so a label stays on one line.
		return new StaticLayout(text, textPaint, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)), Layout.Alignment.ALIGN_NORMAL, 1.f, 0, true);
	}
	
	/**
	 * 向父类发送取消触摸事件
	 */
	private void cancelSuperTouch(MotionEvent ev) {
		// A cancelled copy of the event goes to CompoundButton, so a finished drag is not also
		// handled as a click. The copy is recycled afterwards.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * 从属性获取字体配置
	 * 
	 * @param typefaceIndex 字体索引
	 * @param styleIndex 风格索引
	 */
	private void setTypefaceFromAttrs(int typefaceIndex, int styleIndex) {
		// Indexes 1 to 3 select sans serif, serif and monospace. Any other value, including the -1
		// used when unset, leaves null, which applyTypefaceStyle resolves.
		Typeface tf = null;
		switch (typefaceIndex) {
			case 1:
				tf = Typeface.SANS_SERIF;
				break;
			case 2:
				tf = Typeface.SERIF;
				break;
			case 3:
				tf = Typeface.MONOSPACE;
				break;
		}
		applyTypefaceStyle(tf, styleIndex);
	}

	private void setCheckedInternal(boolean checked) {
		setChecked(checked);
	}
	
	/**
	 * 检测触摸事件是否落在滑块上
	 * @param x 触摸事件的x坐标
	 * @param y 触摸事件的y坐标
	 * @return 如果落在滑块上，true，否则false
	 */
	private boolean hitThumb(float x, float y) {
		// The hit box is the thumb, plus its drawable padding horizontally, grown by touchSlop on
		// every side. With switchLeft 100, thumbPosition 40.3 and slop 8, its left edge is 100 +
		// 40 - 8 = 132.
		thumbDrawable.getPadding(padding);
		final int thumbOffset = (int) (thumbPosition + 0.5f);
		final int thumbTop = switchTop - touchSlop;
		final int thumbLeft = switchLeft + thumbOffset - touchSlop;
		final int thumbRight = thumbLeft + thumbWidth + padding.left + padding.right + touchSlop;
		final int thumbBottom = switchBottom + touchSlop;
		return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
	}
	
	/**
	 * @return 返回开关的最终状态（选中或未选中）.
	 */
	private boolean getTargetCheckedState() {
		// Midpoint rule on the rounded-down half range: with range 76, positions from 38 up count
		// as checked.
		return thumbPosition >= getThumbScrollRange() / 2;
	}

	/**
	 * 滑块可滑动的范围
	 */
	private int getThumbScrollRange() {
		if (trackDrawable == null) {
			return 0;
		}
		trackDrawable.getPadding(padding);
		// Range is switch width minus thumb width minus track padding: 120 - 56 - 4 - 4 = 56.
		return switchWidth - thumbWidth - padding.left - padding.right;
	}

	private void stopDrag(MotionEvent ev) {
		touchMode = 0;
		// Only an ACTION_UP on an enabled view commits a new state. A cancel snaps the thumb back
		// to the current state.
		boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
		cancelSuperTouch(ev);
		
		if (commitChange) {		
			// Velocity is in pixels per second. A fling faster than the minimum decides the side
			// by its direction, whatever the position; a slower release uses the midpoint rule.
			velocityTracker.computeCurrentVelocity(1000);
			float xvel = velocityTracker.getXVelocity();
			
			if (Math.abs(xvel) > minFlingVelocity) {
				xvel = xvel > 0 ? 1 : -1;
			} else {
				xvel = getTargetCheckedState() ? 1 : -1;
			}
			setCheckedInternal(xvel > 0);
		} else {
			// Re-applying the current state moves the thumb back to the matching end.
			setCheckedInternal(isChecked());
		}
	}
	
	public void applyTextAppearance(Context context, int resid) {
		TypedArray appearance = context.obtainStyledAttributes(resid, R.styleable.TextAppearance);
		ColorStateList textColor = appearance.getColorStateList(R.styleable.TextAppearance_android_textColor);
		
		// Without a colour in the appearance, the button's own text colours are used.
		if (textColor != null) {
			textColors = textColor;
		} else {
			// None defined, use the default color
			textColors = getTextColors();
		}
		
		int ts = appearance.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0);
		// The size changes only when it is set and differs. requestLayout is needed because label
		// widths drive the switch width.
		if (ts != 0) {
			if (ts != textPaint.getTextSize()) {
				textPaint.setTextSize(ts);
				requestLayout();
			}
		}
		// Both attributes default to -1, which maps to no typeface and no style.
		setTypefaceFromAttrs(appearance.getInt(R.styleable.TextAppearance_android_typeface, -1),
				appearance.getInt(R.styleable.TextAppearance_android_textStyle, -1));
		appearance.recycle();
	}
	
	public void applyTypefaceStyle(Typeface tf, int style) {
		// A positive style asks for bold or italic. Style bits the typeface cannot supply are
		// faked: bold with fake bold, italic with a -0.25 skew. Asking for BOLD_ITALIC (3) from a
		// face whose style is BOLD (1) leaves need 2, so only the skew applies.
		if (style > 0) {
			if (tf == null) {
				tf = Typeface.defaultFromStyle(style);
			} else {
				tf = Typeface.create(tf, style);
			}

			setSwitchTypeface(tf);
			// now compute what (if any) algorithmic styling is needed
			int typefaceStyle = tf != null ? tf.getStyle() : 0;
			int need = style & ~typefaceStyle;
			textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
			textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
		} else {
			// With no style requested, any earlier synthetic bold or skew is cleared.
			textPaint.setFakeBoldText(false);
			textPaint.setTextSkewX(0);
			setSwitchTypeface(tf);
		}
	}
	
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		int[] myDrawableState = getDrawableState();
		// Thumb and track take the view's drawable state, so their selectors follow checked,
		// pressed and enabled.
		if (thumbDrawable != null) {
			thumbDrawable.setState(myDrawableState);
		}

		if (trackDrawable != null) {
			trackDrawable.setState(myDrawableState);
		}
		invalidate();
	}
	
	@Override
	public int getCompoundPaddingRight() {
		// Reserves the switch width to the right of the button's text, plus thumbTextPadding when
		// there is text, so the text does not run under the switch.
		int padding = super.getCompoundPaddingRight() + switchWidth;
		
		if (!TextUtils.isEmpty(getText())) {
			padding += thumbTextPadding;
		}
		
		return padding;
	}
	
	/**
	 * @return 显示OFF 的文字。
	 * @see #setTextOff(CharSequence)
	 */
	public CharSequence getTextOff() {
		return textOff;
	}

	/**
	 * @return 显示ON的文字
	 * @see #setTextOn(CharSequence)
	 */
	public CharSequence getTextOn() {
		return textOn;
	}
	
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked, which is merged in only while checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int switchLeft = this.switchLeft;
		int switchTop = this.switchTop;
		int switchRight = this.switchRight;
		int switchBottom = this.switchBottom;

		trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
		trackDrawable.draw(canvas);

		canvas.save();

		trackDrawable.getPadding(padding);
		int switchInnerLeft = switchLeft + padding.left;
		int switchInnerTop = switchTop + padding.top;
		int switchInnerRight = switchRight - padding.right;
		int switchInnerBottom = switchBottom - padding.bottom;
		// The clip is narrowed to the track's inner width but keeps the full switch height, so the
		// thumb cannot draw past the track's side padding.
		canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);

		thumbDrawable.getPadding(padding);
		final int thumbPos = (int) (thumbPosition + 0.5f);
		// Thumb bounds reach outward by the thumb drawable's own padding, at the rounded thumb
		// position.
		int thumbLeft = switchInnerLeft - padding.left + thumbPos;
		
		int thumbRight = switchInnerLeft + thumbPos + thumbWidth + padding.right;
		int thumbTop = switchTop;
		int thumbBottom = switchBottom;
		thumbDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
		thumbDrawable.draw(canvas);
		
		if (textColors != null) {
			textPaint.setColor(textColors.getColorForState(getDrawableState(), textColors.getDefaultColor()));
		}
		textPaint.drawableState = getDrawableState();

		// The label follows the thumb's current half rather than the checked state, so during a
		// drag it flips at the midpoint.
		Layout switchText = getTargetCheckedState() ? onTextLayout : offTextLayout;
		// Centres the label over the thumb horizontally and within the track's inner area
		// vertically.
		canvas.translate((thumbLeft + thumbRight) / 2 - switchText.getWidth() / 2, (switchInnerTop + switchInnerBottom) / 2 - switchText.getHeight() / 2);
		switchText.draw(canvas);

		// Undoes both the clip and the translation.
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Each layout moves the thumb to the end that matches the checked state.
		thumbPosition = isChecked() ? getThumbScrollRange() : 0;

		// The switch is right-aligned inside the view's padding.
		int switchRight = getWidth() - getPaddingRight();
		int switchLeft = switchRight - switchWidth;

		int switchTop = 0;
		int switchBottom = 0;
		
		// Any gravity other than center_vertical or bottom falls through to the top case.
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		default:
		case Gravity.TOP:
			switchTop = getPaddingTop();
			switchBottom = switchTop + switchHeight;
			break;
			
		case Gravity.CENTER_VERTICAL:
			int paddingTop = getPaddingTop();
			int paddingBottom = getPaddingBottom();

			// Centres in the padded height: paddings 4 and 4, height 48 and switch height 30 give
			// (4 + 44) / 2 - 15 = 9.
			switchTop = ((paddingTop + getHeight() - paddingBottom) / 2) - (switchHeight / 2);
			switchBottom = switchTop + switchHeight;
			break;
			
		case Gravity.BOTTOM:
			switchBottom = getHeight() - getPaddingBottom();
			switchTop = switchBottom - switchHeight;
			break;
		}

		this.switchLeft = switchLeft;
		this.switchTop = switchTop;
		this.switchBottom = switchBottom;
		this.switchRight = switchRight;
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Layouts are built lazily and cached, and rebuilt only after a text setter clears them.
		if (onTextLayout == null) {
			onTextLayout = makeLayout(textOn);
		}
		if (offTextLayout == null) {
			offTextLayout = makeLayout(textOff);
		}
		
		trackDrawable.getPadding(padding);
		final int maxTextWidth = Math.max(onTextLayout.getWidth(), offTextLayout.getWidth());
		// Width fits two label slots, each padded twice per side, plus track padding, with
		// switchMinWidth as the floor: 40 * 2 + 8 * 4 + 4 + 4 = 120.
		final int switchWidth = Math.max(switchMinWidth, maxTextWidth * 2 + switchPadding * 4 + padding.left + padding.right);
		final int switchHeight = trackDrawable.getIntrinsicHeight();
		thumbWidth = maxTextWidth + switchPadding * 2;

		int measuredWidth = switchWidth;
		int measuredHeight = switchHeight;
		
		switch (widthMode) {
			case MeasureSpec.AT_MOST:
				measuredWidth = Math.min(widthSize, switchWidth);
				break;
			case MeasureSpec.UNSPECIFIED:
				break;
			default:
				break;
		}
		switch (heightMode) {
			case MeasureSpec.AT_MOST:
				measuredHeight = Math.min(heightSize, switchHeight);
				break;
			case MeasureSpec.UNSPECIFIED:
				break;
			default:
				break;
		}
		
		// Stored before super.onMeasure, because the TextView measure pass reads
		// getCompoundPaddingRight, which adds switchWidth.
		this.switchWidth = switchWidth;
		this.switchHeight = switchHeight;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The view is never measured shorter than the track's intrinsic height.
		if (getMeasuredHeight() < switchHeight) {
			setMeasuredDimension(getMeasuredWidth(), switchHeight);
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// Every event feeds the velocity tracker, so stopDrag can read the release velocity.
		velocityTracker.addMovement(ev);
		final int action = ev.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:{
				float x = ev.getX();
				float y = ev.getY();
				// A drag can only begin when the press lands on the thumb.
				if (isEnabled() && hitThumb(x, y)) {
					touchMode = 1;
					touchX = x;
					touchY = y;
				}
				break;
			}
	
			case MotionEvent.ACTION_MOVE:{
				switch (touchMode) {
					case 0:
						break;
	
					case 1:{
						float x = ev.getX();
						float y = ev.getY();
						// Moving past the slop on either axis starts a drag, and the parent is
						// told not to intercept, so a scrolling container cannot take the gesture.
						if (Math.abs(x - touchX) > touchSlop || Math.abs(y - touchY) > touchSlop) {
							touchMode = 2;
							getParent().requestDisallowInterceptTouchEvent(true);
							touchX = x;
							touchY = y;
							return true;
						}
						break;
					}
	
					case 2:{
						float x = ev.getX();
						// The thumb follows the finger, clamped to 0 and the scroll range:
						// position 10, touchX 100 and x 130 give 40.
						float newPos = Math.max(0, Math.min(x - touchX + thumbPosition, getThumbScrollRange()));
						if (newPos != thumbPosition) {
							thumbPosition = newPos;
							touchX = x;
							invalidate();
						}
						return true;
					}
				}
				break;
			}
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:{
				// A finished drag is handled by stopDrag and consumed. Other touches reset
				// tracking and fall through to CompoundButton's click handling.
				if (touchMode == 2) {
					stopDrag(ev);
					return true;
				}
				touchMode = 0;
				velocityTracker.clear();
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
	
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The thumb jumps to the matching end without animating.
		thumbPosition = checked ? getThumbScrollRange() : 0;
		invalidate();
	}
	
	public void setSwitchTypeface(Typeface tf) {
		// Relayout happens only when the typeface reference actually changes.
		if (textPaint.getTypeface() != tf) {
			textPaint.setTypeface(tf);
			requestLayout();
			invalidate();
		}
	}
	
	/**
	 * 设置switch为OFF状态时显示的文字，并重新布局
	 * @param textOff
	 * @see #getTextOff()
	 */
	public void setTextOff(CharSequence textOff) {
		this.textOff = textOff;
		offTextLayout = null;
		requestLayout();
	}

	/**
	 * 设置switch为ON状态时显示的文字，并重新布局
	 * @param textOn
	 * @see #getTextOn()
	 */
	public void setTextOn(CharSequence textOn) {
		this.textOn = textOn;
		onTextLayout = null;
		requestLayout();
	}
	
	
	protected boolean verifyDrawable(Drawable who) {
		// Registers the thumb and track as this view's drawables, so their invalidations redraw
		// it.
		return super.verifyDrawable(who) || (who == thumbDrawable) || (who == trackDrawable);
	}
	
}
