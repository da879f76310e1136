/*
 * Attaches click, focus and key handlers to menu views, and each binder returns this so calls can
 * be chained. Decoder buttons store a dec_index of 0 or 1 through AppAdapter, ask the activity to
 * change decoder, and send message 3. The auto-start entry toggles SettingsPrefs, and the
 * favorites button shows and fills the favorites list. Each key handler written here ignores
 * key-up, answers MENU with message 18, and returns false so the key is not consumed. The
 * hideFavRv flag ties the favorites button's focus and key handlers together, and static dispatch
 * methods expose the private handlers to other classes in the package.
 */
package com.cr.live.listenevents;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cr.live.adapter.FavAdapter;
import com.cr.live.cherrytv.MainActivity;
import com.cr.live.cherrytv.R;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import app.data.SettingsPrefs;

import utils.AppMain;

public class MenuListen {
    private static final String TAG = MenuListen.class.getSimpleName();
    private final PopupWindow menuwindow;
    private final MainActivity mActivity;
    /**
     * When true, the favorites button losing focus hides the favorites list. DPAD_LEFT into a
     * non-empty list sets it false so the list stays visible while focus is inside it.
     */
    private boolean hideFavRv;

    public MenuListen(MainActivity activity, PopupWindow menuwindow) {
        this.menuwindow = menuwindow;
        mActivity = activity;
        hideFavRv = true;
    }

    /**
     * Message 18 is sent first, even when nothing changes. If dec_index is already 0, only a toast
     * appears. Otherwise 0 is saved, the activity changes decoder, and message 3 is sent with
     * 1000.
     */
    private void onHardDecodeClick(View v) {
        Utils.sendMsg(mActivity.getMhandle(), 18);
        if (AppAdapter.Ins().getInt("dec_index") == 0) {
            mActivity.showToast("\u4e0e\u5f53\u524d\u89e3\u7801\u4e00\u6837");
            return;
        }
        AppAdapter.Ins().saveInt("dec_index", 0);
        mActivity.changeDec();
        Utils.sendMsg(mActivity.getMhandle(), 3, 1000);
        mActivity.showToast(String.format(AppMain.res().getString(R.string.str_using_dec),
                AppMain.res().getString(R.string.str_insoft)));

    }

    /**
     * Clicks go through SwitchClickListener with mode 0, which calls back into onHardDecodeClick
     * through dispatchHardDecodeClick. Focus and key handling come from FocusListeners and
     * KeyListeners.
     */
    public MenuListen mHardDecode(View btnMenuHardDec) {
        btnMenuHardDec.setOnClickListener(new SwitchClickListener(this, 0));

        btnMenuHardDec.setOnFocusChangeListener(FocusListeners.HARD_DECODE);

        btnMenuHardDec.setOnKeyListener(new KeyListeners(this, 0));
        return this;
    }


