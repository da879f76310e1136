/*
 * Runs a TV-style browsing screen with four focus panels: a top bar of buttons, a left list of
 * top-level kinds, a right list of sub-kinds and a five-column movie grid. ExActer is handed
 * mHandler, and the handler's cases load the adapters and chain the next request: kinds first,
 * then message 5, then movie rows in message 3. A panel whose root is at FOCUS_AFTER_DESCENDANTS
 * is open and the others are blocked; key listeners hand focus between panels and onResume
 * restores it in the open one. Listeners and handler are static nested classes whose release()
 * clears the fragment reference, and most of their callbacks then return early.
 */
package com.cr.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeMenuFragment;
import app.menu2.ActionMenu;
import app.menu2.LanguageMenu;

import listeners.RvItemListener;

import com.base.PayLoginActPageEx;
import com.cr.adapters.CKindAdapter;
import com.cr.adapters.MovieAdapter;
import com.cr.adapters.PKindAdapter;
import com.cr.datas.KindBean;
import com.cr.datas.MovieBean;
import com.cr.exact.ExActer;
import com.cr.data.db.cls.DBMgr;
import com.datas.VODMovie;
import com.cr.zalvetor.DetailActivity;
import utils.FragmentObserver;
import com.cr.views.FilterWindow;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import utils.EXUtils;
import utils.OnRecyclerItemTouchListener;

public class MainFragment extends BaseFragment {
    private static final String TAG = MainFragment.class.getSimpleName();

    private View rootV;

    /**
     * Panel roots: each one's descendantFocusability records whether it is open
     * (FOCUS_AFTER_DESCENDANTS) or closed after focus left it (FOCUS_BLOCK_DESCENDANTS), and
     * onResume reads this to pick where focus goes back.
     */
    private RelativeLayout lRootV, contentRootV;
    private RecyclerView lRvV, contentRvV;
    private FrameLayout rRootV;
    private RecyclerView rRvV;
    private Button searchV, favHistoryV;

    //top
    private TextView kindV, pageV, timeV;
    //opLayout
    private LinearLayout opRootV;
    //left
    private PKindAdapter pKindAdapter;
    private RvItemListener pKindListener;
    /**
     * Top-level kind the grid belongs to; set to row 0 when kinds load and to the chosen row on
     * selection, then read by message 5, the fling scans and the grid's left-key check.
     */
    private KindBean curSelVOdKind;

    //内容区
    private MovieAdapter movieAdapter;
    private MovieOnRvItemListener movieListener;
    private MovieOnRecyclerItemTouchListener movieOnRecyclerItemTouchListener;
    //右侧标签
    private CKindAdapter cKindAdapter;
    private RvItemListener cKindListener;

    /**
     * Non-null only while a filter is in use, which is what isFilterMode tests; picking another
     * kind releases it through resetFilterWindow, so message 5 then falls back to the plain kind
     * scan.
     */
    private FilterWindow filterWindow;
    private final ArrayList<VODMovie> vodMovies = new ArrayList<>(); // the filtered page's rows
    /**
     * Built on the first long press and reused afterwards; released in execExDestroy.
     */
    private ActionMenu mainMenuWindow;
    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    /**
     * Top-bar button to refocus when onResume finds the top panel open; set on each click, cleared
     * when focus moves down to the left list, and defaulted to searchV when unset.
     */
    private Button selV;
    private List<Fragment> fragments;
    private MHandler mHandler;
    private ExActer exActer;
    private boolean refreshAllDataFlag;
    private SimpleDateFormat simpleDateFormat;

