package com.views.medias;

/** What renders the video picture of IjkVideoView: it takes the aspect-ratio setting (4, 5, 6). */
public interface AspectRatioRenderer {
    void setAspectRatio(int aspectRatio);
}
