/*
 * Routes item events from three lists (channel categories, channels of the browsed category, and
 * favorites) into playback state held in static AppMain fields and into messages sent to the
 * activity's handler. The host object holds the adapters, views and highlight state, and each
 * nested listener reaches them through a host reference. release() clears that reference, after
 * which the callbacks return early. The set*OnItemListener methods must run before their lists
 * fire events, because the key handlers later read the RecyclerView each one stores. Focus moves
 * between lists by blocking descendant focus on one parent container and allowing it on the other.
 */
package com.cr.live.listenevents;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Channel;

import app.data.KindKey;

import com.cr.live.adapter.ChalAdapter;
import com.cr.live.adapter.FavAdapter;
import com.cr.live.adapter.KindAdapter;
import com.cr.live.cherrytv.MainActivity;
import com.cr.live.cherrytv.R;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.AppMain;

public class ListListen {
    private static final String TAG = "ListListen";
    private MainActivity mainActivity;
    private ChalAdapter mChalAdapter;// 频道列表适配器
    private ChalAdapterItemListener chalAdapterItemListener;
    private KindAdapter mKindAdapter;// 频道类别适配器
    private KindAdapterItemListener kindAdapterItemListener;
    private FavAdapter mFavAdapter;// 收藏列表
    private FavAdapterItemListener favAdapterItemListener;
    /**
     * Label of the category row highlighted by this host; handleSelKind turns it back to white
     * before highlighting the next row.
     */
    private TextView kindtext;
    private TextView kindtextlast;
    /**
     * Category row that carries the focus background; it is made transparent again on the next
     * category selection.
     */
    private View mKindItemClick;
    private RecyclerView kindView;
    private RecyclerView chalView;
    private RecyclerView favView;
    /**
     * Set true at construction and when DPAD_RIGHT enters the channel list, and false when
     * DPAD_LEFT leaves it. AppMain.selChalIndex follows channel selection only while this is true.
     */
    private boolean isBorder;

    public ListListen(MainActivity mainActivity, ChalAdapter chalAdapter
            , KindAdapter kindAdapter, FavAdapter favAdapter) {
        this.mainActivity = mainActivity;
        this.mChalAdapter = chalAdapter;
        this.mKindAdapter = kindAdapter;
        this.mFavAdapter = favAdapter;
        isBorder = true;
    }


    /**
     * Clears each nested listener's host reference so that callbacks arriving after teardown do
     * nothing, then drops the views and activity.
     */
    public void release() {
        mChalAdapter = null;
        mKindAdapter = null;
        if (kindAdapterItemListener != null) {
            kindAdapterItemListener.release();
            kindAdapterItemListener = null;
        }
        if (chalAdapterItemListener != null) {
            chalAdapterItemListener.release();
            chalAdapterItemListener = null;
        }
        if (favAdapterItemListener != null) {
            favAdapterItemListener.release();
            favAdapterItemListener = null;
        }
        favView = null;
        chalView = null;
        kindView = null;
        mainActivity = null;
        kindtextlast = null;
        kindtext = null;
        mKindItemClick = null;
    }

    /**
     * 频道侦听
     */
    public ListListen setChalOnItemListener(RecyclerView chalView) {
        this.chalView = chalView;
        // The listener is kept in a field so release() can detach it later. chalView is stored
        // first because the category key handler posts onto it.
        mChalAdapter.addAdapterItemListener(chalAdapterItemListener = new ChalAdapterItemListener(this));
        return this;
    }

    /**
     * 收藏侦听
     */
    public ListListen setFavOnItemListener(RecyclerView favView, View btnMenuFav) {
        this.favView = favView;
        // btnMenuFav must already sit inside a parent, because the listener's constructor reads
        // and keeps that parent.
        mFavAdapter.addAdapterItemListener(favAdapterItemListener = new FavAdapterItemListener(this, btnMenuFav));
        return this;
    }

    /**
     * 频道类别侦听
     */
    public ListListen setKindOnItemListener(RecyclerView kindView) {
        this.kindView = kindView;
        mKindAdapter.addAdapterItemListener(kindAdapterItemListener = new KindAdapterItemListener(this));
        return this;
    }

