package com.views.medias;

import android.view.View;

/**
 * The surface the video view draws into. Aspect ratios are the detail screen's choices (saved under
 * app_resolution, DetailsDialog's tags): 4 fills the view, 5 is 16:9 and 6 is 4:3 inside it.
 */
public interface IRenderView extends AspectRatioRenderer {
    int AR_MATCH_PARENT = 4;
    int AR_16_9_FIT_PARENT = 5;
    int AR_4_3_FIT_PARENT = 6;

    View getView();

    void setAspectRatio(int aspectRatio);

    int getAspectRatio();
}
