/*
 * Shows the movies of one actor on a key-driven (D-pad) screen. The screen has a left list of
 * parent kinds, a right list of child kinds, a six-column movie grid, and a top bar with search
 * and a button to the home menu. Loading runs through the ExActer singleton, which is handed
 * mHandler and reports back with numbered messages; the handler turns these into adapter loads,
 * further scans, toasts and filter options. Focus passes between the four areas by switching each
 * container between FOCUS_AFTER_DESCENDANTS and FOCUS_BLOCK_DESCENDANTS, and onResume reads those
 * flags to decide where to restore the selection. Nested static helpers reach the fragment only
 * through a hostCls field; execExDestroy stops ExActer's jobs and calls release() on the handler
 * and several helpers to clear it.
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
import com.cr.datas.ActorBean;
import com.cr.datas.KindBean;
import com.cr.datas.MovieBean;
import com.cr.exact.ExActer;
import com.cr.views.FilterWindow;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.cr.zalvetor.DetailActivity;

import base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import utils.EXUtils;
import utils.FragmentObserver;
import utils.OnRecyclerItemTouchListener;

/**
 * Each view, adapter and listener below is looked up or built only while its field is still null.
 * A second onCreateView on the same instance therefore reuses the existing tree together with its
 * loaded data and selections.
 */
public class ActorFragment extends BaseFragment {
    private final static String TAG = ActorFragment.class.getSimpleName();

    /**
     * Inflated once and kept for the fragment's lifetime, so coming back to this page returns the
     * same view tree rather than a fresh one.
     */
    private View                rootV;
    /**
     * The four focus areas: top operation bar, left parent-kind list, right child-kind list and
     * movie grid. An area whose container is set to FOCUS_AFTER_DESCENDANTS counts as the active
     * one; a blocked area cannot take focus.
     */
    private LinearLayout        opRootV;
    private RelativeLayout      lRootV;
    private FrameLayout         rRootV;
    private RelativeLayout      contentRootV;

    private TextView kindV;
    private TextView pageV;
    private TextView actorTitleV;
    /**
     * Last top-bar button clicked. onResume refocuses it when the bar is active, falling back to
     * searchV, and moving down out of the bar clears it.
     */
    private Button   selV;
    private Button   searchV;
    private Button   favHistoryV;
    private TextView timeV;

    private RecyclerView contentRvV;
    private RecyclerView lRvV;
    private RecyclerView rRvV;

    private ExActer   exActer;
    private PKindAdapter pKindAdapter;
    private CKindAdapter cKindAdapter;
    private MovieAdapter movieAdapter;
    private boolean refreshAllDataFlag;

    private MOnClickListener mOnClickListener;
    private MOnKeyListener   mOnKeyListener;
    private RvItemListener   pKindListener;
    private RvItemListener   cKindListener;
    private MovieOnRvItemListener           movieListener;
    private MovieOnRecyclerItemTouchListener movieOnRecyclerItemTouchListener;

    /**
     * Built on first use by showMainMenuWindow and then reused; execExDestroy releases it.
     */
    private ActionMenu mainMenuWindow;
    /**
     * Non-null exactly while filter mode is on, as isFilterMode reports. Any change of kind
     * selection releases it through resetFilterWindow.
     */
    private FilterWindow filterWindow;

    /**
     * Built in onCreate with no Looper argument, so it delivers ExActer's results on the thread
     * that created the fragment.
     */
    private MHandler mHandler;
    private List<Fragment>       fragments;
    /**
     * Parent kind whose movies the grid shows. Message 5 scans movies for it, and the grid hands
     * focus back to the left list only while it is set.
     */
    private KindBean curSelVOdKind;