    public TextView getKindtext() {
        return kindtext;
    }

    public View getmKindItemClick() {
        return mKindItemClick;
    }


    public static class KindAdapterItemListener implements OnAdapterItemListener {
        private ListListen hostCls;

        public KindAdapterItemListener(ListListen hostCls) {
            this.hostCls = hostCls;
        }

        /**
         * Shared by click and selection. It un-highlights both the activity's selected category
         * and this host's last one, then highlights view, which must be a ViewGroup whose first
         * child is a TextView. The channel list is reloaded only when position differs from
         * AppMain.selKindIndex, so re-selecting the same category only re-highlights it. A
         * negative position, such as -1, does nothing.
         */
        private void handleSelKind(View view, int position) {
            MLog.d(TAG, "handleSelKind " + position);
            if (position < 0) return;
            if (hostCls.mainActivity.mSelKindtext != null) {
                hostCls.mainActivity.mSelKindtext.setTextColor(Color.parseColor("#ffffff"));
            }
            if (hostCls.mainActivity.mSelKind != null) {
                hostCls.mainActivity.mSelKind.setBackgroundColor(Color.parseColor("#00000000"));
            }
            if (hostCls.kindtext != null) {
                hostCls.kindtext.setTextColor(Color.parseColor("#ffffff"));
            }
            if (hostCls.mKindItemClick != null) {
                hostCls.mKindItemClick.setBackgroundColor(Color.parseColor("#00000000"));
            }
            hostCls.kindtext = (TextView) ((ViewGroup) view).getChildAt(0);
            hostCls.kindtext.setTextColor(Color.parseColor("#2abde6"));

            hostCls.mKindItemClick = view;

            // Also recorded on the activity, whose mSelKind is reset at the top of the next call.
            hostCls.mainActivity.mSelKind = view;

            hostCls.mKindItemClick.setBackgroundResource(R.drawable.menu_focus_bg);

            if (position != AppMain.selKindIndex) {
                AppMain.selKindIndex = position;
                AppMain.selChalIndex = 0;
                // Channels are looked up by category name. A category with no entry gets an empty
                // list, so chalNum becomes 0 instead of throwing.
                List<Channel> chals = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.selKindIndex).name);
                if (chals == null) {
                    chals = new ArrayList<>();
                }
                AppMain.chalNum = chals.size();
                hostCls.mChalAdapter.loadDatas(chals, -1);
            }
            // True only when the browsed category is the playing one; for example, selKindIndex 2
            // and kindIndex 2 give true.
            hostCls.mChalAdapter.chalSelectedIsPlaying = AppMain.selKindIndex == AppMain.kindIndex;
            Utils.sendMsg(hostCls.mainActivity.getMhandle(), 5, 10000);
        }

        @Override
        public void onItemClick(final View view, int position) {
            if (hostCls == null) return;
            handleSelKind(view, position);
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemSelected(final View view, int position) {
            if (hostCls == null) return;
            handleSelKind(view, position);
        }

        @Override
        public void onItemKeyCode(final View view, final int keyCode, KeyEvent msg, int position) {
            if (hostCls == null) return;
            Utils.sendMsg(hostCls.mainActivity.getMhandle(), 5, 10000);
            // DPAD_RIGHT hands focus from the category container to the channel container; any key
            // sends message 5 first.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Posted so it runs after this key event and the focus switch below. It selects
                // the playing channel when the browsed category is playing, otherwise the last
                // browsed channel, and it re-arms isBorder.
                hostCls.chalView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppMain.kindIndex == AppMain.selKindIndex) {
                            hostCls.mChalAdapter.setSelection(AppMain.curChalIndex);
                        } else {
                            hostCls.mChalAdapter.setSelection(AppMain.selChalIndex);
                        }
                        hostCls.isBorder = true;
                    }
                });
                // Parents are switched rather than the lists themselves. FOCUS_BLOCK_DESCENDANTS
                // stops the category rows from taking focus while the channel container accepts
                // it.
                ViewGroup vg3 = (ViewGroup) hostCls.kindView.getParent();
                Utils.changeViewFocus(vg3, false, false);
                vg3.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                ViewGroup vg2 = (ViewGroup) hostCls.chalView.getParent();
                Utils.changeViewFocus(vg2, true, false);
                vg2.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class ChalAdapterItemListener implements OnAdapterItemListener {
        private ListListen hostCls;

        public ChalAdapterItemListener(ListListen hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(final View view, final int position) {
            MLog.d(TAG, "chal onItemClick " + view);
            if (hostCls == null) return;
            // The clicked item either switches the decoder or tunes to the channel at position.
            Channel chal = hostCls.mChalAdapter.getItemObject(position);
            final String name = chal.name;

            // Items named after a decoder switch the decoder instead of the channel
            if (name.contains(AppMain.res().getString(R.string.str_insoft))
                    || name.contains(AppMain.res().getString(R.string.str_software))) {
                MainActivity.showToast(String.format(AppMain.res().getString(R.string.str_using_dec), name));
                // The item's list position is what gets stored as dec_index. The decoder only
                // changes when that differs from the saved value, so clicking the active decoder
                // just shows the toast.
                if (AppAdapter.Ins().getInt("dec_index") != position) {
                    AppAdapter.Ins().saveInt("dec_index", position);
                    hostCls.mainActivity.changeDec();
                    Utils.sendMsg(hostCls.mainActivity.getMhandle(), 3);
                }
                return;
            }

            // The channel is re-read from kindVals for the browsed category, so the adapter rows
            // must follow the same order as that list.
            List<Channel> chals = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.selKindIndex).name);
            AppMain.preChalIndex = AppMain.curChalIndex;
            AppMain.curChalIndex = position;
            Channel selchal = chals.get(position);
            // PREV-KIND takes the old CUR-KIND before CUR-KIND may be overwritten below. If the
            // category is unchanged, both end up equal.
            AppAdapter.Ins().saveStr("PREV-KIND", AppAdapter.Ins().getStr("CUR-KIND"));
            if (AppMain.kindIndex != AppMain.selKindIndex) {
                AppMain.kindIndex = AppMain.selKindIndex;
                AppAdapter.Ins().saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).name);
            }
            // Message 3 is sent only when no channel is current or the name differs. Clicking the
            // channel that is already current sends only message 5.
            if (AppMain.curChal == null || !selchal.name.equals(AppMain.curChal.name)) {
                Utils.sendMsg(hostCls.mainActivity.getMhandle(), 3);
            }
            Utils.sendMsg(hostCls.mainActivity.getMhandle(), 5);
        }

        @Override
        public void onItemLongClick(final View view, final int position) {
            if (hostCls == null) return;
            Channel chal = hostCls.mChalAdapter.getItemObject(position);
            // A long press starts the activity's FavTask for this channel; the favorites list uses
            // the same call.
            hostCls.mainActivity.new FavTask(chal).start();
            Utils.sendMsg(hostCls.mainActivity.getMhandle(), 5, 10000);
        }

        @Override
        public void onItemSelected(final View view, int position) {
            if (hostCls == null) return;
            // The adapter's index updates only on change, and selChalIndex follows only while
            // isBorder is true, so channels passed over after leaving the list are not recorded.
            if (position != hostCls.mChalAdapter.getSelIndex()) {
                hostCls.mChalAdapter.setSelIndex(position);
                if (hostCls.isBorder) { //边框时
                    AppMain.selChalIndex = position;
                }
            }
            Utils.sendMsg(hostCls.mainActivity.getMhandle(), 5, 10000);
        }

        @Override
        public void onItemKeyCode(View view, final int keyCode, KeyEvent msg, int position) {
            if (hostCls == null) return;
            // Leaving with DPAD_LEFT works only from positions that are multiples of 3 (0, 3, 6,
            // …). From position 4, for example, this branch is skipped and only message 5 is sent.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && (position % 3 == 0)) {
                // Cleared so later channel selections stop overwriting selChalIndex until
                // DPAD_RIGHT re-enters the list.
                hostCls.isBorder = false;

                ViewGroup vg2 = (ViewGroup) hostCls.chalView.getParent();
                Utils.changeViewFocus(vg2, false, false);
                vg2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                ViewGroup vg3 = (ViewGroup) hostCls.kindView.getParent();
                Utils.changeViewFocus(vg3, true, false);
                vg3.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                // Focus returns to the category the user was browsing, not necessarily the playing
                // one.
                hostCls.mKindAdapter.setSelection(AppMain.selKindIndex);
            }
            Utils.sendMsg(hostCls.mainActivity.getMhandle(), 5, 10000);
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class FavAdapterItemListener implements OnAdapterItemListener {
        private ListListen hostCls;
        /**
         * Parent of the menu button, captured once in the constructor and used to hand focus back
         * on DPAD_RIGHT.
         */
        private ViewGroup relateViewParent;
        private View relateView;
        private int keyCode;

        public FavAdapterItemListener(ListListen hostCls, View relateView) {
            this.hostCls = hostCls;
            this.relateView = relateView;
            this.relateViewParent = (ViewGroup) relateView.getParent();
        }

        @Override
        public void onItemClick(final View view, final int position) {
            Objects.toString(view);
            if (hostCls == null) return;
            // Plays a favorite. The browsed and playing category both become the favorites
            // category, found by indexOf with a KindKey that carries only a name, so the match
            // depends on KindKey's equality.
            AppAdapter.Ins().saveStr("PREV-KIND", AppAdapter.Ins().getStr("CUR-KIND"));
            hostCls.mFavAdapter.setSelIndex(position);
            // Favorites are read from kindVals under the sel_star string, the same name that is
            // then searched for in kindKeys.
            List<Channel> chals = AppMain.kindVals.get(hostCls.mainActivity.getString(R.string.sel_star));
            AppMain.curChalIndex = position;
            Channel selchal = chals.get(position);

            KindKey kk = new KindKey();
            kk.name = hostCls.mainActivity.getString(R.string.sel_star);
            AppMain.selKindIndex = AppMain.kindKeys.indexOf(kk);
            if (AppMain.kindIndex != AppMain.selKindIndex) {
                AppMain.kindIndex = AppMain.selKindIndex;
                AppAdapter.Ins().saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).name);
            }
            if (AppMain.curChal == null || !selchal.name.equals(AppMain.curChal.name)) {
                Utils.sendMsg(hostCls.mainActivity.getMhandle(), 3);
            }
            Utils.sendMsg(hostCls.mainActivity.getMhandle(), 5);
            // Unlike a channel click, this also sends message 18.
            Utils.sendMsg(hostCls.mainActivity.getMhandle(), 18);
        }

        @Override
        public void onItemLongClick(final View view, final int position) {
            if (hostCls == null) return;
            Channel chal = hostCls.mFavAdapter.getItemObject(position);
            hostCls.mainActivity.new FavTask(chal).start();
        }

        @Override
        public void onItemSelected(final View view, int position) {
            if (hostCls == null) return;
            hostCls.mFavAdapter.setSelIndex(position);
        }

        @Override
        public void onItemKeyCode(View view, int keyCode, KeyEvent msg, int position) {
            this.keyCode = keyCode;
            if (hostCls == null) return;
            // DPAD_RIGHT blocks focus in the favorites container, opens the button's parent to
            // focus, and focuses the button given at construction.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ViewGroup vg3 = (ViewGroup) hostCls.favView.getParent();
                Utils.changeViewFocus(vg3, false, false);
                vg3.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                Utils.changeViewFocus(relateViewParent, true, false);
                relateViewParent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                Utils.changeViewFocus(relateView, true, true);
            }
        }

        /**
         * Drops the views as well as the host, so later callbacks return early.
         */
        public void release() {
            relateView = null;
            relateViewParent = null;
            hostCls = null;
        }
    }
}
