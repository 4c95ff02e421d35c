/*
 * A plain text field that shows a small close icon at its right edge and clears its text when a
 * touch is released over it. Every constructor loads the icon first, since initClearButton uses
 * the icon's size.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.selrelor.xvideo.xx.videos.xxvideo.R;

public class MyEditText extends EditText {

    /**
     * Kept so the touch test can use the icon's intrinsic width.
     */
    private Drawable clearIcon;

    public MyEditText(Context context) {
        super(context);
        clearIcon = getResources().getDrawable(R.drawable.ic_close_small);
        initClearButton();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.ic_close_small);
        initClearButton();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearIcon = getResources().getDrawable(R.drawable.ic_close_small);
        initClearButton();
    }

    private void initClearButton() {
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Left, top and bottom drawables stay; only index 2 gets the icon.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);

        // Clears the text when a touch is released over the right-hand clear icon.
        setOnTouchListener((view, motionEvent) -> {
            // With no right drawable, a tap never clears the text.
            if (getCompoundDrawables()[2] == null) {
                return false;
            }
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            if (motionEvent.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                setText("");
            }
            // False lets the field's own touch handling still run.
            return false;
        });
    }

}
