/*
 * Handles keys for a favourites row. Menu reopens the menu. Left moves focus from the row's
 * container back to parentView. It changes the menuExpanded flag in the shared MenuState, which
 * MenuFocusListener reads.
 */
package app.menu;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import runnables.FavListFocusRunnable;
import ui.list.adapters.FavAdapter2;

// === Handle menu event keys ===
public final class FavKeyListener implements View.OnKeyListener {
    public final MenuState owner;
    public final FavAdapter2 adapter;
    public final View view;
    public final ViewGroup parentView;
    public FavKeyListener(MenuState owner, FavAdapter2 adapter, View view, ViewGroup parentView) {
        this.owner = owner;
        this.adapter = adapter;
        this.view = view;
        this.parentView = parentView;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only non-UP actions are handled, so each key acts once on its down event.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                owner.menuExpanded = true;
                Utils.sendMsg(owner.activity.getMhandle(), 18);

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left does nothing when the list is empty, so focus stays where it is.
                if(adapter.getItemCount() > 0) {
                    // Clearing the flag before focus moves keeps MenuFocusListener from hiding the
                    // list when the menu entry loses focus.
                    owner.menuExpanded = false;
                    ViewGroup vgroup = (ViewGroup) view.getParent();

                    Utils.changeViewFocus(vgroup, false, false);
                    vgroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    Utils.changeViewFocus(parentView, true, false);
                    MLog.d("g", "fav sel Index " + adapter.getSelIndex());
                    // Posted so the row is focused after the focus changes above are processed.
                    vgroup.post(new FavListFocusRunnable(parentView, adapter, 4));
                }
            }
        }
        // Returns false even for handled keys, so the event still goes on to the view's own key
        // handling.
        return false;
    }
}
