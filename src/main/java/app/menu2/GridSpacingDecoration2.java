/*
 * An item decoration that adds the same right-hand gap after every RecyclerView item, whatever the
 * item's adapter position.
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
public final class GridSpacingDecoration2 extends RecyclerView.ItemDecoration {

    public int spacing;

    public GridSpacingDecoration2(Context context) {
        Resources resources = context.getResources();
        // Only the right divider width is stored. It is truncated to whole pixels, so 8.5 px gives
        // 8.
        this.spacing = (int) resources.getDimension(R.dimen.h_recyclerview_right_divder_width);//right
        int leftpadding = (int) resources.getDimension(R.dimen.h_recyclerview_left_padding_width);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Adds to outRect instead of setting it, so any offset already in the rect is kept.
        outRect.right += spacing;
    }

}
