/*
 * A TextView subclass that adds no behaviour; each constructor simply forwards to the matching
 * TextView constructor.
 */
package com.cr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UiTextView extends TextView {
    public UiTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so XML use depends on it.
     */
    public UiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
