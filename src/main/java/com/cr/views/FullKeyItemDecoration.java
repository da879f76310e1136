/*
 * Adds right and bottom spacing to each RecyclerView item, taking the two values from one of two
 * pairs of dimension resources chosen by a flag set through setFullMode.
 */
package com.cr.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FullKeyItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * False by default, so the T9 pair applies until setFullMode(true) is called.
     */
    private boolean isFullMode;
    private int leftOffsetFull;
    private int bottomOffsetFull;
    private int leftOffsetT9;
    private int bottomOffsetT9;

    public FullKeyItemDecoration(Context ctx) {
        Resources resources = ctx.getResources();

        leftOffsetFull = (int) resources.getDimension(R.dimen.full_keyboard_item_left_offset);
        bottomOffsetFull = (int) resources.getDimension(R.dimen.full_keyboard_item_bottom_offset);
        leftOffsetT9 = (int) resources.getDimension(R.dimen.full_t9_keyboard_item_left_offset);
        bottomOffsetT9 = (int) resources.getDimension(R.dimen.full_t9_keyboard_item_bottom_offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call sets outRect to zero, so the += lines below give exactly the configured
        // gaps.
        super.getItemOffsets(outRect, view, parent, state);

        if (isFullMode) {
            // The value named leftOffsetFull is added to the right edge.
            outRect.right += leftOffsetFull;
            outRect.bottom += bottomOffsetFull;
        } else {
            outRect.right += leftOffsetT9;
            outRect.bottom += bottomOffsetT9;
        }
    }

    /**
     * Only read in getItemOffsets, so a change shows on the next layout pass of the RecyclerView.
     */
    public void setFullMode(boolean fullMode) {
        isFullMode = fullMode;
    }
}
