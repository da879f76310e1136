/*
 * Adds a fixed right gap and a fixed bottom gap to every RecyclerView item. Both sizes are read
 * once from dimension resources and reused for each offset request.
 */
package app.menu2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetor.R;

public final class RightBottomSpacingDecoration extends RecyclerView.ItemDecoration {

    public int rightSpacing;
    public int bottomSpacing;

    public RightBottomSpacingDecoration(Context context) {
        Resources resources = context.getResources();
        // getDimension gives pixels as a float, and the casts drop any fraction.
        rightSpacing = (int) resources.getDimension(R.dimen.homeItem_rightSpacing);
        bottomSpacing = (int) resources.getDimension(R.dimen.homeItem_bottomSpacing);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both gaps are added to what the base class set, so any inset from super is kept.
        outRect.right += rightSpacing;
        outRect.bottom += bottomSpacing;
    }
}
