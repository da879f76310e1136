/*
 * Adds a fixed gap to the right of every RecyclerView item. The size is read once from a dimension
 * resource and reused for each offset request.
 */
package app.menu2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetor.R;

public final class RightSpacingDecoration extends RecyclerView.ItemDecoration {

    public int rightSpacing;

    public RightSpacingDecoration(Context context) {
        Resources resources = context.getResources();
        rightSpacing = (int) resources.getDimension(R.dimen.mainFragment_itemSpacing);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is added rather than assigned, so an inset already set by the base class is
        // kept.
        outRect.right += rightSpacing;
    }
}
