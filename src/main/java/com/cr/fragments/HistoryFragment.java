/*
 * Shows one favorites-or-history list as a single-entry kind column beside a five-column movie
 * grid, under a top row of buttons, and handles both D-pad keys and touch. Three regions take
 * turns being active: the top buttons (opRootV), the kind list (lRootV) and the movie grid
 * (contentRootV). The active one is marked by its root allowing FOCUS_AFTER_DESCENDANTS while the
 * others block their descendants; key listeners move that mark and onResume reads it to restore
 * focus. Scans are requested through ExActer.scanFavMovie with mHandler, whose message 3 fills the
 * grid, the title and the empty-state text. The static nested listeners reach the fragment through
 * an explicit hostCls field that release() clears, after which their overridden callbacks return
 * early.
 */
package com.cr.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.PayLoginActPageEx;
import com.cr.adapters.FavHistoryMovieAdapter;
import com.cr.adapters.FavHistoryPKindAdapter;
import com.cr.data.db.cls.DBMgr;
import com.cr.datas.FavHisBean;
import com.cr.datas.MovieBean;
import com.cr.exact.ExActer;
import com.datas.VODKind;
import com.rendara.utils.MLog;
import com.cr.zalvetor.DetailActivity;
import com.cr.zalvetor.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import base.BaseFragment;
import listeners.RvItemListener;
import app.menu2.ActionMenu;

import utils.EXUtils;
import utils.FragmentObserver;
import utils.OnRecyclerItemTouchListener;

public class HistoryFragment extends BaseFragment {
    private static final String TAG = "HistoryFragment";

    private ActionMenu mainMenuWindow;

    private TextView opTipsV;
    private RelativeLayout contentRootV;
    private TextView kindV;
    private TextView pageV;
    private RelativeLayout lRootV;
    private RecyclerView lRvV;
    private RecyclerView contentRvV;
    private ImageView kindImgV;

    private RvItemListener pKindListener;
    private RvItemListener movieListener;
    private OnRecyclerItemTouchListener movieOnRecyclerItemTouchListener;

    private FavHistoryPKindAdapter pKindAdapter;
    private FavHistoryMovieAdapter movieAdapter;
    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    /**
     * Top-row button that last received a click. onResume refocuses it when the top row is the
     * active region, falling back to searchV when null, and a DPAD_DOWN out of the row clears it.
     */
    private Button selV;
    /**
     * Compared against the history_jl and fav_jl strings to pick the icon, the clear-text label
     * and which table a long-press deletes from. An empty name, as passed by the op_fav_history
     * button, matches neither.
     */
    private String kindName;

    private Button favHistoryV;

    private MHandler mHandler;

    private ExActer exActer;

    private LinearLayout opRootV;
    private Button searchV;
    private TextView timeV;
    private SimpleDateFormat simpleDateFormat;

    private ProgressDialog progressDialog;

    private TextView clearTextV;

    private TextView noDataTextV;

    /**
     * Inflated once and reused, so a repeated onCreateView returns the same tree and each null
     * check below skips work already done.
     */
    private View rootV;

