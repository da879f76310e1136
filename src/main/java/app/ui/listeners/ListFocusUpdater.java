package app.ui.listeners;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.listing.ui.ChanAdapter;
import app.listing.ui.KindAdapter2;

import com.live.cherrytv.MainActivity;

import utils.AppMain;

/**
 * After a favourite toggle while the favourites kind is shown: the channel column shows the new
 * list; when it became empty, focus moves to the kind column, else to the selected channel.
 */
public final class ListFocusUpdater implements Runnable {
    public final LinearLayout chalLayout;
    public final ChanAdapter chalAdapter;
    public final LinearLayout kindLayout;
    public final KindAdapter2 kindAdapter;
    public final RecyclerView kindList;

    public ListFocusUpdater(LinearLayout chalLayout, ChanAdapter chalAdapter, LinearLayout kindLayout,
                            KindAdapter2 kindAdapter, RecyclerView kindList) {
        this.chalLayout = chalLayout;
        this.chalAdapter = chalAdapter;
        this.kindLayout = kindLayout;
        this.kindAdapter = kindAdapter;
        this.kindList = kindList;
    }

    @Override
    public void run() {
        chalAdapter.setList(AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.selKindIndex).name));
        if (chalAdapter.getItemCount() == 0) {
            MainActivity.switchFocusGroup(chalLayout, kindLayout);
            kindList.scrollToPosition(kindAdapter.selectedPosition);
            kindAdapter.setSelection(kindAdapter.selectedPosition);
        } else {
            chalAdapter.setSelection(Math.min(AppMain.selChalIndex, chalAdapter.getItemCount() - 1));
        }
    }
}
