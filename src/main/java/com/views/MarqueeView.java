package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.text.TextUtils;
import android.widget.TextView;

/** Program 1's scrolling text line: a single-line TextView that marquees its content while started. */
public class MarqueeView extends TextView {
    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setContent(String content) {
        setText(content);
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void startScroll() {
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
