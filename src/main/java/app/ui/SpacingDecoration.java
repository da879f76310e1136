/*
 * Adds the same bottom gap, read once from a dimension resource and truncated to whole pixels,
 * below each item of a RecyclerView.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    public SpacingDecoration(Context context) {
        this.bottomSpacing = (int) context.getResources().getDimension(R.dimen.listSpacingMedium);
    }

    public int bottomSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top, left and right offsets are left untouched.
        outRect.bottom += bottomSpacing;
    }
}
