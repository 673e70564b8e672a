/*
 * Image view that shows toggleImg when touched down. After any later touch event it restores
 * srcImg 300 ms on, by posting a ToggleResetRunnable on a shared Handler. Either step can be
 * switched off with the two flags.
 */
package com.lormevio.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lormevio.android.R;

public class ToggleImageView extends ImageView {
    protected Context context;
    protected Drawable toggleImg;
    protected Drawable srcImg;
    protected TypedArray styledAttrs;
    protected boolean disableAutoToggle;
    protected boolean disableAutoToggleToSrcImg;
    
    /**
     * One static Handler serves all instances; each instance posts its own runnable.
     */
    private static Handler handler = new Handler();
    private Runnable resetRunnable;
    
    /**
     * This constructor leaves toggleImg null, so auto-toggle stays inactive until setToggleImg is
     * called.
     */
    public ToggleImageView(Context context) {
        super(context);
        resetRunnable = new ToggleResetRunnable(this);
        this.context = context;
    }

    public ToggleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetRunnable = new ToggleResetRunnable(this);
        this.context = context;
        styledAttrs = 
        	context.obtainStyledAttributes(attrs, R.styleable.CustomBtn);
        toggleImg = styledAttrs.getDrawable(R.styleable.CustomBtn_toggleImg);
        // Captures the XML src drawable so the reset can restore it.
        srcImg = getDrawable();
        // Not recycled: CustomImageButton and CustomSwitchButton read styledAttrs after this.
    }
    
    public void showSrcImg() {
        setImageDrawable(srcImg);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!disableAutoToggle && toggleImg != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setImageDrawable(toggleImg);
            } else if (!disableAutoToggleToSrcImg) {
                handler.postDelayed(resetRunnable, 300);
            }
        }
        
        // Returns the superclass result so normal click handling still runs.
        return super.onTouchEvent(event);
    }
    
    public void setDisableAutoToggle(boolean disableAutoToggle) {
        this.disableAutoToggle = disableAutoToggle;
    }
    
    /**
     * When true, toggleImg stays after release until showSrcImg is called.
     */
    public void setDisableAutoToggleToSrcImg(boolean disableAutoToggleToSrcImg) {
        this.disableAutoToggleToSrcImg = disableAutoToggleToSrcImg;
    }
    
    @Override
    public void setImageResource(int resId) {
        // Keeps srcImg in step so a later reset restores the new image rather than the old one.
        srcImg = context.getResources().getDrawable(resId);
        super.setImageResource(resId);
    }
    
    public void setToggleImg(Drawable toggleImg) {
        // Passing null turns auto-toggle off.
        this.toggleImg = toggleImg;
    }
    
    
    
}
