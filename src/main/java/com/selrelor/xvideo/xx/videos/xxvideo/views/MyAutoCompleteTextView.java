/*
 * A text field with suggestions that shows a small close icon at its right edge and empties its
 * text when a touch ends over it. Each constructor loads the icon before calling initClearButton,
 * which reads the icon's size.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.selrelor.xvideo.xx.videos.xxvideo.R;

public class MyAutoCompleteTextView extends AutoCompleteTextView {

    private Drawable clearIcon;

    public MyAutoCompleteTextView(Context context) {
        super(context);
        clearIcon = getResources().getDrawable(R.drawable.ic_close_small);
        initClearButton();
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.ic_close_small);
        initClearButton();
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearIcon = getResources().getDrawable(R.drawable.ic_close_small);
        initClearButton();
    }

    private void initClearButton() {
        // Set explicitly because setCompoundDrawables draws with the drawable's current bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Only the right slot is replaced; the other three drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);

        // Clears the text when a touch is released over the right-hand clear icon.
        setOnTouchListener((view, motionEvent) -> {
            if (getCompoundDrawables()[2] == null) {
                return false;
            }
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // Width 400, right padding 16 and icon 24 give a hit zone of x above 360.
            if (motionEvent.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                setText("");
            }
            // Returning false keeps the normal touch handling, such as focus and cursor placement.
            return false;
        });
    }

}
