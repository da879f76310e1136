/*
 * An item decoration that adds a fixed gap to the right of every RecyclerView item, with the width
 * read once from a dimension.
 */
package app.menu2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为每个 Item 右侧增加固定间隔
 */
public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap is in whole pixels. getDimension returns a float that is truncated here, so 12.8 px
     * gives 12.
     */
    public int spacing;

    public EdgeSpacingDecoration(Context context) {
        Resources resources = context.getResources();
        this.spacing = (int) resources.getDimension(R.dimen.leftcategoryitem_width_ex_d);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent,
                               RecyclerView.State state
    ) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right += spacing;
    }
}
