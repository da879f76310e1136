/*
 * Adds one fixed bottom gap, read once from a dimension resource and truncated to int, to every
 * item of a RecyclerView.
 */
package com.cr.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LanguageItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomOffset;

    public LanguageItemDecoration(Context ctx) {
        bottomOffset = (int) ctx.getResources().getDimension(R.dimen.t9_language_hint_item_bottom_offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The base call zeroes outRect, so only the bottom edge gets a gap.
        outRect.bottom += bottomOffset;
    }
}
