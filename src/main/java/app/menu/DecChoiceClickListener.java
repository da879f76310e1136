/*
 * Switches the decoder choice stored as the "dec_index" preference. Mode 0 selects value 1 and any
 * other mode selects value 0. Each click first sends message 18. If the stored value already
 * matches, it shows an error toast. Otherwise it saves the value, calls changeDec, queues message
 * 3 for 1000 ms later and shows a toast naming the chosen decoder.
 */
package app.menu;

import android.view.View;

import com.live.cherrytv.R;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.Utils;

import utils.AppMain;

// === Click decoder option ===
public final class DecChoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final MenuState owner;
    public DecChoiceClickListener(MenuState owner, int mode) { this.mode = mode; this.owner = owner; }
    @Override
    public void onClick(View v) {
        switch(mode) {
            case 0:
                Utils.sendMsg(owner.activity.getMhandle(), 18);
                if(AppAdapter.Ins().getInt("dec_index") == 1) {
                    owner.activity.showToast(AppMain.res().getString(R.string.change_dec_err));
                    break;
                }
                // The new value is saved before changeDec is called.
                AppAdapter.Ins().saveInt("dec_index", 1);
                owner.activity.changeDec();
                Utils.sendMsg(owner.activity.getMhandle(), 3, 1000L);
                owner.activity.showToast(String.format(AppMain.res().getString(R.string.change_dec),
                        AppMain.res().getString(R.string.sf_dec)));

                break;
            // Any mode other than 0 lands here and selects value 0.
            default:
                Utils.sendMsg(owner.activity.getMhandle(), 18);
                if(AppAdapter.Ins().getInt("dec_index") == 0) {
                    owner.activity.showToast(AppMain.res().getString(R.string.change_dec_err));
                    break;
                }
                AppAdapter.Ins().saveInt("dec_index", 0);
                owner.activity.changeDec();
                Utils.sendMsg(owner.activity.getMhandle(), 3, 1000L);
                owner.activity.showToast(String.format(AppMain.res().getString(R.string.change_dec),
                        AppMain.res().getString(R.string.hw_dec)));

        }
    }
}