    public HistoryFragment(String kindName)
    {
        // Only stores the name; views and adapters are built later in onCreateView.
        this.kindName = kindName;
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");
        simpleDateFormat = null;

        FragmentObserver.Ins().unRegFragment(this);

        // Stops both ExActer jobs before the field is nulled. Other code in this file still
        // reaches ExActer through Ins(), not through this field.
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

        if (mHandler != null) {
            // removeCallbacksAndMessages(null) drops every queued message and posted runnable on
            // this handler. This keeps any pending result from reaching handleMessage once
            // release() clears the host.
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
     * Does nothing when no dialog is open, and nulling the field lets showProgressDialog and
     * message 3 both call it without checks.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");

        // The handler and both item listeners are created here, before onCreateView hands them to
        // the adapters.
        mHandler = new MHandler(this);

        pKindListener = new PKindOnRvItemListener(this);

        movieListener = new MovieOnRvItemListener(this);

        exActer = ExActer.Ins();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");

        FragmentActivity activity = getActivity();
        if (rootV == null)
            rootV = inflater.inflate(R.layout.fragment_history, container, false);

        if (opTipsV == null)
            opTipsV = rootV.findViewById(R.id.op_tips);

        if (contentRootV == null)
            contentRootV = rootV.findViewById(R.id.content_root);
        if (kindV == null)
            kindV = rootV.findViewById(R.id.content_title);
        if (pageV == null)
            pageV = rootV.findViewById(R.id.pages);
        if (lRootV == null)
            lRootV = rootV.findViewById(R.id.l_root);
        if (lRvV == null) {
            lRvV = rootV.findViewById(R.id.l_rv);

            RecyclerView.LayoutManager layoutManager;//创建默认的线性LayoutManager
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

            lRvV.setLayoutManager(layoutManager);
        }

        if (contentRvV == null)
        {
            contentRvV = rootV.findViewById(R.id.content_rv);
            // Fixed at five columns. The movie listener's first-row and first-column checks use
            // the adapter's getSpanCount(), not this constant.
            contentRvV.setLayoutManager(
                    new GridLayoutManager(getActivity(), 5));
        }

        if (kindImgV == null)
            kindImgV = rootV.findViewById(R.id.my_schoolbag);

        if (clearTextV == null)
            clearTextV = rootV.findViewById(R.id.desc_clear);

        if (noDataTextV == null)
            noDataTextV = rootV.findViewById(R.id.no_data);

        // Built once. The kind list holds a single VODKind named kindName, so position 0 is its
        // only entry.
        if (pKindAdapter == null)
        {
            pKindAdapter = new FavHistoryPKindAdapter(getContext(), lRvV);
            lRvV.setAdapter(pKindAdapter);
            pKindAdapter.addRvItemListener(pKindListener);

            // When kindName matches neither string, neither branch runs and the icon and clear
            // text keep their layout values.
            if (kindName.equals(getString(R.string.history_jl))) {
                kindImgV.setImageDrawable(getResources().getDrawable(R.drawable.label_home, null));
                clearTextV.setText(getString(R.string.clear_history));
            }
            else if (kindName.equals(getString(R.string.fav_jl))) {
                kindImgV.setImageDrawable(getResources().getDrawable(R.drawable.label_heart, null));
                clearTextV.setText(getString(R.string.clear_fav));
            }
            ArrayList<VODKind> ary = new ArrayList<>();
            VODKind vodKind = new VODKind();
            vodKind.setName(kindName);
            ary.add(vodKind);

            pKindAdapter.loadDatas(ary, 0);
        }

        if (movieAdapter == null) {
            movieAdapter = new FavHistoryMovieAdapter(getContext(), contentRvV);
            contentRvV.setAdapter(movieAdapter);
            movieAdapter.addRvItemListener(movieListener);

            movieAdapter.setFocusBorderVisibility(true);
        }


        if (movieOnRecyclerItemTouchListener == null)
            movieOnRecyclerItemTouchListener = new MovieOnRecyclerItemTouchListener(this, contentRvV);
        contentRvV.addOnItemTouchListener(movieOnRecyclerItemTouchListener);

        if (searchV == null)
            searchV = rootV.findViewById(R.id.op_search);

        if (favHistoryV == null)
            favHistoryV = rootV.findViewById(R.id.op_fav_history);

        if (timeV == null)
            timeV = rootV.findViewById(R.id.time);

        if (opRootV == null)
            opRootV = rootV.findViewById(R.id.op_root);

        if (mOnClickListener == null)
            mOnClickListener = new MOnClickListener(this);

        if (mOnKeyListener == null)
            mOnKeyListener = new MOnKeyListener(this);

        // On every view pass the top row starts with search visible and the tips text and
        // fav/history button hidden.
        searchV.setVisibility(View.VISIBLE);
        opTipsV.setVisibility(View.GONE);
        favHistoryV.setVisibility(View.GONE);

        searchV.setOnClickListener(mOnClickListener);
        favHistoryV.setOnClickListener(mOnClickListener);

        searchV.setOnKeyListener(mOnKeyListener);
        favHistoryV.setOnKeyListener(mOnKeyListener);

        return rootV;
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");

        // Refreshes the clock each time the fragment comes back.
        updateTime();

        // ret records whether an active region was found. Regions are checked in the order grid,
        // kind list, top row, and only the first whose root allows descendant focus gets its
        // selection back.
        boolean ret = false;

        //重新恢复选中项
        int descendantFocusability = contentRootV.getDescendantFocusability();
        if (descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            ret = true;
            if ((movieAdapter != null ? movieAdapter.getItemCount() : 0) > 0) {
                // Posted to the grid's message queue so the selection is reapplied after the
                // current resume work finishes.
                contentRvV.post(new Runnable() {
                    @Override
                    public void run() {
                        movieAdapter.setSelection(movieAdapter.getSelIndex());
                    }
                });
            }
        }
        if (ret == false) {
            descendantFocusability = lRootV.getDescendantFocusability();
            if (descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                ret = true;
                if ((pKindAdapter != null ? pKindAdapter.getItemCount() : 0) > 0) {
                    lRvV.post(new Runnable() {
                        @Override
                        public void run() {
                            pKindAdapter.setSelection(pKindAdapter.getSelIndex());
                        }
                    });
                }
            }
        }
        if (ret == false) {
            descendantFocusability = opRootV.getDescendantFocusability();
            if (descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                ret = true;

                // A null selV, as after DPAD_DOWN left the row, falls back to the search button.
                if (selV == null)
                    selV = searchV;
                if (selV != null)
                    EXUtils.focusV(selV, true, true);
            }
        }

        // Reloads the current kind on every resume, whichever region was active. This call passes
        // true as the last argument, unlike the navigation calls, which pass false.
        ExActer.Ins().scanFavMovie(getContext(), mHandler, pKindAdapter.getCurItemObject(), false, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    /**
     * The prompt names the current kind. OK only shows the non-cancelable progress dialog and
     * closes the alert; that dialog goes away when hideProgressDialog runs, as message 3 does.
     */
    public void showDelFavHistoryDialog() {
        AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.del_sel_kind_data, pKindAdapter.getCurItemObject().getName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(getString(R.string.del_data));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        mAlertBuilder.create().show();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void showProgressDialog(String message) {
        // Any earlier dialog is dismissed first so the field never loses track of one still on
        // screen. setCancelable(false) keeps the new one up until hideProgressDialog runs.
        hideProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), "", message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Created lazily because execExDestroy nulls it. HH:mm gives 24-hour time, e.g. 14:05.
        if (simpleDateFormat == null)
            simpleDateFormat = new SimpleDateFormat("HH:mm");
        timeV.setText(simpleDateFormat.format(new Date()));// current time
    }

    /**
     * Handles messages sent to mHandler. what 3 carries a loaded list plus a title string, what 6
     * a toast request, and other codes are ignored.
     */
    public static class MHandler extends Handler {
        private HistoryFragment hostCls;

        /**
         * Holds the fragment explicitly; being static, the class has no implicit outer reference.
         */
        public MHandler(HistoryFragment hostCls)
        {
            this.hostCls = hostCls;
        }

        @Override
        public void handleMessage(Message msg) {
            if (hostCls == null)
                return;
            switch (msg.what) {
                // Case 3 ends by resetting the movie listener's cached key, so the next DPAD_UP on
                // the first row can request another page.
                case 3: {
                    // The progress dialog is dismissed on every message 3, even when the bundle is
                    // missing.
                    hostCls.hideProgressDialog();

                    Bundle bundle = msg.getData();
                    if (bundle != null && hostCls.movieAdapter != null) {
                        // The list is read under the key held in the load_datas string resource,
                        // so the sender must use the same string.
                        ArrayList<FavHisBean> ary = bundle.getParcelableArrayList(hostCls.getString(R.string.load_datas));
                        hostCls.movieAdapter.loadDatas(ary);

                        // On an empty result the no-data text is shown. If the grid was the active
                        // region, focus is handed back to the kind list the same way DPAD_LEFT
                        // does, so it is not left on an empty grid.
                        if (hostCls.movieAdapter.getItemCount() <= 0) {
                            hostCls.noDataTextV.setVisibility(View.VISIBLE);

                            if (hostCls.contentRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                                hostCls.movieAdapter.setFocusBorderVisibility(false);
                                hostCls.movieAdapter.clearSelVFocus();
                                EXUtils.focusV(hostCls.contentRootV, false, false);
                                EXUtils.focusV(hostCls.contentRvV, false, false);

                                hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                                EXUtils.focusV(hostCls.lRootV, true, false);
                                EXUtils.focusV(hostCls.lRvV, true, true);
                                hostCls.lRvV.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                        hostCls.pKindAdapter.setSelection(0);
                                    }
                                });
                            }


                        }

                        Resources resources = hostCls.getResources();
                        String totalMovie = bundle.getString(hostCls.getString(R.string.kind_info_key));

                        // The first 1 + name-length characters get the kind size and the rest the
                        // movie size. For example, a 4-character kind name makes characters 0–4
                        // use kind_size_l and 5 onward movies_size_l. totalMovie must be at least
                        // that long, or setSpan throws.
                        int start = 0, end = 1 + hostCls.pKindAdapter.getCurItemObject().getName().length();
                        SpannableString spannedText = new SpannableString(totalMovie);

                        spannedText.setSpan(new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.kind_size_l)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        start = end;
                        end = spannedText.length();
                        spannedText.setSpan(new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.movies_size_l)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        hostCls.kindV.setText(spannedText);
                    }
                    ((MovieOnRvItemListener)hostCls.movieListener).resetCacheKeyCode();
                } break;
                case 6: {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String tipsMsg = bundle.getString(hostCls.getString(R.string.tipsmsg));

                        int[] margins = bundle.getIntArray(hostCls.getString(R.string.margins));
                        // The toast is shown only when exactly four margins arrive, passed in
                        // array order.
                        if ((margins != null ? margins.length : 0) == 4) {

                            EXUtils.showToast(hostCls.getActivity(), tipsMsg, margins[0], margins[1], margins[2], margins[3]);
                        }
                    }
                } break;
                default:
                    break;
            }
        }

