package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for SuperTextView (com.github.chenBingX:SuperTextView, not served): a TextView with
 * the two members program 1's key grid calls. setDrawable(res) shows the drawable as the
 * background while setShowState(true), as the library's drawable state does.
 */
public class SuperTextView extends TextView {
    public boolean showState;
    private Drawable drawable;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView setShowState(boolean showState) {
        this.showState = showState;
        setBackground(showState ? drawable : null);
        return this;
    }

    public SuperTextView setDrawable(int drawableRes) {
        drawable = getContext().getDrawable(drawableRes);
        if (showState) setBackground(drawable);
        return this;
    }
}
