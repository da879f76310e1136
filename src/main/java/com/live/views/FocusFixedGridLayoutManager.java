/*
 * Keeps D-pad focus inside the grid. On up or down it finds the item one row away and leaves focus
 * where it is when that row falls outside the list. If the target is past the last visible item,
 * it scrolls it into view before the normal focus search runs.
 */
package com.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public class FocusFixedGridLayoutManager extends GridLayoutManager {
    public FocusFixedGridLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final View onInterceptFocusSearch(View view, int i) {
        if (View.FOCUS_UP == i || View.FOCUS_DOWN == i) {
            int position = getPosition(getFocusedChild());
            int itemCount = getItemCount();
            int findLastVisibleItemPosition = findLastVisibleItemPosition();
            int spanCount = getSpanCount();
            // The target is one row away: with 4 spans, position 9 gives 5 going up and 13 going
            // down, and with only 12 items 13 is out of range.
            int i2 = position;
            if (i != View.FOCUS_UP) {
                if (i == View.FOCUS_DOWN) {
                    i2 = position + spanCount;
                }
            } else {
                i2 = position - spanCount;
            }
            if (i2 < 0 || i2 >= itemCount) {
                return view;
            }
            // Scrolling first lets the later focus search find the target's view.
            if (i2 > findLastVisibleItemPosition) {
                scrollToPosition(i2);
            }
        }
        return super.onInterceptFocusSearch(view, i);
    }
}