    /**
     * Creates the handler and the item listeners before onCreateView, which attaches them to the
     * adapters, and starts the filter-data scan straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        mHandler = new MHandler(this);
        pKindListener = new PKindOnRvItemListener(this);
        movieListener = new MovieOnRvItemListener(this);
        cKindListener = new CKindOnRvItemListener(this);
        fragments = new ArrayList<>();
        exActer = ExActer.Ins();
        exActer.scanMediaKindsForServer(getContext(), null); // the filter window's rows (kinds, areas, languages)
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");
        // Each view and adapter is built only while its field is null, so a later onCreateView
        // call reuses the retained tree and adapters rather than building new ones.
        if (rootV == null) {
            rootV = inflater.inflate(R.layout.activity_main, container, false);
        }

        if (lRootV == null) {
            lRootV = rootV.findViewById(R.id.pkindRootV);
        }

        if (rRootV == null) {
            rRootV = rootV.findViewById(R.id.ckindRootV);
        }

        if (contentRootV == null) {
            contentRootV = rootV.findViewById(R.id.mvContentRootV);
        }

        if (kindV == null) {
            kindV = rootV.findViewById(R.id.kindV);
        }
        if (pageV == null) {
            pageV = rootV.findViewById(R.id.pageV);
        }

        /*---------------初始化-RecyclerView-------------*/
        if (lRvV == null) {
            lRvV = rootV.findViewById(R.id.pkindRvV);
            lRvV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        if (rRvV == null) {
            rRvV = rootV.findViewById(R.id.ckindRvV);
            rRvV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        if (contentRvV == null) {
            contentRvV = rootV.findViewById(R.id.mvRvV);
            // The grid's left-key handler relies on the adapter's span count to tell which items
            // sit in the first column.
            contentRvV.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }

        if (pKindAdapter == null) {
            pKindAdapter = new PKindAdapter(lRvV);
            lRvV.setAdapter(pKindAdapter);
            pKindAdapter.addRvItemListener(pKindListener);
        }

        if (cKindAdapter == null) {
            cKindAdapter = new CKindAdapter(getContext(), rRvV);
            rRvV.setAdapter(cKindAdapter);
            cKindAdapter.addRvItemListener(cKindListener);
        }

        if (movieAdapter == null) {
            movieAdapter = new MovieAdapter(contentRvV);
            contentRvV.setAdapter(movieAdapter);
            movieAdapter.addRvItemListener(movieListener);
            movieAdapter.setFocusBorderVisibility(true);
        }

        if (movieOnRecyclerItemTouchListener == null) {
            movieOnRecyclerItemTouchListener = new MovieOnRecyclerItemTouchListener(this, contentRvV);
        }
        contentRvV.addOnItemTouchListener(movieOnRecyclerItemTouchListener);

        if (searchV == null) {
            searchV = rootV.findViewById(R.id.searchV);
        }
        if (favHistoryV == null) {
            favHistoryV = rootV.findViewById(R.id.favHistoryV);
        }
        if (timeV == null) {
            timeV = rootV.findViewById(R.id.timeV);
        }
        if (opRootV == null) {
            opRootV = rootV.findViewById(R.id.opRootV);
        }
        if (mOnClickListener == null) {
            mOnClickListener = new MOnClickListener(this);
        }
        if (mOnKeyListener == null) {
            mOnKeyListener = new MOnKeyListener(this);
        }
        searchV.setOnClickListener(mOnClickListener);
        favHistoryV.setOnClickListener(mOnClickListener);
        searchV.setOnKeyListener(mOnKeyListener);
        favHistoryV.setOnKeyListener(mOnKeyListener);
        // Forces a reload on every view creation, whose reply fills the left list and then the
        // grid.
        refreshAllDatas(true);
        return rootV;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Requests the kind list when the left list is empty or force is set; before onCreateView has
     * built the adapter it returns without a request. The result comes back through mHandler.
     */
    public void refreshAllDatas(boolean force) {
        if (pKindAdapter == null) {
            return;
        }
        pKindAdapter.getItemCount();
        if (pKindAdapter.getItemCount() <= 0 || force) {
            ExActer.Ins().initKindBeans(mHandler, getContext());
        }
    }

    /**
     * Releases and drops the filter window, which ends filter mode; the next showFilterWindow
     * builds a fresh one.
     */
    public void resetFilterWindow() {
        if (filterWindow != null) {
            filterWindow.release();
            filterWindow = null;
        }
    }

    /**
     * The window is built on first use and handed mHandler, so what it sends arrives in this
     * fragment's handler; it is shown over rootV.
     */
    public void showFilterWindow() {
        if (filterWindow == null)
            filterWindow = new FilterWindow(this, mHandler);
        filterWindow.show(rootV);
    }

    /**
     * Builds a new language menu on each call and centres it on the root view.
     */
    public void showLanguageWindow() {
        LanguageMenu languageMenu = new LanguageMenu(this);
        languageMenu.popupWindow.showAtLocation(rootV, Gravity.CENTER, 0, 0);
    }

    public void showMainMenuWindow() {
        if (mainMenuWindow == null)
            mainMenuWindow = new ActionMenu(this);
        mainMenuWindow.popupWindow.showAtLocation(rootV, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Refreshes the clock, then restores focus in the first open panel, checked in the order grid,
     * right list, left list, top bar. For the three lists the restore is posted so it runs on a
     * later pass of the UI thread's message loop, and it is skipped when that list's adapter is
     * empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        String tc = TAG;
        updateTime();

        if (contentRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {//接管焦点
            if ((movieAdapter == null ? 0 : movieAdapter.getItemCount()) > 0) {
                contentRvV.post(new MainFragmentTask(this, 0));
            }
        } else if (rRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {//继续处理rv恢复焦点
            MLog.d(tc, "onResume 2");
            if ((cKindAdapter != null ? cKindAdapter.getItemCount() : 0) > 0) {
                rRvV.post(new MainFragmentTask(this, 1));
            }
        } else if (lRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {//继续处理
            MLog.d(tc, "onResume 3");
            if ((pKindAdapter != null ? pKindAdapter.getItemCount() : 0) > 0) {
                rRvV.post(new MainFragmentTask(this, 2));
            }
        } else if (opRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {//继续处理top
            MLog.d(tc, "onResume 4");
            // Top bar: falls back to the search button when no button was recorded.
            selV = selV == null ? searchV : selV;
            if (selV != null)
                EXUtils.focusV(selV, true, true);

        }
    }

    /**
     * Formats the current time as 24-hour hours and minutes, so 2:05 pm shows 14:05; the formatter
     * is built on first use and dropped in execExDestroy.
     */
    @Override
    public void updateTime() {
        super.updateTime();
        if (simpleDateFormat == null)
            simpleDateFormat = new SimpleDateFormat("HH:mm");
        timeV.setText(simpleDateFormat.format(new Date()));
    }

    // Entry points for the tasks posted from onResume.
    public static void restorePKindSelection(MainFragment fragment) {
        fragment.doRestorePKindSelection();
    }

    public static void restoreMovieSelection(MainFragment fragment) {
        fragment.doRestoreMovieSelection();
    }

    public static void restoreCKindSelection(MainFragment fragment) {
        fragment.doRestoreCKindSelection();
    }

    /**
     * Reselects the index the adapter already holds, bringing focus back to the last chosen item.
     */
    private void doRestoreMovieSelection() {
        movieAdapter.setSelection(movieAdapter.getSelIndex());
    }

    private void doRestoreCKindSelection() {
        cKindAdapter.setSelection(cKindAdapter.getSelIndex());
    }

    private void doRestorePKindSelection() {
        pKindAdapter.setSelection(pKindAdapter.getSelIndex());
    }

    public boolean isFilterMode() {
        return filterWindow != null;
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    /**
     * Unregisters from FragmentObserver, stops ExActer's running loads, then releases the touch
     * listener, menu, key and click listeners, both kind adapters and the handler, nulling each
     * field. The handler's queue is emptied before its host is cleared, so a message still
     * waiting, such as a queued 5, is removed and never handled.
     */
    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");
        FragmentObserver.Ins().unRegFragment(this);

        simpleDateFormat = null;
        exActer.stopInitCkindMovies();
        exActer.stopScanMoviesForServer();
        exActer = null;
        if (movieOnRecyclerItemTouchListener != null) {
            movieOnRecyclerItemTouchListener.release();
            movieOnRecyclerItemTouchListener = null;
        }
        if (mainMenuWindow != null) {
            mainMenuWindow.releaseReferences();
            mainMenuWindow = null;
        }
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if (mOnKeyListener != null) {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        if (pKindAdapter != null) {
            pKindAdapter.release();
            pKindAdapter = null;
        }
        if (cKindAdapter != null) {
            cKindAdapter.release();
            cKindAdapter = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.release();
            mHandler = null;
        }
    }

    @Override
    public void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
    }

    /**
     * Dispatches by msg.what on the UI thread's looper; static and holding the fragment only in
     * hostCls, which release() clears so any later message is dropped.
     */
    public static class MHandler extends Handler {
        private MainFragment hostCls;

        public MHandler(MainFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void handleMessage(Message msg) {
            if (hostCls == null) {
                return;
            }

            switch (msg.what) {
                // Loads movies for the current selection: when the filter window holds a choice,
                // the filtered set for the window's kind starting at 0, otherwise the plain scan
                // for curSelVOdKind.
                case 5:
                    if (hostCls.isFilterMode() && hostCls.filterWindow.getExContent() != null) // FilterWindow's choice
                        ExActer.Ins().initCkindMovies(hostCls.filterWindow.getVodKind(), hostCls.getContext(), hostCls.mHandler, 0, hostCls.filterWindow.getExContent());
                    else ExActer.Ins().scanMovieBeans(hostCls.getContext(), hostCls.mHandler, hostCls.curSelVOdKind);
                    break;
                // Kind list arrived: loads it, makes row 0 the current kind and starts that kind's
                // scan directly rather than through message 5. A missing or empty list changes
                // nothing.
                case 1:
                    ArrayList<KindBean> beansM = msg.getData().getParcelableArrayList(hostCls.getString(R.string.load_datas));
                    if (beansM != null && beansM.size() > 0) {
                        hostCls.pKindAdapter.loadDatas(beansM, 0);
                        hostCls.curSelVOdKind = hostCls.pKindAdapter.getItemObject(0);
                        ExActer.Ins().scanMovieBeans(hostCls.getContext(), hostCls.mHandler, beansM.get(0));
                    }
                    break;
                // Kind list arrived with a follow-up: loads it, makes row 0 current and sends
                // message 5, which honours an active filter.
                case 2:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        if (hostCls.pKindAdapter != null) {
                            hostCls.pKindAdapter.loadDatas(bundle.getParcelableArrayList(hostCls.getString(R.string.load_datas)), 0);
                        }
                        if (hostCls.pKindAdapter.getItemCount() > 0) {
                            hostCls.curSelVOdKind = hostCls.pKindAdapter.getItemObject(0);
                            Utils.sendMsg(hostCls.mHandler, 5);
                        }
                    }
                    break;
                // Movie rows arrived. vodMovies is rebuilt parallel to rows, one entry per
                // position. A VODMovie row stores itself there and is replaced in rows by DBMgr's
                // catalogue row for its mid; any other row stores null and stays as it is. For
                // example rows [VODMovie A, MovieBean B] give the grid [row for A's mid, B] and
                // vodMovies [A, null].
                case 3:
                    Bundle bundle1 = msg.getData();
                    if (bundle1 != null) {
                        if (hostCls.movieAdapter != null) {
                            ArrayList<android.os.Parcelable> rows = bundle1.getParcelableArrayList(hostCls.getString(R.string.load_datas));
                            // filtered pages come as VODMovies: the grid shows their catalogue rows
                            hostCls.vodMovies.clear(); // ... and a click opens the VOD-API movie in DetailFragment
                            for (int i = 0; rows != null && i < rows.size(); i++) {
                                VODMovie vod = rows.get(i) instanceof VODMovie ? (VODMovie) rows.get(i) : null;
                                hostCls.vodMovies.add(vod);
                                if (vod != null) rows.set(i, DBMgr.Ins().queryMoviesById(vod.getMid()));
                            }
                            hostCls.movieAdapter.loadDatas((ArrayList) rows, 0);
                            // Counter starts at item 1; %1d and %2d are minimum widths, so 3 items
                            // prints "(1/ 3)" and 12 items prints "(1/12)".
                            hostCls.pageV.setText(String.format("(%1d/%2d)", 1, hostCls.movieAdapter.getItemCount()));
                            // An empty result while the grid is the open panel closes the grid and
                            // opens the left list, using the same steps as the left key on the
                            // grid's first column.
                            if (hostCls.movieAdapter.getItemCount() <= 0 && hostCls.contentRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                                hostCls.movieAdapter.setFocusBorderVisibility(false);
                                hostCls.movieAdapter.clearSelVFocus();
                                EXUtils.focusV(hostCls.contentRootV, false, false);
                                EXUtils.focusV(hostCls.contentRvV, false, false);
                                hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                EXUtils.focusV(hostCls.lRootV, true, false);
                                EXUtils.focusV(hostCls.lRvV, true, true);
                                hostCls.lRvV.post(new ListenerReleaseTask(this, 6));
                            }
                        }
                    }
                    // Runs for every message 3, even when the bundle is missing.
                    hostCls.movieListener.resetCacheKeyCode();
                    break;
                // Filter choices as three lists (category, area, language) for the filter window;
                // dropped when no window is open.
                case 23:
                    Bundle bundle2 = msg.getData();
                    if (bundle2 != null) {
                        ArrayList baseFilterBeans = bundle2.getParcelableArrayList(hostCls.getString(R.string.load_filter_category_datas));
                        ArrayList baseFilterBeans2 = bundle2.getParcelableArrayList(hostCls.getString(R.string.load_filter_area_datas));
                        ArrayList baseFilterBeans3 = bundle2.getParcelableArrayList(hostCls.getString(R.string.load_filter_language_datas));
                        if (hostCls.filterWindow != null) {
                            hostCls.filterWindow.initDatas(baseFilterBeans, baseFilterBeans2, baseFilterBeans3);
                        }
                    }
                    break;
                // Shows a toast only when the parameter array holds exactly 4 ints, passed in
                // order to EXUtils.showToast; a missing array or any other length shows nothing.
                case 6:
                    Bundle dd = msg.getData();
                    if (dd != null) {
                        String toastStr = dd.getString(hostCls.getString(R.string.info_key));
                        int[] sizeAndColor = dd.getIntArray(hostCls.getString(R.string.toast_params_key));
                        if ((sizeAndColor == null ? 0 : sizeAndColor.length) == 4)
                            EXUtils.showToast(hostCls.getActivity(), toastStr, sizeAndColor[0], sizeAndColor[1], sizeAndColor[2], sizeAndColor[3]);
                    }
                    break;
            }
        }

        /**
         * The left root is reopened before the adapter is asked to retake focus, since a parent at
         * FOCUS_BLOCK_DESCENDANTS keeps its children from taking focus.
         */
        private void doResumeLeftFocus() {
            hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.pKindAdapter.resumeFocusV(true);
        }

        /**
         * Static entry point into the instance method, for use by posted tasks.
         */
        public static void resumeLeftFocus(MHandler mHandler) {
            mHandler.doResumeLeftFocus();
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Key handling for the top-bar buttons; key-up events are ignored, and every path returns
     * false so the event is never consumed here.
     */
    public static class MOnKeyListener implements View.OnKeyListener {

        private MainFragment hostCls;

        public MOnKeyListener(MainFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (hostCls == null) {
                return false;
            }

            if (event.getAction() == KeyEvent.ACTION_UP)
                return false;
            switch (keyCode) {
                // Down from the top bar: the top panel loses focus and is blocked, the left root
                // takes focus and the rest of the hand-off is posted; selV is cleared so a later
                // restore starts at searchV.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    //下移
                    EXUtils.focusV(hostCls.opRootV, false, false);
                    hostCls.opRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    EXUtils.focusV(hostCls.lRootV, true, false);
                    hostCls.lRootV.post(new ListenerReleaseTask(this, 7));
                    hostCls.selV = null;
                    break;
            }
            return false;
        }

        private void doResumeLeftFocus() {
            hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.pKindAdapter.resumeFocusV(true);
        }

        public static void resumeLeftFocus(MOnKeyListener listener) {
            listener.doResumeLeftFocus();
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Records the clicked top-bar button for onResume's restore; the history button swaps in
     * HomeMenuFragment, which requires the host activity to be a PayLoginActPageEx.
     */
    public static class MOnClickListener implements View.OnClickListener {

        private MainFragment hostCls;

        public MOnClickListener(MainFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null) {
                return;
            }

            hostCls.selV = (Button) v;
            switch (v.getId()) {
                case R.id.favHistoryV:
                    ((PayLoginActPageEx) hostCls.getActivity()).changeFragment(new HomeMenuFragment());
                    break;
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Touch handling on the grid: a long press opens the action menu, and each fling stops the
     * running scans, then in filter mode with a current kind starts a new filtered scan. A tap
     * does nothing here.
     */
    public static class MovieOnRecyclerItemTouchListener extends OnRecyclerItemTouchListener {
        private MainFragment hostCls;

        public MovieOnRecyclerItemTouchListener(MainFragment fragment, RecyclerView recyclerView) {
            super(recyclerView);
            hostCls = fragment;
        }

        @Override
        public void onItemClick(View childView) {

        }

        @Override
        public void onItemLongClick(View childView) {
            hostCls.showMainMenuWindow();
        }

        @Override
        public void onFlingUp() {
            MLog.d(TAG, "onFlingUp");
            ExActer ep = ExActer.Ins();
            ep.stopScanMoviesForServer();
            ep.stopScanMovies();
            // Scans are stopped on every fling. A filtered page turns back a page (a kind's grid
            // holds all its movies).
            if (hostCls.curSelVOdKind != null && hostCls.isFilterMode() && hostCls.filterWindow.getExContent() != null) {
                // Differs from onFlingDown only in the first boolean, true here; the other values
                // repeat the filter window's kind and choice.
                ep.scanMovies(hostCls.filterWindow.getVodKind(), hostCls.getContext(), true, false, hostCls.mHandler, 0, hostCls.filterWindow.getExContent());
            }
        }

        @Override
        public void onFlingDown() {
            ExActer ep = ExActer.Ins();
            ep.stopScanMoviesForServer();
            ep.stopScanMovies();
            if (hostCls.curSelVOdKind != null && hostCls.isFilterMode() && hostCls.filterWindow.getExContent() != null) {
                ep.scanMovies(hostCls.filterWindow.getVodKind(), hostCls.getContext(), false, false, hostCls.mHandler, 0, hostCls.filterWindow.getExContent());
            }
        }

        @Override
        public void release() {
            super.release();
            hostCls = null;
        }
    }

    /**
     * Item events for the right sub-kind list.
     */
    public static class CKindOnRvItemListener implements RvItemListener {

        private MainFragment hostCls;

        public CKindOnRvItemListener(MainFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null) {
                return;
            }

            // The adapter calls are wrapped around the selection change only when the right panel
            // is blocked; while the panel is open a click is a plain selection.
            int idle = hostCls.rRootV.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS ? 1 : 0;
            if (idle != 0) {
                hostCls.cKindAdapter.resumeFocusV(false);
            }
            handleItemEvent(view, position);
            if (idle != 0) {
                hostCls.cKindAdapter.marketFocusV();
            }
        }

        /**
         * Acts only on a new position, so reselecting the current sub-kind does nothing. Both
         * running loads are stopped before the index changes, the filter window is dropped so
         * message 5 takes the plain scan, and message 5 is then sent through Utils.sendMsg with
         * 100L.
         */
        public void handleItemEvent(View view, int position) {
            if (position != hostCls.cKindAdapter.getSelIndex()) {
                ExActer ex = ExActer.Ins();
                ex.stopScanMoviesForServer();
                ex.stopInitCkindMovies();
                hostCls.cKindAdapter.setSelIndex(position);
                //切换新条件后清空
                hostCls.resetFilterWindow();
                Utils.sendMsg(hostCls.mHandler, 5, 100L);
            }
        }

        /**
         * Moving focus onto a row reloads too, so stepping through the list with the keys changes
         * the grid.
         */
        @Override
        public void onItemSelected(View view, int position) {
            MLog.d(TAG, "CKind onItemSelected " + position);
            if (hostCls == null) {
                return;
            }

            handleItemEvent(view, position);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        /**
         * Opens the grid to descendant focus before selecting its first item, for the same reason
         * as the left-panel resume.
         */
        private void doResumeMovieFocus() {
            hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.movieAdapter.setSelection(0);
        }

        private void doResumeLeftFocus() {
            hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.pKindAdapter.resumeFocusV(true);
        }

        @Override
        public void onItemKey(View view, int position, KeyEvent event, int keyCode) {
            if (hostCls == null) {
                return;
            }

            // Up from the first row leaves for the left list: the adapter marks its item, root and
            // list drop focus, the root is blocked, the left root takes focus and the rest is
            // posted.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (position == 0) {
                        MLog.d(TAG, String.format("onItemKey position=%d KEYCODE_DPAD_UP", position));
                        hostCls.cKindAdapter.marketFocusV();
                        EXUtils.focusV(hostCls.rRootV, false, false);
                        EXUtils.focusV(hostCls.rRvV, false, false);
                        hostCls.rRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(hostCls.lRootV, true, false);
                        hostCls.lRvV.post(new MainKindListenerTask(this, 1));
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right moves into the grid only when it has items; with an empty grid nothing
                    // is done here.
                    if (hostCls.movieAdapter.getItemCount() > 0) {
                        //移除左右焦点--获取本地焦点
                        hostCls.movieAdapter.setFocusBorderVisibility(false);
                        hostCls.cKindAdapter.marketFocusV();
                        EXUtils.focusV(hostCls.rRootV, false, false);
                        EXUtils.focusV(hostCls.rRvV, false, false);
                        hostCls.rRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(hostCls.contentRootV, true, false);
                        hostCls.contentRvV.post(new MainKindListenerTask(this, 0));
                    }
                    break;
            }
        }

        public static void resumeMovieFocus(CKindOnRvItemListener listener) {
            listener.doResumeMovieFocus();
        }

        public static void resumeLeftFocus(CKindOnRvItemListener listener) {
            listener.doResumeLeftFocus();
        }

        @Override
        public void release() {
            hostCls = null;
        }
    }

    /**
     * Item events for the left top-level kind list; unlike the right list it also updates
     * curSelVOdKind.
     */
    public static class PKindOnRvItemListener implements RvItemListener {


        private MainFragment hostCls;

        public PKindOnRvItemListener(MainFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null) {
                return;
            }

            // Wrapped like the right list's click, but on every click rather than only while the
            // panel is blocked.
            hostCls.pKindAdapter.resumeFocusV(false);
            handleItemEvent(view, position);
            hostCls.pKindAdapter.marketFocusV();
        }

        /**
         * Same steps as the right list's handler, plus setting curSelVOdKind from the adapter, so
         * message 5 scans the newly chosen kind.
         */
        public void handleItemEvent(View view, int position) {
            if (position != hostCls.pKindAdapter.getSelIndex()) {
                ExActer ex = ExActer.Ins();
                ex.stopScanMoviesForServer();
                ex.stopInitCkindMovies();
                hostCls.pKindAdapter.setSelIndex(position);
                hostCls.curSelVOdKind = hostCls.pKindAdapter.getItemObject(position);
                //切换新条件后清空
                hostCls.resetFilterWindow();
                Utils.sendMsg(hostCls.mHandler, 5, 100L);
            }
        }

        @Override
        public void onItemSelected(View view, int position) {
            MLog.d(TAG, String.format("PKind onItemSelected %d", position));
            if (hostCls == null) {
                return;
            }

            handleItemEvent(view, position);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemKey(View view, int position, KeyEvent event, int keyCode) {
            if (hostCls == null) {
                return;
            }

            switch (keyCode) {
                // Right enters the grid only when it has items; the grid's cached key is reset
                // before the grid root takes focus.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    //移除左右焦点
                    if (hostCls.movieAdapter.getItemCount() > 0) {
                        hostCls.pKindAdapter.marketFocusV();
                        EXUtils.focusV(hostCls.lRootV, false, false);
                        EXUtils.focusV(hostCls.lRvV, false, false);
                        hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                        hostCls.movieListener.resetCacheKeyCode();

                        EXUtils.focusV(hostCls.contentRootV, true, false);
                        hostCls.contentRvV.post(new ListenerReleaseTask(this, 9));
                        break;
                    }
            }
        }

        private void doResumeMovieFocus() {
            hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.movieAdapter.setSelection(0);
        }

        public static void resumeMovieFocus(PKindOnRvItemListener listener) {
            listener.doResumeMovieFocus();
        }

        @Override
        public void release() {
            hostCls = null;
        }
    }

    /**
     * Item events for the grid. cacheKeyCode is -1 for none, or the key that last moved focus out
     * of the grid to the left; it is reset when new rows load and when the left list hands focus
     * back to the grid.
     */
    public static class MovieOnRvItemListener implements RvItemListener {

        private MainFragment hostCls;
        private int cacheKeyCode;

        public MovieOnRvItemListener(MainFragment hostCls) {
            this.hostCls = hostCls;
            resetCacheKeyCode();
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null) {
                return;
            }

            MLog.d(TAG, "custom onItemClick " + view);
            MovieBean movieBean = hostCls.movieAdapter.getItemObject(position);
            if (movieBean == null) {
                return;
            }
            Activity activity = hostCls.getActivity();
            // A position holding a VODMovie opens DetailFragment inside this activity, which must
            // be a PayLoginActPageEx; any other item, including any position past the end of
            // vodMovies, starts DetailActivity with its MovieBean under "data".
            if (position < hostCls.vodMovies.size() && hostCls.vodMovies.get(position) != null) {
                ((PayLoginActPageEx) activity).changeFragment(DetailFragment.newInstance(activity, hostCls.vodMovies.get(position)));
                return;
            }
            Intent detailIn = new Intent(activity, DetailActivity.class);
            detailIn.putExtra("data", movieBean);
            activity.startActivity(detailIn);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemSelected(View view, int position) {
            if (hostCls == null) {
                return;
            }

            hostCls.movieAdapter.setSelIndex(position);
            // Counter is 1-based: position 4 of 12 prints "(5/12)".
            hostCls.pageV.setText(String.format("(%1d/%2d)", position + 1, hostCls.movieAdapter.getItemCount()));
        }

        @Override
        public void onItemKey(View view, int position, KeyEvent event, int keyCode) {
            if (hostCls == null) {
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    // Left leaves the grid only from its first column and only when a kind is
                    // current; with a span count of 5, positions 0, 5 and 10 qualify and position
                    // 6 does not.
                    if (position % hostCls.movieAdapter.getSpanCount() == 0 && hostCls.curSelVOdKind != null) {
                        MLog.d(TAG, "onItemKey uiPageIndex = ");
                        hostCls.movieAdapter.setFocusBorderVisibility(false);
                        hostCls.movieAdapter.clearSelVFocus();
                        EXUtils.focusV(hostCls.contentRootV, false, false);
                        EXUtils.focusV(hostCls.contentRvV, false, false);
                        hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(hostCls.lRootV, true, false);
                        EXUtils.focusV(hostCls.lRvV, true, true);
                        hostCls.rRvV.post(new ListenerReleaseTask(this, 8));
                        cacheKeyCode = keyCode;
                    }
                    break;
            }
        }

        public static void resumeLeftFocus(MovieOnRvItemListener itemListener) {
            itemListener.doResumeLeftFocus();
        }

        /**
         * Reopens the left root before the kind adapter retakes focus; the reached panel must be
         * unblocked first.
         */
        private void doResumeLeftFocus() {
            hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.pKindAdapter.resumeFocusV(true);
        }

        /**
         * -1 marks that no key is cached.
         */
        public void resetCacheKeyCode() {
            cacheKeyCode = -1;
        }

        @Override
        public void release() {
            hostCls = null;
        }
    }
}
