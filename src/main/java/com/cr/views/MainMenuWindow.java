/*
 * Builds a centred popup menu with four buttons inside the given fragment's activity, and all four
 * share one click listener. Filter and language clicks go to the fragment when it is a
 * MainFragment; the fav/history click swaps in a HomeMenuFragment through the activity. Every
 * click, including search, which has no case of its own, then dismisses the popup. release() cuts
 * the listener's link to this object, and after that clicks are ignored.
 */
package com.cr.views;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.base.PayLoginActPageEx;
import com.cr.fragments.MainFragment;
import com.cr.zalvetor.R;

import app.home.HomeMenuFragment;

public class MainMenuWindow {
    private static final String TAG = "MainMenuWindow";

    private Button searchV;
    private Button filterV;
    private Button favHistoryV;
    private Button languageV;
    private PayLoginActPageEx activity;
    private Fragment fragment;
    private PopupWindow window;

    private MOnClickListener mOnClickListener;

    public MainMenuWindow(Fragment fragment){
        // Without a fragment there is no activity to inflate from or to route clicks to.
        if(fragment == null)
            throw new IllegalArgumentException("fragment params not null for MainMenuWindow Object");
        this.fragment = fragment;
        // The host activity must be a PayLoginActPageEx, or this cast throws.
        activity = (PayLoginActPageEx) fragment.getActivity();
        View popupMenuView = LayoutInflater
                .from(activity)
                .inflate(R.layout.f_main_menu_menu_2_0, null);
        searchV = popupMenuView.findViewById(R.id.f_main_menu_menu_2_0_searchV);
        filterV = popupMenuView.findViewById(R.id.f_main_menu_menu_2_0_filterV);
        favHistoryV = popupMenuView.findViewById(R.id.f_main_menu_menu_2_0_favhistoryV);
        languageV = popupMenuView.findViewById(R.id.f_main_menu_menu_2_0_languageV);
        // The listener is stored so release() can later clear its back reference.
        searchV.setOnClickListener((mOnClickListener = new MOnClickListener(this)));
        filterV.setOnClickListener(mOnClickListener);
        favHistoryV.setOnClickListener(mOnClickListener);
        languageV.setOnClickListener(mOnClickListener);

        Resources mResources = activity.getResources();
        // Width comes from a dimension resource; height wraps the inflated content.
        window = new PopupWindow(
                popupMenuView, (int) mResources.getDimension(R.dimen.menu_dialog_width),
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Does not dismiss the window; the popup can still be shown and hidden, but its buttons stop
     * doing anything.
     */
    public void release() {
        activity = null;
        fragment = null;
        if(mOnClickListener != null){
            mOnClickListener.release();
            mOnClickListener = null;
        }
    }

    public void hide(){
        window.dismiss();
    }

    /**
     * Centres the popup on the window that holds root, with no offset.
     */
    public void show(View root) {
        window.showAtLocation(root, Gravity.CENTER,0, 0);
    }

    public static class MOnClickListener implements View.OnClickListener{
        /**
         * Becomes null in release(), which onClick checks first.
         */
        private MainMenuWindow hostCls;
        public MOnClickListener(MainMenuWindow hostCls){
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if(hostCls == null)
                return;

            switch (v.getId()){
                case R.id.f_main_menu_menu_2_0_filterV:
                    if(hostCls.fragment instanceof MainFragment)
                        ((MainFragment) hostCls.fragment).showFilterWindow();
                    break;
                case R.id.f_main_menu_menu_2_0_languageV:
                    if(hostCls.fragment instanceof MainFragment)
                        ((MainFragment) hostCls.fragment).showLanguageWindow();
                    break;
                case R.id.f_main_menu_menu_2_0_favhistoryV:
                    hostCls.activity.changeFragment(new HomeMenuFragment());
                    break;
            }

            // Reached for every button, so a search click only closes the popup.
            hostCls.hide();
        }

        public void release() {
            hostCls = null;
        }
    }

}
