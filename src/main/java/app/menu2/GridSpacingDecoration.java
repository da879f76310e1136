/*
 * Adds right and bottom gaps to each item. The public useGridSpacing flag chooses between a grid
 * pair and a list pair of dimension sizes.
 */
package app.menu2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetor.R;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * The flag starts false, so list spacing applies by default. It is read on every offset
     * request, so a change takes effect the next time offsets are computed.
     */
    public boolean useGridSpacing;
    public int gridRightSpacing;
    public int gridBottomSpacing;
    public int rightSpacing;
    public int bottomSpacing;

    /**
     * All four sizes are read once here; getDimension gives pixels and the cast drops any
     * fraction.
     */
    public GridSpacingDecoration(Context context) {
        Resources resources = context.getResources();
        gridRightSpacing = (int) resources.getDimension(R.dimen.vodListItem_grid_spacing_right);
        gridBottomSpacing = (int) resources.getDimension(R.dimen.vodListItem_grid_spacing_bottom);
        rightSpacing = (int) resources.getDimension(R.dimen.vodListItem_spacing_right);
        bottomSpacing = (int) resources.getDimension(R.dimen.vodListItem_spacing_bottom);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call runs first, and the chosen sizes are added to what it set.
        super.getItemOffsets(outRect, view, parent, state);
        if (useGridSpacing) {
            outRect.right += gridRightSpacing;
            outRect.bottom += gridBottomSpacing;
        } else {
            outRect.right += rightSpacing;
            outRect.bottom += bottomSpacing;
        }
    }
}
