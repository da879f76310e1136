package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for ConsecutiveScrollerLayout (com.donkingliang:consecutivescroller, not served): a
 * vertical LinearLayout whose children scroll as one list. Here only the calls the screens make:
 * {@code scrollToChild(View)} brings a child into view, and the scroll-change listener
 * {@link OnScrollChangeListener} (no methods used) is kept.
 */
public class ConsecutiveScrollerLayout extends LinearLayout {
    public OnScrollChangeListener scrollChangeListener;

    public ConsecutiveScrollerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** scrollToChild: the child's top comes into view. */
    public void scrollToChild(View child) {
        if (child == null) return;
        if (getParent() instanceof ScrollView) {
            ((ScrollView) getParent()).smoothScrollTo(0, child.getTop());
        }
        child.requestRectangleOnScreen(new android.graphics.Rect(0, 0, child.getWidth(), child.getHeight()));
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /** The library's OnScrollChangeListener; the screens implement no method of it. */
    public interface OnScrollChangeListener {
    }
}
