package com.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Program 1's player seek bar: a SeekBar that also draws a time label (setNumText) over the thumb
 * position given by setCurProgress.
 */
public class UiSeeKBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String numText = "";
    private int curProgress;

    public UiSeeKBar(Context context) {
        this(context, null);
    }

    public UiSeeKBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(18f);
    }

    public void setCurProgress(int progress) {
        curProgress = progress;
        invalidate();
    }

    public int getCurProgress() {
        return curProgress;
    }

    public void setNumText(String text) {
        numText = text == null ? "" : text;
        invalidate();
    }

    public String getNumText() {
        return numText;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = Math.max(getMax(), 1);
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (float) curProgress / max;
        canvas.drawText(numText, x, paint.getTextSize(), paint);
    }
}
