/*
 * Reacts to focus on the menu entry. Gaining focus marks the menu expanded, highlights the entry,
 * shows the list and loads the favourites kind into it. Losing focus clears the background and
 * hides the list, but only while menuExpanded is still true.
 */
package app.menu;

import android.graphics.Color;
import android.view.View;

import com.live.cherrytv.R;

import ui.list.adapters.FavAdapter2;
import utils.AppMain;

// === 處理選單焦點事件 ===
public final class MenuFocusListener implements View.OnFocusChangeListener {
    public final MenuState owner;
    public final FavAdapter2 adapter;
    public MenuFocusListener(MenuState owner, FavAdapter2 adapter) {this.owner = owner; this.adapter = adapter;}
    @Override
    public void onFocusChange(View view, boolean focus) {
        view.setSelected(focus);
        if (focus) {
            owner.menuExpanded = true;
            view.setBackgroundResource(R.drawable.menu_focus_bg);
            owner.activity.menuLayoutBinding.listView.setVisibility(View.VISIBLE);
            adapter.loadDatas(AppMain.kindVals.get(AppMain.res().getString(R.string.sc_tv)), -1);
        } else if (owner.menuExpanded) {
            view.setBackgroundColor(Color.parseColor("#00000000"));
            owner.activity.menuLayoutBinding.listView.setVisibility(View.GONE);
        }
    }
}
