package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.data.Channel;

import com.rendara.utils.Utils;

import ui.list.adapters.FavAdapter2;
import utils.AppMain;

/**
 * After a favourite toggle while the menu shows: its favourites list is reloaded from the kind at
 * {@code index}; an empty list is hidden and focus goes back to the menu's entries.
 */
public final class KindListUpdater implements Runnable {
    public final LinearLayout favLayout;
    public final int index;
    public final FavAdapter2 favAdapter;
    public final LinearLayout itemsLayout;
    public final TextView favTitle;

    public KindListUpdater(LinearLayout favLayout, int index, FavAdapter2 favAdapter, LinearLayout itemsLayout,
                           TextView favTitle) {
        this.favLayout = favLayout;
        this.index = index;
        this.favAdapter = favAdapter;
        this.itemsLayout = itemsLayout;
        this.favTitle = favTitle;
    }

    @Override
    public void run() {
        List<Channel> favs = AppMain.kindVals.get(AppMain.kindKeys.get(index).name);
        favAdapter.loadDatas(favs == null ? new ArrayList<>() : favs, 0);
        if (favAdapter.getItemCount() == 0) {
            favLayout.setVisibility(View.GONE);
            Utils.changeViewFocus(itemsLayout, true, false);
            favTitle.requestFocus();
        }
    }
}