    private SimpleDateFormat simpleDateFormat;
    /**
     * Actor whose movies are listed. It comes from the one-argument constructor, or is rebuilt
     * from the "actor" argument in onCreate.
     */
    private ActorBean actorBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        // The listeners are created here, before onCreateView, because onCreateView attaches them
        // to the adapters it builds.
        mHandler = new MHandler(this);
        pKindListener = new PKindOnRvItemListener(this);
        movieListener = new MovieOnRvItemListener(this);
        cKindListener = new CKindOnRvItemListener(this);

        fragments = new ArrayList<>();
        exActer = ExActer.Ins();
        // After the system re-creates the fragment through the empty constructor, actorBean is
        // null and only the name is restored. getArguments() must then still hold the bundle
        // written by the other constructor.
        if (actorBean == null) {
            actorBean = new ActorBean();
            actorBean.setName(getArguments().getString("actor"));
        }
    }

    /**
     * For the system's re-creation of the fragment: onCreate takes the actor's name from the
     * arguments.
     */
    public ActorFragment() {
    }

    /**
     * Also stores the name in the arguments, so that onCreate can rebuild the actor after the
     * system re-creates the fragment without this constructor.
     */
    public ActorFragment(ActorBean actorBean) {
        this.actorBean = actorBean;
        Bundle bundle = new Bundle();
        bundle.putString("actor", actorBean.getName());
        setArguments(bundle);
    }

    /**
     * Builds the views once, wires the adapters to the item listeners and the top-bar buttons to
     * the click and key listeners, then forces a data reload. The forced reload happens on every
     * call, even when the view tree is reused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");
        if (rootV == null) {
            rootV = inflater.inflate(R.layout.cr_page_actor, container, false);
        }

        if (lRootV == null) {
            lRootV = rootV.findViewById(R.id.l_root);
        }

        if (rRootV == null) {
            rRootV = rootV.findViewById(R.id.r_root);
        }

        if (contentRootV == null) {
            contentRootV = rootV.findViewById(R.id.movie_root);
        }

        if (kindV == null) {
            kindV = rootV.findViewById(R.id.kind);
        }

        if (pageV == null) {
            pageV = rootV.findViewById(R.id.page);
        }

        if (lRvV == null) {
            lRvV = rootV.findViewById(R.id.l_rv);
            LinearLayoutManager lrlm = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
            lRvV.setLayoutManager(lrlm);
        }

        if (rRvV == null) {
            rRvV = rootV.findViewById(R.id.r_rv);
            LinearLayoutManager rrlm = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
            rRvV.setLayoutManager(rrlm);
        }

        if (contentRvV == null) {
            contentRvV = rootV.findViewById(R.id.movie_rv);
            // Six movies per grid row.
            contentRvV.setLayoutManager(new GridLayoutManager(this.getContext(), 6));
        }

        // Adapters are created once and attached with their item listeners. Each adapter reports
        // item clicks, selections and keys to one of the nested RvItemListener classes below.
        if (pKindAdapter == null) {
            pKindAdapter = new PKindAdapter(lRvV);
            lRvV.setAdapter(pKindAdapter);
            pKindAdapter.addRvItemListener(pKindListener);
        }

        if (cKindAdapter == null) {
            cKindAdapter = new CKindAdapter(this.getContext(), rRvV);
            rRvV.setAdapter(cKindAdapter);
            cKindAdapter.addRvItemListener(cKindListener);
        }

        if (movieAdapter == null) {
            movieAdapter = new MovieAdapter(contentRvV);
            contentRvV.setAdapter(movieAdapter);
            movieAdapter.addRvItemListener(movieListener);
            // The grid starts with its focus border shown. Focus handovers that move away from the
            // grid turn the border off.
            movieAdapter.setFocusBorderVisibility(true);
        }

        // Handles touch on the grid: long-press opens the main menu and flings stop the running
        // scans.
        if (movieOnRecyclerItemTouchListener == null) {
            movieOnRecyclerItemTouchListener = new MovieOnRecyclerItemTouchListener(this, contentRvV);
        }
        contentRvV.addOnItemTouchListener(movieOnRecyclerItemTouchListener);

        if (searchV == null) {
            searchV = rootV.findViewById(R.id.search);
        }

        if (favHistoryV == null) {
            favHistoryV = rootV.findViewById(R.id.v_f_h);
        }

        if (timeV == null) {
            timeV = rootV.findViewById(R.id.time);
        }

        if (actorTitleV == null) {
            actorTitleV = rootV.findViewById(R.id.actor_title);
        }

        if (opRootV == null) {
            opRootV = rootV.findViewById(R.id.operate_root);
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

        // Title is the actor's name followed by a fixed string resource.
        actorTitleV.setText(actorBean.getName() + this.getContext().getString(R.string.nineteen));
        // A selected TextView is what lets a marquee-ellipsized title scroll when the name is too
        // long to fit.
        actorTitleV.setSelected(true);

        // Forced, so the actor's data is requested even when the parent-kind list already has
        // items.
        refreshAllDatas(true);

        return rootV;
    }


    /**
     * Refreshes the clock, then restores focus in whichever area is still marked active. Areas are
     * checked in the order grid, child kinds, parent kinds, top bar. For the three lists the
     * restore is posted as a task with a code naming the area, and only when that list's adapter
     * has items.
     */
    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
        updateTime();

        if (contentRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            MLog.d(TAG, "onResume 1");
            if ((movieAdapter == null ? 0 : movieAdapter.getItemCount()) > 0) {
                contentRvV.post(new ActorFragmentTask(this, 0));
            }
        } else if (rRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            MLog.d(TAG, "onResume 2");
            if ((cKindAdapter == null ? 0 : cKindAdapter.getItemCount()) > 0) {
                rRvV.post(new ActorFragmentTask(this, 1));
            }
        } else if (lRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            MLog.d(TAG, "onResume 3");
            if ((pKindAdapter == null ? 0 : pKindAdapter.getItemCount()) > 0) {
                rRvV.post(new ActorFragmentTask(this, 2));
            }
        } else if (opRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            MLog.d(TAG, "onResume 4");
            // No button was remembered yet, so the top bar falls back to the search button.
            if (selV == null) {
                selV = searchV;
            }
            if (selV != null) {
                EXUtils.focusV(selV, true, true);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    @Override
    public void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
    }

    /**
     * Teardown hook used in place of onDestroy. It unregisters from FragmentObserver, stops the
     * actor and server scans in ExActer, and releases the helpers so their hostCls references are
     * cleared.
     */
    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");
        FragmentObserver.Ins().unRegFragment(this);
        simpleDateFormat = null;

        exActer.stopInitCkindMovies();
        exActer.stopScanMoviesForServer();
        // Later code in this class reaches ExActer through ExActer.Ins() rather than this field.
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
            // Pending messages are dropped before the handler's host is cleared. This includes a
            // delayed message 5 from a kind selection.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.release();
            mHandler = null;
        }
    }

    /**
     * Asks ExActer to load this actor's parent kinds, with results arriving through mHandler as
     * message 1 or 2. Without forced it returns when the parent-kind list already has items. It
     * also returns before onCreateView has built that adapter.
     */
    public void refreshAllDatas(boolean forced) {
        if (pKindAdapter == null) {
            return;
        }


        pKindAdapter.getItemCount();
        if (pKindAdapter.getItemCount() > 0) {
            if (!forced) {
                return;
            }
        }
        ExActer.Ins().initMovieByActor(mHandler, getContext(),actorBean);



    }

    /**
     * Leaves filter mode. The next showFilterWindow builds a fresh window.
     */
    public void resetFilterWindow() {
        if (filterWindow != null) {
            filterWindow.release();
            filterWindow = null;
        }
    }

    /**
     * The window is built with mHandler, so filter options come back as message 23 and are passed
     * to initDatas.
     */
    public void showFilterWindow() {
        if (filterWindow == null) {
            filterWindow = new FilterWindow(this, mHandler);
        }

        filterWindow.show(rootV);

    }

    /**
     * A new language menu is built on every call and shown centred over the page.
     */
    public void showLanguageWindow() {
        LanguageMenu languageMenu = new LanguageMenu(this);
        languageMenu.popupWindow.showAtLocation(rootV, Gravity.CENTER, 0, 0);
    }

    /**
     * Built on first use and then reused; it is centred over the page.
     */
    public void showMainMenuWindow() {
        if (mainMenuWindow == null) {
            mainMenuWindow = new ActionMenu(this);
        }

        mainMenuWindow.popupWindow.showAtLocation(rootV, Gravity.CENTER, 0, 0);

    }

    /**
     * Shows the current time as a 24-hour HH:mm string, for example 09:30 or 21:05. The formatter
     * is created lazily because execExDestroy nulls it.
     */
    @Override
    public void updateTime() {
        super.updateTime();
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("HH:mm");
        }
        timeV.setText(simpleDateFormat.format(new Date()));
    }



    /**
     * Static entry points that take the fragment as an argument and re-apply an adapter's
     * remembered selection index.
     */
    public static void restoreMovieSelection(ActorFragment actorFragment) {

        actorFragment.selectMovieIndex();
    }

    public static void restoreCKindSelection(ActorFragment actorFragment) {
        actorFragment.selectKindIndex();
    }

    public static void restorePKindSelection(ActorFragment actorFragment) {
        actorFragment.selectPKindIndex();
    }

    /**
     * Moves the grid selection back to the index the adapter last recorded. onItemSelected below
     * keeps that index current.
     */
    private void selectMovieIndex() {
        movieAdapter.setSelection(movieAdapter.getSelIndex());
    }

    private void selectKindIndex() {
        cKindAdapter.setSelection(cKindAdapter.getSelIndex());
    }

    private void selectPKindIndex() {


        pKindAdapter.setSelection(pKindAdapter.getSelIndex());
    }


    public boolean isFilterMode() {
        return filterWindow != null;
    }

    /**
     * Static, so it holds the fragment only through hostCls. Messages handled after release()
     * cleared it are ignored.
     */
    public static class MHandler extends Handler {
        private ActorFragment hostCls;

        public MHandler(ActorFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void handleMessage(Message msg) {
            if (hostCls == null) {
                return;
            }


            // Codes 1, 2, 3, 6 and 23 carry results in the message bundle. Code 5 is also sent by
            // this class to start a movie scan.
            switch (msg.what) {
                // Parent kinds arrive; the first one becomes the current kind and its movies are
                // scanned straight away. A missing or empty list leaves the page unchanged.
                case 1:
                    List<KindBean> kindBeanList = msg.getData().getParcelableArrayList(hostCls.getString(R.string.load_datas));
                    if (kindBeanList != null && kindBeanList.size() > 0) {
                        hostCls.pKindAdapter.loadDatas(kindBeanList, 0);
                        hostCls.curSelVOdKind = hostCls.pKindAdapter.getItemObject(0);
                        //加载影片
                        ExActer.Ins().scanMovieBeans(hostCls.getContext(), hostCls.mHandler, kindBeanList.get(0));

                    }

                    break;

                // Parent kinds arrive, as in case 1. Here the first kind's scan is requested by
                // queueing message 5 rather than calling ExActer directly, and only when the
                // loaded list has at least one item.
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

                // Scans movies for curSelVOdKind as it stands when this message runs, not when it
                // was sent.
                case 5:
                    ExActer.Ins().scanMovieBeans(hostCls.getContext(), hostCls.mHandler, hostCls.curSelVOdKind);
                    break;
                // Shows a toast from the bundle's text and position array. The toast is skipped
                // unless the array has exactly four values.
                case 6:
                    Bundle bundle2 = msg.getData();
                    if (bundle2 != null) {
                        String content = bundle2.getString(hostCls.getString(R.string.info_key));
                        int[] pos = bundle2.getIntArray(hostCls.getString(R.string.toast_params_key));
                        if ((pos == null ? 0 : pos.length) == 4) {
                            EXUtils.showToast(hostCls.getActivity(), content, pos[0], pos[1], pos[2], pos[3]);
                        }
                    }
                    break;
                // Movies for the current kind arrive and replace the grid's contents.
                case 3:
                    Bundle bundle3 = msg.getData();
                    if (bundle3 != null) {
                        if (hostCls.movieAdapter != null) {
                            hostCls.movieAdapter.loadDatas(bundle3.getParcelableArrayList(hostCls.getString(R.string.load_datas)), 0);
                            // If the new list is empty while the grid is the active area, focus
                            // would be left with nothing to land on. So the border and selection
                            // are cleared, the grid is blocked, and the left list gets focus
                            // instead.
                            if(hostCls.movieAdapter.getItemCount()<=0
                                    &&hostCls.contentRootV.getDescendantFocusability()== ViewGroup.FOCUS_AFTER_DESCENDANTS){
                                hostCls.movieAdapter.setFocusBorderVisibility(false);
                                hostCls.movieAdapter.clearSelVFocus();
                                EXUtils.focusV(hostCls.contentRootV, false, false);
                                EXUtils.focusV(hostCls.contentRvV, false, false);
                                hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                EXUtils.focusV(hostCls.lRootV, true, false);
                                EXUtils.focusV(hostCls.lRvV, true, true);
                                hostCls.lRvV.post(new ListenerReleaseTask(this, 0));
                            }
                        }
                    }
                    // Clears the key remembered by the grid's left-edge handler after every movie
                    // load.
                    hostCls.movieListener.resetCacheKeyCode();
                    break;
                // The three lists are passed on only while the filter window exists; after it has
                // been released they are dropped.
                case 23:
                    // filter options for the filter window
                    Bundle filterBundle = msg.getData();
                    if (filterBundle != null) {
                        ArrayList firstFilters = filterBundle.getParcelableArrayList(hostCls.getString(R.string.load_filter_category_datas));
                        ArrayList secondFilters = filterBundle.getParcelableArrayList(hostCls.getString(R.string.load_filter_area_datas));
                        ArrayList thirdFilters = filterBundle.getParcelableArrayList(hostCls.getString(R.string.load_filter_language_datas));
                        if (hostCls.filterWindow != null) {
                            hostCls.filterWindow.initDatas(firstFilters, secondFilters, thirdFilters);
                        }
                    }
                    break;
            }
        }

        /**
         * Reopens the parent-kind area and returns focus to its remembered item; reached through
         * the static restoreKindFocus.
         */
        private void focusKindListFirst() {
            hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.pKindAdapter.resumeFocusV(true);
        }

        public static void restoreKindFocus(MHandler mHandler) {
            mHandler.focusKindListFirst();
        }

        public void release() {
            hostCls = null;
        }

    }


    /**
     * Drives the parent-kind list. Moving to or clicking a different kind stops the running scans,
     * records the kind as current, drops filter mode and queues message 5 after 100 ms.
     */
    public static class PKindOnRvItemListener implements RvItemListener {
        private ActorFragment hostCls;

        public PKindOnRvItemListener(ActorFragment hostCls) {
            this.hostCls = hostCls;
        }

        public void handleItemEvent(View view, int position) {
            // Landing on the kind that is already selected does nothing, so the current scan is
            // not restarted.
            if (position != hostCls.pKindAdapter.getSelIndex()) {
                ExActer exActer = ExActer.Ins();
                exActer.stopScanMoviesForServer();
                exActer.stopInitCkindMovies();

                hostCls.pKindAdapter.setSelIndex(position);

                hostCls.curSelVOdKind = hostCls.pKindAdapter.getItemObject(position);

                hostCls.resetFilterWindow();


                Utils.sendMsg(hostCls.mHandler, 5, 100L);
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null) {
                return;
            }

            // The click is wrapped between resumeFocusV(false) and marketFocusV. marketFocusV is
            // the same call used when focus leaves this list to the right.
            hostCls.pKindAdapter.resumeFocusV(false);
            handleItemEvent(view, position);
            hostCls.pKindAdapter.marketFocusV();


        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemSelected(View view, int position) {
            MLog.d(TAG, String.format("PKind onItemSelected %d", position));
            if (hostCls == null) {
                return;
            }


            handleItemEvent(view, position);

        }

        /**
         * Right moves focus to the grid only when the grid has movies. With an empty grid the key
         * is left to the list's normal handling.
         */
        @Override
        public void onItemKey(View view, int position, KeyEvent event, int KeyCode) {
            if (hostCls == null) {
                return;
            }
            switch (KeyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (hostCls.movieAdapter.getItemCount() > 0) {
                        hostCls.pKindAdapter.marketFocusV();
                        EXUtils.focusV(hostCls.lRootV, false, false);
                        EXUtils.focusV(hostCls.lRvV, false, false);
                        // The left area is blocked so its items cannot take focus back while the
                        // grid is active.
                        hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                        hostCls.movieListener.resetCacheKeyCode();

                        EXUtils.focusV(hostCls.contentRootV, true, false);
                        hostCls.contentRvV.post(new ListenerReleaseTask(this, 3));
                    }
                    break;
            }

        }

        @Override
        public void release() {
            hostCls = null;
        }

        public static void restoreMovieFocus(PKindOnRvItemListener pKindOnRvItemListener) {
            pKindOnRvItemListener.focusMovieListFirst();
        }

        /**
         * Opens the grid area and selects its first movie.
         */
        private void focusMovieListFirst() {
            hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.movieAdapter.setSelection(0);
        }
    }


    /**
     * Drives the child-kind list. A new child kind does not change curSelVOdKind, so the queued
     * message 5 rescans the current parent kind.
     */
    public static class CKindOnRvItemListener implements RvItemListener {
        private ActorFragment hostCls;

        public CKindOnRvItemListener(ActorFragment hostCls) {

            this.hostCls = hostCls;
        }

        public void handleItemEvent(View view, int position) {
            if (position != hostCls.cKindAdapter.getSelIndex()) {
                ExActer exActer = ExActer.Ins();
                exActer.stopScanMoviesForServer();
                exActer.stopInitCkindMovies();

                hostCls.cKindAdapter.setSelIndex(position);


                hostCls.resetFilterWindow();

                Utils.sendMsg(hostCls.mHandler, 5, 100L);
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null) {
                return;
            }

            // The mark and restore calls run only when the click arrives while the right area is
            // blocked, that is, while another area is active.
            boolean reFlag = hostCls.rRootV.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;

            if (reFlag) {
                hostCls.cKindAdapter.resumeFocusV(false);
            }

            handleItemEvent(view, position);

            if (reFlag) {
                hostCls.cKindAdapter.marketFocusV();
            }


        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemSelected(View view, int position) {
            MLog.d(TAG, "CKind onItemSelected " + position);
            if (hostCls == null) {
                return;
            }


            handleItemEvent(view, position);



        }

        @Override
        public void onItemKey(View view, int position, KeyEvent event, int KeyCode) {
            if (hostCls == null) {
                return;
            }

            switch (KeyCode) {
                // Right hands focus to the grid when it has movies. The grid's border is hidden
                // and the right area blocked first.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (hostCls.movieAdapter.getItemCount() > 0) {
                        hostCls.movieAdapter.setFocusBorderVisibility(false);
                        hostCls.cKindAdapter.marketFocusV();
                        EXUtils.focusV(hostCls.rRootV, false, false);
                        EXUtils.focusV(hostCls.rRvV, false, false);
                        hostCls.rRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                        EXUtils.focusV(hostCls.contentRootV, true, false);

                        hostCls.contentRvV.post(new ActorKindListenerTask(this, 0));

                    }
                    break;
                // Up on the first child kind leaves the list and opens the parent-kind area; on
                // any other item the key moves within the list.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (position == 0) {
                        MLog.d(TAG, String.format("onItemKey position=%d KEYCODE_DPAD_UP", position));
                        hostCls.cKindAdapter.marketFocusV();
                        EXUtils.focusV(hostCls.rRootV, false, false);
                        EXUtils.focusV(hostCls.rRvV, false, false);
                        hostCls.rRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(hostCls.lRootV, true, false);

                        hostCls.lRvV.post(new ActorKindListenerTask(this, 1));
                    }
                    break;
            }

        }

        @Override
        public void release() {
            hostCls = null;
        }

        public static void restoreMovieFocus(CKindOnRvItemListener cKindOnRvItemListener) {
            cKindOnRvItemListener.focusMovieListFirst();
        }

        public static void restoreKindFocus(CKindOnRvItemListener cKindOnRvItemListener) {
            cKindOnRvItemListener.focusKindListFirst();
        }

        /**
         * Opens the grid area and selects its first movie.
         */
        private void focusMovieListFirst() {
            hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.movieAdapter.setSelection(0);
        }

        private void focusKindListFirst() {
            hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.pKindAdapter.resumeFocusV(true);
        }
    }



    /**
     * Remembers the clicked top-bar button as selV. The fav/history button replaces this page with
     * HomeMenuFragment, which needs the hosting activity to be a PayLoginActPageEx; the search
     * button has no case here.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private ActorFragment hostCls;

        public MOnClickListener(ActorFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View view) {
            if (hostCls == null) {
                return;
            }

            // The cast holds because this listener is set only on searchV and favHistoryV, both
            // Buttons.
            hostCls.selV = (Button) view;
            int selVId = view.getId();
            switch (selVId) {
                case R.id.v_f_h:
                    ((PayLoginActPageEx)hostCls.getActivity()).changeFragment(new HomeMenuFragment());
                    break;
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Reacts to every non-UP action, so held-key repeats act too. It always returns false, so the
     * button still gets its normal key handling.
     */
    public static class MOnKeyListener implements View.OnKeyListener {
        private ActorFragment hostCls;

        public MOnKeyListener(ActorFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (hostCls == null) {
                return false;
            }

            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                switch (i) {
                    // Down leaves the top bar for the parent-kind list. selV is cleared, so a
                    // later return to the bar starts from searchV.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        EXUtils.focusV(hostCls.opRootV, false, false);
                        hostCls.opRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(hostCls.lRootV, true, false);

                        hostCls.lRootV.post(new ListenerReleaseTask(this, 1));
                        hostCls.selV = null;
                        break;
                }
            }

            return false;
        }

        public static void restoreKindFocus(MOnKeyListener mOnKeyListener) {
            mOnKeyListener.focusKindListFirst();
        }

        private void focusKindListFirst() {
            hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.pKindAdapter.resumeFocusV(true);
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Drives the movie grid: click opens details, selection updates the page counter, and left
     * from the first column returns focus to the kind list.
     */
    public static class MovieOnRvItemListener implements RvItemListener {

        private ActorFragment hostCls;
        /**
         * -1 means no key is remembered. It is set to DPAD_LEFT when focus leaves the grid from
         * its first column, and reset on each movie load.
         */
        private int cacheKeyCode;

        public MovieOnRvItemListener(ActorFragment hostCls) {

            this.hostCls = hostCls;
            resetCacheKeyCode();
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null) {
                return;
            }
            MLog.d(TAG, "custom onItemClick " + view);
            // An item with no movie behind it is ignored. Otherwise DetailActivity is started with
            // the movie under the "data" extra.
            MovieBean movieBean = hostCls.movieAdapter.getItemObject(position);
            if (movieBean != null) {

                Activity activity = hostCls.getActivity();
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("data", movieBean);

                activity.startActivity(intent);
            }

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

            // The widths 1 and 2 in the format pad the numbers. Position 4 of 30 items shows
            // "(5/30)", and position 4 of 8 shows "(5/ 8)".
            hostCls.pageV.setText(String.format("(%1d/%2d)", position + 1, hostCls.movieAdapter.getItemCount()));

        }

        @Override
        public void onItemKey(View view, int position, KeyEvent event, int KeyCode) {
            if (hostCls == null) {
                return;
            }
            switch (KeyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Only the first column hands focus away; with a span count of 6 that is
                    // positions 0, 6, 12 and so on. It also needs a current parent kind.
                    if (position % hostCls.movieAdapter.getSpanCount() == 0 && hostCls.curSelVOdKind != null) {
                        MLog.d(TAG, "onItemKey uiPageIndex = ");
                        // Border, selection and focus are cleared and the grid blocked before the
                        // left area is opened. Otherwise both areas would hold focusable items at
                        // once.
                        hostCls.movieAdapter.setFocusBorderVisibility(false);


                        hostCls.movieAdapter.clearSelVFocus();

                        EXUtils.focusV(hostCls.contentRootV, false, false);
                        EXUtils.focusV(hostCls.contentRvV, false, false);
                        hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(hostCls.lRootV, true, false);
                        EXUtils.focusV(hostCls.lRvV, true, true);
                        hostCls.rRvV.post(new ListenerReleaseTask(this, 2));

                        cacheKeyCode = KeyCode;
                    }
                    break;

            }

        }

        public static void restoreKindFocus(MovieOnRvItemListener movieOnRvItemListener) {

            movieOnRvItemListener.focusKindListFromMovies();
        }

        /**
         * Reopens the parent-kind area and returns focus to its remembered item.
         */
        private void focusKindListFromMovies() {
            hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.pKindAdapter.resumeFocusV(true);
        }

        @Override
        public void release() {
            hostCls = null;
        }

        public void resetCacheKeyCode() {
            cacheKeyCode = -1;
        }

    }

    /**
     * Touch gestures on the grid. Long-press opens the main menu, and a fling in either direction
     * stops the server and movie scans; in filter mode with a current kind, it then asks the
     * filter window for content.
     */
    public static class MovieOnRecyclerItemTouchListener extends OnRecyclerItemTouchListener {
        private ActorFragment hostCls;

        public MovieOnRecyclerItemTouchListener(ActorFragment tabFragment, RecyclerView recyclerView) {
            super(recyclerView);
            hostCls = tabFragment;
        }

        @Override
        public void onItemClick(View view) {

        }

        @Override
        public void onItemLongClick(View view) {
            hostCls.showMainMenuWindow();
        }

        @Override
        public void onFlingUp() {
            MLog.d(TAG, "onFlingUp");
            ExActer exActer = ExActer.Ins();
            exActer.stopScanMoviesForServer();
            exActer.stopScanMovies();

            // Outside filter mode a fling only stops the scans.
            if (hostCls.curSelVOdKind != null && hostCls.isFilterMode()) {
                hostCls.filterWindow.getExContent();
            }

        }

        @Override
        public void onFlingDown() {

            ExActer exActer = ExActer.Ins();
            exActer.stopScanMoviesForServer();

            exActer.stopScanMovies();


            // Same handling as onFlingUp: in filter mode the filter window is asked for content
            // after the scans stop.
            if (hostCls.curSelVOdKind != null && hostCls.isFilterMode()) {
                hostCls.filterWindow.getExContent();
            }
        }

        @Override
        public void release() {
            super.release();
            hostCls = null;
        }
    }



}
