/*
 * Adds a fixed gap on the right of every RecyclerView item, sized from a dimension resource read
 * once at construction.
 */
package com.cr.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VodFilterCategoryItemDecoration extends RecyclerView.ItemDecoration {
    private int rightOffset;

    public VodFilterCategoryItemDecoration(Context context) {
        // getDimension returns pixels as a float, and the cast truncates, so 10.7px becomes 10.
        rightOffset = (int) context.getResources().getDimension(R.dimen.text_size_extra_small);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adds to the superclass's right offset instead of replacing it.
        outRect.right += rightOffset;
    }
}