    /**
     * A focused view is marked selected and gets the menu focus background; an unfocused one
     * becomes transparent.
     */
    private static void setHardDecodeFocusHighlight(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.menu_focus_bg);

        } else {
            v.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    private boolean onHardDecodeKey(View v, int keyCode, KeyEvent event) {
        // Acts on anything but key-up. Returning false in every case leaves the key to the view's
        // default handling as well.
        if (event.getAction() == KeyEvent.ACTION_UP) return false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Utils.sendMsg(mActivity.getMhandle(), 18);
        }
        return false;
    }


    /**
     * Same effect as setHardDecodeFocusHighlight, reached through dispatchSoftDecodeFocus.
     */
    private static void setFocusHighlight(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.menu_focus_bg);

        } else {
            v.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public MenuListen mSoftDecode(View btnMenuSoftDec) {
        btnMenuSoftDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendMsg(mActivity.getMhandle(), 18);
                // This button works like the hard-decode one but with index 1, and the name shown
                // in its toast comes from str_software.
                if (AppAdapter.Ins().getInt("dec_index") == 1) {
                    mActivity.showToast("\u4e0e\u5f53\u524d\u89e3\u7801\u4e00\u6837");
                    return;
                }
                AppAdapter.Ins().saveInt("dec_index", 1);
                mActivity.changeDec();
                Utils.sendMsg(mActivity.getMhandle(), 3, 1000);
                mActivity.showToast(String.format(AppMain.res().getString(R.string.str_using_dec),
                        AppMain.res().getString(R.string.str_software)));
            }
        });

        btnMenuSoftDec.setOnFocusChangeListener(FocusListeners.SOFT_DECODE);

        btnMenuSoftDec.setOnKeyListener(new KeyListeners(this, 1));
        return this;
    }


    private boolean onSoftDecodeKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) return false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Utils.sendMsg(mActivity.getMhandle(), 18);
        }
        return false;
    }


    public MenuListen mAutoStartListen(final TextView autoStart) {

        autoStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the stored flag, then builds the label from the new state; after turning
                // it on, str_reboot_auto_play is formatted with the enable string.
                if(SettingsPrefs.getInstance().isAutoStart()){
                    SettingsPrefs.getInstance().setAutoStart(false);
                }else{
                    SettingsPrefs.getInstance().setAutoStart(true);
                }
                String autoStartText = autoStart.getContext().getString(R.string.str_reboot_auto_play,autoStart.getContext().getString(SettingsPrefs.getInstance().isAutoStart()?R.string.enable:R.string.disable));
                autoStart.setText(autoStartText);
                mActivity.showToast(autoStartText);

                Utils.sendMsg(mActivity.getMhandle(), 18);
            }
        });
        autoStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setSelected(hasFocus);
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.menu_focus_bg);
                } else {
                    v.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
        });
        autoStart.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) return false;
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    Utils.sendMsg(mActivity.getMhandle(), 18);
                }
                return false;
            }
        });
        return this;
    }


    /**
     * view is the favorites button and menufav is the container of the favorites list. Both a
     * click and gaining focus show the list and reload it with favorites, passing -1.
     */
    public MenuListen mMenuFavListen(final View view, final FavAdapter favAdapter, final ViewGroup menufav) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideFavRv = true;
                v.setBackgroundResource(R.drawable.menu_focus_bg);
                mActivity.menuLayoutBinding.favListLayout.setVisibility(View.VISIBLE);
                favAdapter.loadDatas(AppMain.kindVals.get(AppMain.res().getString(R.string.sel_star)), -1);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                v.setSelected(hasFocus);
                if (hasFocus) {
                    hideFavRv = true;
                    v.setBackgroundResource(R.drawable.menu_focus_bg);
                    mActivity.menuLayoutBinding.favListLayout.setVisibility(View.VISIBLE);
                    favAdapter.loadDatas(AppMain.kindVals.get(AppMain.res().getString(R.string.sel_star)), -1);
                } else if (hideFavRv) {
                    v.setBackgroundColor(Color.parseColor("#00000000"));
                    mActivity.menuLayoutBinding.favListLayout.setVisibility(View.GONE);
                }
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) return false;
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    hideFavRv = true;
                    Utils.sendMsg(mActivity.getMhandle(), 18);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // This happens only when there is at least one favorite. With an empty list,
                    // nothing changes here and the key goes on to default handling.
                    if (favAdapter.getItemCount() > 0) {
                        hideFavRv = false;
                        final ViewGroup vg22 = (ViewGroup) view.getParent();
                        Utils.changeViewFocus(vg22, false, false);
                        vg22.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        final ViewGroup ppp = menufav;
                        Utils.changeViewFocus(ppp, true, false);
                        MLog.d(TAG, "fav sel Index " + favAdapter.getSelIndex());
                        // Descendant focus on menufav is enabled in a posted runnable, after this
                        // key event is done. The adapter's saved selection is then restored so
                        // focus lands on the last chosen favorite.
                        vg22.post(new Runnable() {
                            @Override
                            public void run() {
                                ppp.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                MLog.d(TAG, "fav sel Index " + favAdapter.getSelIndex());
                                favAdapter.setSelection(favAdapter.getSelIndex());
                            }
                        });
                    }
                }
                return false;
            }
        });
        return this;
    }

    // Entry points used by the listener classes of this package.
    public static void dispatchSoftDecodeFocus(View view, boolean hasFocus) {
        setFocusHighlight(view, hasFocus);
    }

    /**
     * The static bridges take the MenuListen instance explicitly, so holders of a reference such
     * as SwitchClickListener can reach the private handlers.
     */
    public static boolean dispatchSoftDecodeKey(MenuListen listen, View view, int keyCode, KeyEvent event) {
        return listen.onSoftDecodeKey(view, keyCode, event);
    }

    public static void dispatchHardDecodeClick(MenuListen listen, View view) {
        listen.onHardDecodeClick(view);
    }

    public static boolean dispatchHardDecodeKey(MenuListen listen, View view, int keyCode, KeyEvent event) {
        return listen.onHardDecodeKey(view, keyCode, event);
    }

    public static void dispatchHardDecodeFocus(View view, boolean hasFocus) {
        setHardDecodeFocusHighlight(view, hasFocus);
    }
}
