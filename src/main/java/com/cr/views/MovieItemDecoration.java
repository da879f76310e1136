/*
 * Adds spacing around grid items. Every item gets a gap on its right, and items at adapter
 * positions below spanCount, the first row, also get a gap below them.
 */
package com.cr.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cr.zalvetor.R;

public class MovieItemDecoration extends RecyclerView.ItemDecoration{

    private int leftOffset;
    private int bottomOffset;

    private int spanCount;
    public MovieItemDecoration(Context context, int spanCount){
        this.spanCount = spanCount;
        Resources resources = context.getResources();
        leftOffset = (int) resources.getDimension(R.dimen.f_main_items_divier_width);
        bottomOffset = (int) resources.getDimension(R.dimen.f_main_items_divier_bottomoffset);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Example with spanCount 5: positions 0 to 4 get both gaps, and position 5 onward gets
        // only the right gap.
        int itemPos = parent.getChildAdapterPosition(view);
        // Added onto whatever the base call placed in outRect.
        outRect.right += leftOffset;

        if(itemPos < spanCount)
            outRect.bottom += bottomOffset;
    }
}
