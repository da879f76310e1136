/*
 * Adds the same right and bottom gap to every item of a RecyclerView, with both gaps read once in
 * the constructor from dimension resources and truncated to int.
 */
package com.cr.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class JuJiItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int rightOffset;
    private int bottomOffset;

    public JuJiItemDecoration(Context ctx, int spanCount) {
        this.spanCount = spanCount;

        Resources resources = ctx.getResources();

        rightOffset = (int) resources.getDimension(R.dimen.ju_category_right_offset);
        bottomOffset = (int) resources.getDimension(R.dimen.ju_category_bottom_offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect first, so each item ends up with exactly these two gaps,
        // whatever its position.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.right += rightOffset;
        outRect.bottom += bottomOffset;
    }
}
