// Stand-in for SuperTextView (com.coorchice.library, not served): a TextView with the two calls
// the keyboard and language rows make (show state, drawable).
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public boolean showState;
    public int drawableRes;

    public SuperTextView(Context context) { super(context); }

    public SuperTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SuperTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public SuperTextView setShowState(boolean show) { showState = show; invalidate(); return this; }

    public SuperTextView setDrawable(int res) {
        drawableRes = res;
        setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
        return this;
    }
}
