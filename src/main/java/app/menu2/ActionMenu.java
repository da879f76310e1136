/*
 * Builds a popup menu of four option buttons for a host fragment. The constructor casts the host's
 * activity to PayLoginActPageEx. One ActionClickListener is shared by all four buttons and holds a
 * back-reference to the menu. It sends options 2 and 4 to the host's filter or language window
 * when the host is a MainFragment or ActorFragment, then dismisses the popup. releaseReferences
 * drops the host references and cuts the listener's back-reference, after which clicks do nothing.
 */
package app.menu2;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.cr.fragments.ActorFragment;
import com.cr.fragments.MainFragment;

import com.base.PayLoginActPageEx;

public final class ActionMenu {

    public Button optionButton1, optionButton2, optionButton3, optionButton4;
    public Fragment fragment;
    public PayLoginActPageEx activity;
    public PopupWindow popupWindow;
    public ActionClickListener clickListener;

    public ActionMenu(Fragment host) {
        if (host == null) {
            IllegalArgumentException e = new IllegalArgumentException("fragment params not null for MainMenuWindow Object");
        }

        this.fragment = host;
        // The activity is read only once, here, so the host must already be attached when the menu
        // is built, and its activity must be a PayLoginActPageEx for the cast to succeed.
        activity = (PayLoginActPageEx) host.getActivity();

        View layout = LayoutInflater.from(activity).inflate(R.layout.actionmenu, null);

        optionButton1 = layout.findViewById(R.id.a1option1);
        optionButton2 = layout.findViewById(R.id.a1option2);
        optionButton3 = layout.findViewById(R.id.a1option3);
        optionButton4 = layout.findViewById(R.id.a1option4);

        clickListener = new ActionClickListener(this);

        optionButton1.setOnClickListener(clickListener);
        optionButton2.setOnClickListener(clickListener);
        optionButton3.setOnClickListener(clickListener);
        optionButton4.setOnClickListener(clickListener);

        Resources resources = activity.getResources();
        // The width comes from a dimension truncated to an int, so 180.6 px becomes 180. The
        // height wraps the buttons.
        popupWindow = new PopupWindow(layout,
                (int) resources.getDimension(R.dimen.action_menu_width), ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // Focusable so the popup takes key input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public final void releaseReferences() {
        this.activity = null;
        this.fragment = null;

        if (clickListener != null) {
            // The buttons still hold this listener, so clearing its menu field is what makes later
            // clicks return early.
            clickListener.menu = null;
        }
        clickListener = null;
    }

    public static final class ActionClickListener implements View.OnClickListener {

        public ActionMenu menu;

        public ActionClickListener(ActionMenu m) {
            this.menu = m;
        }

        @Override
        public void onClick(View view) {
            if (menu == null) {
                return;
            }

            // Only options 2 and 4 do anything; clicks on options 1 and 3 fall straight through to
            // the dismiss. The instanceof checks mean that a null fragment, or a host of any other
            // type, does nothing.
            switch (view.getId()) {
                // the menu's hosts are program 1's MainFragment and ActorFragment (the first
                // commit checked program 2's MainFragment2 here, which never opens this menu)
                case R.id.a1option2:
                    if (menu.fragment instanceof MainFragment) ((MainFragment) menu.fragment).showFilterWindow();
                    if (menu.fragment instanceof ActorFragment) ((ActorFragment) menu.fragment).showFilterWindow();
                    break;
                case R.id.a1option4:
                    if (menu.fragment instanceof MainFragment) ((MainFragment) menu.fragment).showLanguageWindow();
                    if (menu.fragment instanceof ActorFragment) ((ActorFragment) menu.fragment).showLanguageWindow();
                    break;
            }
            menu.popupWindow.dismiss();
        }
    }
}