        /**
         * After this, handleMessage returns at its first check.
         */
        public void release() {
            hostCls = null;
        }
    }

    public static class MOnClickListener implements View.OnClickListener {
        private HistoryFragment hostCls;
        public MOnClickListener(HistoryFragment hostCls)
        {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null)
                return;
            // Any top-row click is remembered for onResume. The cast assumes only Buttons use this
            // listener.
            hostCls.selV = (Button)v;

            // Replaces this screen with a new HistoryFragment whose name is empty. The host
            // activity must be a PayLoginActPageEx for the cast to succeed.
            if (v.getId() == R.id.op_fav_history) {
                ((PayLoginActPageEx)hostCls.getActivity()).changeFragment(new HistoryFragment(""));
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private HistoryFragment hostCls;
        public MOnKeyListener(HistoryFragment hostCls)
        {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (hostCls == null)
                return false;

            // Up events are ignored, so the move happens on the press and not again on release.
            if (event.getAction() == KeyEvent.ACTION_UP)
                return false;

            switch (keyCode)
            {
                // DPAD_DOWN leaves the top row. Its descendants are blocked and the kind list root
                // is focused; then a posted runnable enables the list's descendants before
                // restoring the adapter's focus.
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    EXUtils.focusV(hostCls.opRootV, false, false);
                    hostCls.opRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    EXUtils.focusV(hostCls.lRootV, true, false);
                    hostCls.lRootV.post(new Runnable() {
                        @Override
                        public void run() {
                            hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            hostCls.pKindAdapter.resumeFocusV(true);
                        }
                    });

                    hostCls.selV = null;
                } break;
                default:break;
            }

            // Always false, so the framework still does its default handling of the key.
            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class PKindOnRvItemListener implements RvItemListener {
        private HistoryFragment hostCls;

        public PKindOnRvItemListener(HistoryFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(View view, int pos) {
            if (hostCls == null)
                return;

            boolean ret = false;
            int descendantFocusability = hostCls.lRootV.getDescendantFocusability();
            // When the kind list is inactive, resumeFocusV(false) before and marketFocusV() after
            // bracket the item handling.
            if (descendantFocusability == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                ret = true;
                hostCls.pKindAdapter.resumeFocusV(false);
            }

            handleItemEvent(view, pos);

            if (ret == true) {
                hostCls.pKindAdapter.marketFocusV();
            }
        }

        @Override
        public void onItemLongClick(View view, int pos) {

        }

        @Override
        public void onItemKey(View view, int pos, KeyEvent event, int keyCode) {
            if (hostCls == null)
                return;

            switch (keyCode) {
                // Moving right acts only when the grid has items; with an empty grid this branch
                // does nothing.
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (hostCls.movieAdapter.getItemCount() > 0) {
                        hostCls.pKindAdapter.marketFocusV();
                        //1 隐藏kinds，获取到焦点
                        EXUtils.focusV(hostCls.lRootV, false, false);
                        EXUtils.focusV(hostCls.lRvV, false, false);
                        // The list is blocked before the grid's descendants are enabled, so only
                        // one region accepts focus at a time. Enabling and selecting item 0 are
                        // posted so they run after this key event.
                        hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        //2 显示movie的焦点
                        EXUtils.focusV(hostCls.contentRootV, true, false);
                        hostCls.contentRvV.post(new Runnable() {
                            @Override
                            public void run() {
                                hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                hostCls.movieAdapter.setSelection(0);
                            }
                        });
                    }
                }break;
                default: break;
            }
        }

        public void handleItemEvent(View view, int pos)
        {
            // Only a change of selection triggers work, so selecting the already-current kind does
            // not rescan. The kind's UI page index is set to -1 and its page total to 0 before the
            // scan request.
            if (pos != hostCls.pKindAdapter.getSelIndex()) {
                hostCls.pKindAdapter.setSelIndex(pos);

                VODKind curKind = hostCls.pKindAdapter.getCurItemObject();
                curKind.setUiPageIndex(-1);
                curKind.setUiPageTotalNum(0);

                ExActer.Ins().scanFavMovie(hostCls.getContext(), hostCls.mHandler, curKind, false, false);
            }
        }

        @Override
        public void onItemSelected(View view, int pos) {

            MLog.d(TAG, String.format("PKind onItemSelected %d", pos));
            if (hostCls == null)
                return;

            // Selection and click both route through handleItemEvent.
            handleItemEvent(view, pos);
        }

        /**
         * 只是单纯地释放引用
         */
        @Override
        public void release() {
            hostCls = null;
        }
    }

    public static class MovieOnRvItemListener implements RvItemListener {
        /**
         * Last key that started a page-up request, or -1. While it equals the incoming key, no
         * stop and no new request is issued. It is reset in the constructor and on every message
         * 3.
         */
        private int cacheKeyCode;
        private HistoryFragment hostCls;

        public MovieOnRvItemListener(HistoryFragment hostCls) {
            this.hostCls = hostCls;
            resetCacheKeyCode();
        }



        @Override
        public void onItemClick(View view, int pos) {
            if (hostCls == null)
                return;

            // Details open only from MainActivity, and only when the database still returns a
            // movie for the bean's id; otherwise the click does nothing.
            FavHisBean favHisBean = hostCls.movieAdapter.getItemObject(pos);
            if (favHisBean != null)
            {
                Activity activity = hostCls.getActivity();
                if (activity instanceof MainActivity) {
                    MovieBean movieBean = DBMgr.Ins().queryMoviesById(favHisBean.getId());
                    if (movieBean == null)
                        return;
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("data", movieBean);
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int pos) {
            if (hostCls == null)
                return;

            FavHisBean favHisBean = hostCls.movieAdapter.getItemObject(pos);
            if (favHisBean != null)
            {
                // Deletes from the history or favorites table according to kindName, then removes
                // the bean from the adapter. With an empty kindName the database is left
                // unchanged.
                if (hostCls.kindName.equals(hostCls.getString(R.string.history_jl)))
                    DBMgr.Ins().delHistoryMovie(favHisBean);
                if (hostCls.kindName.equals(hostCls.getString(R.string.fav_jl)))
                    DBMgr.Ins().delFavMovie(favHisBean);
                hostCls.movieAdapter.removeVodMovie(favHisBean);

                // Deferred to the grid's queue. When the adapter is empty, the grid is hidden and
                // the no-data text shown.
                hostCls.contentRvV.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hostCls.movieAdapter.getItemCount() <= 0) {
                            hostCls.noDataTextV.setVisibility(View.VISIBLE);
                            hostCls.contentRvV.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void onItemKey(View view, int pos, KeyEvent event, int keyCode) {
            if (hostCls == null)
                return;

            MLog.d(TAG, String.format("Movie onItemKey cacheKeyCode=%d", cacheKeyCode));

            ExActer ex = ExActer.Ins();
            // A key different from the cached one stops any running scan. For example, after a
            // load the cache is -1: the first UP on pos 2 stops the scan, requests with the first
            // flag true and caches UP. Further UPs then do nothing until message 3 resets the
            // cache.
            if (cacheKeyCode != keyCode)
                ex.stopScanFavMovie();

            switch (keyCode)
            {
                // Positions below the span count form the first row, e.g. 0–4 with 5 columns. The
                // request is skipped when the kind's page index is already 0.
                case KeyEvent.KEYCODE_DPAD_UP:
                {
                    // 在第一行时向上翻页
                    if (pos < hostCls.movieAdapter.getSpanCount()) {
                        if (cacheKeyCode != keyCode) {
                            VODKind curKind = hostCls.pKindAdapter.getCurItemObject();

                            if (curKind.getUiPageIndex() != 0)
                                ex.scanFavMovie(hostCls.getContext(), hostCls.mHandler, curKind, true, false);

                            cacheKeyCode = keyCode;
                        }
                    }
                } break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                {
                    // pos % span == 0 marks the first column, e.g. 0, 5, 10 with 5 columns. Only
                    // there does LEFT hand focus to the kind list, mirroring the empty-result path
                    // in MHandler.
                    if (pos % hostCls.movieAdapter.getSpanCount() == 0) {
                        //需要显示Kinds列表，和隐藏Movies列表
                        //1 隐藏焦点
                        hostCls.movieAdapter.setFocusBorderVisibility(false);//隐藏选中边框
                        hostCls.movieAdapter.clearSelVFocus();//清除选中内容的焦点
                        EXUtils.focusV(hostCls.contentRootV, false, false);
                        EXUtils.focusV(hostCls.contentRvV, false, false);
                        hostCls.contentRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        //2 显示焦点
                        EXUtils.focusV(hostCls.lRootV, true, false);
                        EXUtils.focusV(hostCls.lRvV, true, true);
                        hostCls.lRvV.post(new Runnable() {
                            @Override
                            public void run() {
                                hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                hostCls.pKindAdapter.setSelection(0);
                            }
                        });
                    }
                } break;
                default: break;
            }
        }

        @Override
        public void onItemSelected(View view, int pos) {
            MLog.d(TAG, String.format("movie onItemSelected %d", pos));
            if (hostCls == null)
                return;

            hostCls.movieAdapter.setSelIndex(pos);
            // The width specifiers pad, e.g. pos 3 with 7 items gives "(4/ 7)".
            hostCls.pageV.setText(String.format("(%1d/%2d)", pos + 1, hostCls.movieAdapter.getItemCount()));
        }

        /**
         * -1 matches no key code, so the next key always counts as new.
         */
        public void resetCacheKeyCode() {
            cacheKeyCode = -1;
        }

        /**
         * 只是单纯地释放引用
         */
        @Override
        public void release() {
            hostCls = null;
        }
    }

    public static class MovieOnRecyclerItemTouchListener extends OnRecyclerItemTouchListener {
        private HistoryFragment hostCls;

        public MovieOnRecyclerItemTouchListener(HistoryFragment hostCls, RecyclerView rv) {
            super(rv);
            this.hostCls = hostCls;
        }

        /**
         * Flings act only with items loaded. Each stops the current scan, then requests again for
         * the current kind, with the first flag false downward and true upward, the same as
         * DPAD_UP on the first row.
         */
        @Override
        public void onFlingDown() {
            if (hostCls == null)
                return;

            if (hostCls.movieAdapter.getItemCount() > 0) {
                ExActer ex = ExActer.Ins();

                ex.stopScanFavMovie();

                ex.scanFavMovie(hostCls.getContext(), hostCls.mHandler, hostCls.pKindAdapter.getCurItemObject(), false, false);
            }
        }

        @Override
        public void onFlingUp() {
            MLog.d(TAG, "onFlingUp");
            if (hostCls == null)
                return;

            if (hostCls.movieAdapter.getItemCount() > 0) {
                ExActer ex = ExActer.Ins();

                ex.stopScanFavMovie();

                ex.scanFavMovie(hostCls.getContext(), hostCls.mHandler, hostCls.pKindAdapter.getCurItemObject(), true, false);
            }
        }

        @Override
        public void onItemClick(View v) {

        }

        @Override
        public void onItemLongClick(View child) {
            if (hostCls == null)
                return;

            // Only the adapter's selection index is updated here.
            int curPos = hostCls.contentRvV.getChildAdapterPosition(child);//没有直接请求焦点
            hostCls.movieAdapter.setSelIndex(curPos);
        }

        @Override
        public void release() {
            // Calls the base release before dropping the host, after which the fling and
            // long-press callbacks return early.
            super.release();
            hostCls = null;
        }
    }
}
