/*
 * Adds one fixed right gap, read once from a dimension resource and truncated to int, to every
 * item of a RecyclerView.
 */
package com.cr.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class JuJiCategoryDecoration extends RecyclerView.ItemDecoration {
    private int rightOffset;

    public JuJiCategoryDecoration(Context ctx) {
        rightOffset = (int) ctx.getResources().getDimension(R.dimen.t9_switch_cat_asc_item_bottom_offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The base call zeroes outRect, so the right offset is exactly rightOffset.
        outRect.right += rightOffset;
    }
}
