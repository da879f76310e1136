package runnables;

import android.view.ViewGroup;

import ui.list.adapters.FavAdapter2;

/**
 * Posted by program 2's menu (app.menu.FavKeyListener) when focus moves into the favourites
 * list. Kind 4: open the list container to focus and focus the remembered row.
 */
public final class FavListFocusRunnable implements Runnable {
    public final ViewGroup parent;
    public final FavAdapter2 adapter;
    public final int kind;

    public FavListFocusRunnable(ViewGroup parent, FavAdapter2 adapter, int kind) {
        this.parent = parent;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            adapter.setSelection(adapter.getSelIndex());
        }
    }
}
