/*
 * Shows a single-use popup list of languages for a host fragment. The constructor builds a
 * RecyclerView backed by a StringArrayAdapter and registers a LanguageItemListener. Clicking an
 * item switches the app language through EXUtils, marks the activity as restarted, recreates it
 * and dismisses the popup. The dismiss listener then tears everything down: it clears the
 * adapter's data and listeners and cuts the listener's back-reference. After one dismissal the
 * instance cannot be shown again, and further item events return early.
 */
package app.menu2;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.StringArrayAdapter;
import listeners.RvItemListener;

import com.base.PayLoginActPageEx;

import utils.EXUtils;

public final class LanguageMenu {

    public LanguageItemListener itemListener;
    public PayLoginActPageEx activity;
    public RecyclerView recyclerView;
    public StringArrayAdapter adapter;
    public Fragment fragment;
    public PopupWindow popupWindow;

    public LanguageMenu(Fragment host) {
        if (host == null) {
            IllegalArgumentException e = new IllegalArgumentException("fragment params not null for MainMenuWindow Object");
        }
        this.fragment = host;

        // The cast requires the host's activity to be a PayLoginActPageEx. The activity is read
        // only once, so the host must be attached before construction.
        activity = (PayLoginActPageEx) host.getActivity();

        View layout = LayoutInflater.from(activity).inflate(R.layout.langmenu, null);
        recyclerView = layout.findViewById(R.id.my_recycler_view);
        MenuItemDecoration decoration = new MenuItemDecoration(host.getContext());
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new StringArrayAdapter(this.fragment);
        recyclerView.setAdapter(adapter);
        itemListener = new LanguageItemListener(this);
        adapter.addRvItemListener(itemListener);

        Resources resources = activity.getResources();
        popupWindow = new PopupWindow(layout,
                (int) resources.getDimension(R.dimen.language_menu_width), ViewGroup.LayoutParams
                .WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs on every dismissal, whether it comes from an item click or from elsewhere. It also
        // sets popupWindow to null, which is what makes each instance single-use.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity = null;
                fragment = null;
                popupWindow = null;
                if (adapter != null) {
                    adapter.releaseListener();
                    adapter.recyclerView = null;
                    adapter.titles = null;
                    adapter.subtitles = null;
                    if (adapter.listeners != null) {
                        adapter.listeners.clear();
                        adapter.listeners = null;
                    }
                }
                adapter = null;

                if (itemListener != null) {
                    itemListener.menu = null;
                }
                itemListener = null;
            }
        });
    }

    public final static class LanguageItemListener implements RvItemListener {

        public LanguageMenu menu;

        public LanguageItemListener(LanguageMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onItemSelected(View v, int pos) {

        }

        @Override
        public void onItemClick(View view, int pos) {
            if (menu == null) {
                return;
            }
            // The subtitle at pos is the language code that gets passed on, except that the code
            // "sys" is sent as an empty string.
            String language = menu.adapter.getSubtitle(pos);
            if (language.equals("sys")) {
                language = "";
            }
            EXUtils.switchLanguage(view.getContext(), language);
            // The activity is used before the dismiss below because the dismiss listener sets it
            // to null.
            if (menu.activity != null) {
                menu.activity.setActRestarted(true);
                menu.activity.recreate();
            }
            // Dismissal comes last because its listener clears menu.adapter, menu.activity and
            // this listener's menu field, all of which the steps above still use.
            menu.popupWindow.dismiss();
        }

        @Override
        public void onItemLongClick(View view, int pos) {

        }

        @Override
        public void onItemKey(View v, int pos, KeyEvent event, int code) {

        }

        /**
         * Lets the adapter cut this listener's back-reference so that later item events return
         * early.
         */
        @Override
        public void release() {
            menu = null;
        }
    }
}
