/*
 * Sends handler message 18 when the Menu key goes down on a menu entry.
 */
package app.menu;

import android.view.KeyEvent;
import android.view.View;

import com.rendara.utils.Utils;

// === 處理選單按鍵事件 ===
public final class MenuKeyListener implements View.OnKeyListener {
    public final int mode;
    public final MenuState owner;
    public MenuKeyListener(MenuState owner, int mode) { this.mode = mode; this.owner = owner;}
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                Utils.sendMsg(owner.activity.getMhandle(), 18);
            }
        }
        // Returning false lets the key continue to the view's other handlers.
        return false;
    }
}
