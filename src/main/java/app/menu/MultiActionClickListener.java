/*
 * Runs one of two click actions chosen by mode, with target holding the object that action needs.
 * Mode 0 expects a TextView and toggles the auto-start setting. Any other mode expects a
 * FavAdapter2 and opens the favourites list as MenuFocusListener does on focus. A target of the
 * wrong type throws ClassCastException on the cast.
 */
package app.menu;

import android.view.View;
import android.widget.TextView;

import app.data.SettingsPrefs;
import com.rendara.utils.Utils;
import com.live.cherrytv.MainActivity;
import com.live.cherrytv.R;

import ui.list.adapters.FavAdapter2;
import utils.AppMain;

// === 處理多功能按鈕點擊事件（使用 mode 區分行為） ===
public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;
    public final MenuState owner;
    public final Object target;
    public MultiActionClickListener(MenuState owner, Object tar, int mode) { this.mode = mode; this.owner = owner;
    this.target = tar;}
    @Override
    public void onClick(View v) {
        switch(mode) {
            case 0:
                TextView textView = (TextView) target;
                // The setting is flipped, and the label below reads it back, so the text always
                // shows the stored state.
                if (SettingsPrefs.getInstance().isAutoStart()) {
                    SettingsPrefs.getInstance().setAutoStart(false);
                } else {
                    SettingsPrefs.getInstance().setAutoStart(true);
                }
                // The on/off word is filled into the auto_start format string.
                String text = textView.getContext().getString(R.string.auto_start,
                        textView.getContext().getString(SettingsPrefs.getInstance().isAutoStart() ? R.string.turn_on : R.string.turn_off));
                textView.setText(text);
                MainActivity activity = owner.activity;
                if (activity != null) {
                    activity.showToast(text);
                }
                Utils.sendMsg(owner.activity.getMhandle(), 18);
                break;
            // Does what focus gain does in MenuFocusListener: marks the menu expanded, highlights
            // v, shows the list and loads the favourites kind.
            default:
                FavAdapter2 adapter = (FavAdapter2) target;
                owner.menuExpanded = true;
                v.setBackgroundResource(R.drawable.menu_focus_bg);

                owner.activity.menuLayoutBinding.listView.setVisibility(View.VISIBLE);
                adapter.loadDatas(AppMain.kindVals.get(
                        AppMain.res().getString(R.string.sc_tv)), -1);
                break;
        }
    }
}
