package com.views.medias;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/** IjkVideoView's surface: measured to the aspect ratio chosen (IRenderView). */
public class SurfaceRenderView extends SurfaceView implements IRenderView {
    private int aspectRatio = AR_MATCH_PARENT;

    public SurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public int getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        float ratio = aspectRatio == AR_16_9_FIT_PARENT ? 16f / 9f : aspectRatio == AR_4_3_FIT_PARENT ? 4f / 3f : 0f;
        if (ratio > 0 && width > 0 && height > 0) {
            if (width > height * ratio) width = (int) (height * ratio);
            else height = (int) (width / ratio);
        }
        setMeasuredDimension(width, height);
    }
}
