/*
 * Sends clicks, long presses, selection and key events from the channel list to the shared state
 * in AppMain and to the activity's handler. Each ChalItemListener keeps a controller, an item view
 * and that view's parent. A click records the position as the current channel, makes the
 * favourites kind current, saves the kind names through AppAdapter and posts handler messages.
 * onItemKeyCode reads controller.recyclerView, which the constructor does not set, so it has to be
 * assigned before a right key reaches a row.
 */
package app.menu;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Channel;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.live.cherrytv.MainActivity;
import com.live.cherrytv.R;

import app.data.KindKey;

import java.util.List;

import ui.list.adapters.FavAdapter2;
import utils.AppMain;

// Handles clicks, selection and key events of the channel list shown in the menu
public final class ChalListController {
    /**
     * Its parent is the container whose focus is blocked when the right key is pressed on a row.
     */
    public RecyclerView recyclerView;
    public MainActivity activity;
    public FavAdapter2 adapter;


    public ChalListController(MainActivity activity, FavAdapter2 adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * parentView is read once here, so it is whatever parent the item view has at construction
     * time.
     */
    public static final class ChalItemListener implements OnAdapterItemListener {
        public ChalListController controller;
        public View itemView;
        public ViewGroup parentView;
        public ChalItemListener(ChalListController controller, View view) {
            this.controller = controller;
            this.itemView = view;
            this.parentView = (ViewGroup) view.getParent();
        }

        @Override
        public void onItemClick(View parent, int position) {
            MLog.d("ListListen", "chal onItemClick " + parent);
            if (controller == null) return;
            // Rejects positions outside the adapter, so nothing below runs for an empty list or a
            // stale index.
            if (position < 0 || position >= controller.adapter.getItemCount()) return;
            // The kind that is current before this click is kept as PREV-KIND, even when the click
            // does not change the kind.
            AppAdapter.Ins().saveStr("PREV-KIND", AppAdapter.Ins().getStr("CUR-KIND"));
            controller.adapter.selectedIndex = position;

            // position indexes the favourites kind, the list this adapter shows.
            List<Channel> listItems = AppMain.kindVals.get(controller.activity.getString(R.string.sc_tv));
            AppMain.curChalIndex = position;
            Channel chal = listItems.get(position);
            // A KindKey with only its name set is built so that kindKeys.indexOf can find the
            // favourites kind.
            KindKey kkey = new KindKey();
            kkey.name = controller.activity.getString(R.string.sc_tv);
            AppMain.selKindIndex = AppMain.kindKeys.indexOf(kkey);
            // CUR-KIND is saved only when the kind index really changes.
            if (AppMain.kindIndex != AppMain.selKindIndex) {
                AppMain.kindIndex = AppMain.selKindIndex;
                AppAdapter.Ins().saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).name);
            }
            // Message 3 goes out only when nothing is playing or the clicked channel's name
            // differs from the current one. Messages 5 and 18 are sent on every valid click.
            if(AppMain.curChal == null || !chal.name.equals(AppMain.curChal.name)) {
                Utils.sendMsg(controller.activity.getMhandle(), 3);
            }
            Utils.sendMsg(controller.activity.getMhandle(), 5);
            Utils.sendMsg(controller.activity.getMhandle(), 18);
        }

        @Override
        public void onItemLongClick(View parent, int position) {
            if (controller != null) {
                FavAdapter2 fadapter = controller.adapter;
                Channel chal = null;
                int itemCount = fadapter.getItemCount();
                // chal stays null for an empty list or an out-of-range position, and startFavTask
                // is still called with that null.
                if (itemCount > 0 && position >= 0 && itemCount > position) {
                    chal = fadapter.items.get(position);
                }
                controller.activity.startFavTask(chal, parent);
            }
        }

        @Override
        public void onItemSelected(View itemView, int position) {
            MLog.d("ListListen", "onItemSelected");
            if (controller == null) return;
            // Unlike onItemClick, the position is stored without a range check.
            controller.adapter.selectedIndex = position;
        }

        @Override
        public void onItemKeyCode(View focView, int keyCode, KeyEvent event, int position) {
            if (controller == null) return;
            // On the right key, focus in the list's parent container is blocked, parentView is
            // allowed to take focus, and itemView then gets focus.
            if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                ViewGroup grid = (ViewGroup) controller.recyclerView.getParent();
                Utils.changeViewFocus(grid, false, false);
                grid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                Utils.changeViewFocus(parentView, true, false);
                parentView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

                Utils.changeViewFocus(itemView, true, true);
            }
        }
    }

}
