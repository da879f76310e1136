package app.menu2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap below each entry of a popup's vertical list (LanguageMenu): the first commit names this class
 * but has no copy of it.
 */
public final class MenuItemDecoration extends RecyclerView.ItemDecoration {
    public int bottomSpacing;

    public MenuItemDecoration(Context context) {
        bottomSpacing = (int) context.getResources().getDimension(R.dimen.menu_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom += bottomSpacing;
    }
}
