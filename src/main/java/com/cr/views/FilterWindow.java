/*
 * Builds a bottom popup with four horizontal lists (category, area, language, release year) that a
 * D-pad user moves between with up and down and picks from by clicking. A pick stores the chosen
 * name in one of four slots and renames the shared VODKind to the slots joined by "|". It stores
 * the current category's kid as a string, calls Utils.sendMsg with the handler and code 5, and
 * dismisses the popup. The constructor also restarts the kinds-loading task on the VodManager
 * singleton, and initDatas fills the lists. Each row has a static listener class that reaches this
 * window through a field it drops on release.
 */
package com.cr.views;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.cr.adapters.FilterCategoryAdapter;
import com.cr.adapters.FilterYearAdapter;
import com.datas.VODKind;
import com.rendara.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import app.menu2.EdgeSpacingDecoration;

import utils.EXUtils;

import app.VodManager;

public class FilterWindow {
    private static final String TAG = "FilterWindow";

    /**
     * Returned by getVodKind; pid and kid stay at -4, and only the name changes, rewritten by
     * handleSel on each pick.
     */
    private VODKind vodKind;

    private RecyclerView kindRv;
    private LinearLayout kindRootV;
    private FilterCategoryAdapter categoryAdapter;

    private RecyclerView areaRv;
    private LinearLayout areaRootV;
    private FilterCategoryAdapter areaAdapter;

    private RecyclerView langRv;
    private LinearLayout langRootV;
    private FilterCategoryAdapter langAdapter;

    private RecyclerView yearRv;
    private LinearLayout yearRootV;
    private FilterYearAdapter yearAdapter;

    private EdgeSpacingDecoration itemDecoration;

    private PopupWindow window;
    private Handler handler;

    /**
     * Localized "all" word, used as the default text of every slot and passed to the year adapter
     * in initDatas.
     */
    private String allStr;
    /**
     * String form of the chosen category's kid, "0" when the category index is 0 or has no item;
     * it stays null until the first pick, and getExContent returns it as is.
     */
    private String kid;
    /**
     * Four slots in fixed order: 0 category, 1 area, 2 language, 3 year.
     */
    private String[] selCategoryArr;

    private RvItemListener kindListener;
    private RvItemListener areaListener;
    private RvItemListener langListener;
    private RvItemListener yearListener;

    /**
     * The row listeners are attached only after all four adapters exist, because each listener
     * reads the adapters through this window when it fires.
     */
    public FilterWindow(Fragment fragment, Handler handler) {
        allStr = fragment.getString(R.string.word_all);
        selCategoryArr = new String[4];
        // Every slot starts as allStr, so the first joined name is allStr four times with "|"
        // between.
        Arrays.fill(selCategoryArr, allStr);

        vodKind = new VODKind();
        vodKind.setPid(-4);
        vodKind.setKid(-4);
        vodKind.setName(fragment.getString(R.string.word_filter));

        // One decoration instance is shared by all four lists, so they all get the same item
        // spacing.
        itemDecoration = new EdgeSpacingDecoration(fragment.getContext());

        this.handler = handler;

        View contentV = LayoutInflater.from(fragment.getContext()).inflate(R.layout.layout_filter_pop, null);

        TextView kindTitleV = contentV.findViewById(R.id.category_description);
        TextView areaTitleV = contentV.findViewById(R.id.acg_description);
        TextView langTitleV = contentV.findViewById(R.id.language_description);
        TextView yearTitleV = contentV.findViewById(R.id.release_description);

        kindTitleV.setText(fragment.getString(R.string.word_category));
        areaTitleV.setText(fragment.getString(R.string.word_area));
        langTitleV.setText(fragment.getString(R.string.word_language));
        yearTitleV.setText(fragment.getString(R.string.word_release));

        // The dimension is truncated to int, and the same width goes to all four adapters.
        int defaultV = (int) fragment.getResources().getDimension(R.dimen.filter_item_width);

        kindRootV = contentV.findViewById(R.id.category_root);
        kindRv = contentV.findViewById(R.id.category_recycler);
        kindRv.addItemDecoration(itemDecoration);
        kindRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.HORIZONTAL, false));
        categoryAdapter = new FilterCategoryAdapter(defaultV);
        kindRv.setAdapter(categoryAdapter);

        areaRootV = contentV.findViewById(R.id.acg_root);
        areaRv = contentV.findViewById(R.id.acg_recycler);
        areaRv.addItemDecoration(itemDecoration);
        areaRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.HORIZONTAL, false));
        areaAdapter = new FilterCategoryAdapter(defaultV);
        areaRv.setAdapter(areaAdapter);

        langRootV = contentV.findViewById(R.id.language_root);
        langRv = contentV.findViewById(R.id.language_recycler);
        langRv.addItemDecoration(itemDecoration);
        langRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.HORIZONTAL, false));
        langAdapter = new FilterCategoryAdapter(defaultV);
        langRv.setAdapter(langAdapter);

        yearRootV = contentV.findViewById(R.id.release_time_root);
        yearRv = contentV.findViewById(R.id.release_time_recycler);
        yearRv.addItemDecoration(itemDecoration);
        yearRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.HORIZONTAL, false));
        yearAdapter = new FilterYearAdapter(defaultV);
        yearRv.setAdapter(yearAdapter);

        window = new PopupWindow(contentV, ViewGroup.LayoutParams.MATCH_PARENT, (int) fragment.getResources().getDimension(R.dimen.filter_popup_window_height));
        window.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so that D-pad key events go to the popup's lists rather than to the views
        // behind it.
        window.setFocusable(true);
        window.setTouchable(true);

        kindListener = new KindRvItemListener(this);
        categoryAdapter.addRvItemListener(kindListener);

        areaListener = new AreaRvItemListener(this);
        areaAdapter.addRvItemListener(areaListener);

        langListener = new LangRvItemListener(this);
        langAdapter.addRvItemListener(langListener);

        yearListener = new YearRvItemListener(this);
        yearAdapter.addRvItemListener(yearListener);

        // Stop any previous load task before submitting a new one
        VodManager vodManager = VodManager.getInstance();
        if (vodManager.loadKindsTask != null) {
            vodManager.loadKindsTask.release();
            vodManager.loadKindsTask = null;
        }
        if (vodManager.loadKindsFuture != null) {
            vodManager.loadKindsFuture.cancel(true);
            vodManager.loadKindsFuture = null;
        }
        // The task and its future are stored on the singleton rather than on this window, so the
        // next FilterWindow built can release and cancel them before submitting its own.
        vodManager.loadKindsTask = new VodManager.LoadKindsTask(fragment.getContext(), this.handler);
        vodManager.loadKindsFuture = vodManager.submitTask(vodManager.loadKindsTask);
    }

    /**
     * Moves the row's highlight to sel and writes that item's name into slot idx. It then
     * recomputes kid from the category row whatever row was clicked, so kid always follows the
     * category choice. Finally it publishes the new name and hides the popup. Example: an area
     * click with the category row on index 3 whose item kid is 12 sets kid to "12".
     */
    private void handleOthCategorySel(FilterCategoryAdapter adapter, int idx, int sel) {
        adapter.resumeEndSel();
        adapter.setEndSelIndex(sel);
        adapter.marketEndSel();
        VODKind vodKind = adapter.getItemObject(sel);
        selCategoryArr[idx] = vodKind.getName();
        VODKind itemObj = categoryAdapter.getItemObject(categoryAdapter.getEndSelIndex());
        // Index 0 of the category row counts as no category, so kid is "0" there even if that item
        // has a kid of its own.
        kid = String.valueOf((itemObj == null || categoryAdapter.getEndSelIndex() == 0) ? 0 : itemObj.getKid());
        handleSel();

        this.hide();
    }

    /**
     * With slot 0 "Action" and the rest unchanged, the name becomes "Action|" + allStr + "|" +
     * allStr + "|" + allStr. The rename happens before the message is sent, so a reader of
     * getVodKind sees the new name.
     */
    private void handleSel() {
        String content = String.format("%s|%s|%s|%s", selCategoryArr[0], selCategoryArr[1], selCategoryArr[2], selCategoryArr[3]);
        vodKind.setName(content);
        Utils.sendMsg(handler, 5);
    }

    /**
     * The year label is read from the selected view holder, not from adapter data.
     */
    private void handleYearCategorySel(int sel) {
        yearAdapter.resumeEndSel();
        yearAdapter.setEndSelIndex(sel);
        yearAdapter.marketEndSel();
        FilterYearAdapter.MVHolder mvHolder = yearAdapter.getSelMVHolder();
        // With no selected holder, the popup is only hidden: slot 3, kid and the VODKind name keep
        // their old values and no message is sent.
        if (mvHolder == null) {
            this.hide();
            return;
        }
        selCategoryArr[3] = mvHolder.getText();
        VODKind itemObj = categoryAdapter.getItemObject(categoryAdapter.getEndSelIndex());
        kid = String.valueOf((itemObj == null || categoryAdapter.getEndSelIndex() == 0) ? 0 : itemObj.getKid());
        handleSel();

        this.hide();
    }

    /**
     * Either pair may be null: only a previous row means just leave it, and only a next row means
     * just enter it. When both adapters are given, the category adapter wins.
     */
    public void handleRvFocusChange(LinearLayout preRootV, RecyclerView preRecycle, final LinearLayout nextRootV, final RecyclerView nextRecycle, final FilterCategoryAdapter categoryAdapter, final FilterYearAdapter yearAdapter) {
        if (preRootV != null && preRecycle != null) {
            EXUtils.focusV(preRootV, false, false);
            EXUtils.focusV(preRecycle, false, false);
            // Blocking descendants stops D-pad focus from dropping back into items of the row just
            // left.
            preRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        if (nextRootV != null && nextRecycle != null) {
            EXUtils.focusV(nextRootV, true, false);
            // The unblock and setSelection are posted so they run after the current event, once
            // the root has taken focus, and the row then re-selects its last picked index.
            nextRootV.post(new Runnable() {
                @Override
                public void run() {
                    nextRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    if (categoryAdapter != null) {
                        categoryAdapter.setSelection(categoryAdapter.getEndSelIndex());
                    } else if (yearAdapter != null) {
                        yearAdapter.setSelection(yearAdapter.getEndSelIndex());
                    }
                }
            });
        }
    }

    /**
     * Each list gets 0 as its second argument, and the year list is built from allStr; the four
     * slots and kid are not reset here.
     */
    public void initDatas(ArrayList<VODKind> kindArrs, ArrayList<VODKind> areaArrs, ArrayList<VODKind> langArrs) {
        categoryAdapter.setDatas(kindArrs, 0);
        areaAdapter.setDatas(areaArrs, 0);
        langAdapter.setDatas(langArrs, 0);
        yearAdapter.loadDatas(allStr, 0);

        // Only when the popup is already visible does focus go to the category row, because show
        // does the same thing when it opens.
        if (window.isShowing()) {
            handleRvFocusChange(null, null, kindRootV, kindRv, categoryAdapter, null);
        }
    }

    /**
     * window is nulled here, so show and hide must not be called after release.
     */
    public void release() {
        this.hide();

        handler = null;
        window = null;
        kindRv = null;
        kindRootV = null;
    }

    /**
     * Shown at the bottom of the window holding the given view, with focus placed on the category
     * row.
     */
    public void show(View contentV) {
        window.showAtLocation(contentV, Gravity.BOTTOM, 0, 0);
        handleRvFocusChange(null, null, kindRootV, kindRv, categoryAdapter, null);
    }

    public void hide() {
        window.dismiss();
    }

    public String getExContent() {
        return kid;
    }

    public VODKind getVodKind() {
        return vodKind;
    }

    /**
     * Category row: a click fills slot 0, and the popup is already hidden when focus leaves the
     * row. Only DPAD_DOWN moves focus, to the area row.
     */
    public static class KindRvItemListener implements RvItemListener {
        private FilterWindow hostCls;

        public KindRvItemListener(FilterWindow hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(View view, int position) {
            // hostCls is null after release, so late clicks and keys are ignored.
            if (hostCls == null) {
                return;
            }

            hostCls.handleOthCategorySel(hostCls.categoryAdapter, 0, position);
            hostCls.handleRvFocusChange(hostCls.kindRootV, hostCls.kindRv, null, null, null, null);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemSelected(View view, int position) {

        }

        @Override
        public void onItemKey(View itemV, int position, KeyEvent event, int keyCode) {
            if (hostCls == null) {
                return;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                hostCls.handleRvFocusChange(hostCls.kindRootV, hostCls.kindRv, hostCls.areaRootV, hostCls.areaRv, hostCls.areaAdapter, null);
            }
        }

        @Override
        public void release() {
            hostCls = null;
        }
    }

    /**
     * Area row: a click fills slot 1, DPAD_UP moves to the category row and DPAD_DOWN to the
     * language row.
     */
    public static class AreaRvItemListener implements RvItemListener {
        private FilterWindow hostCls;

        public AreaRvItemListener(FilterWindow hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null) {
                return;
            }

            hostCls.handleOthCategorySel(hostCls.areaAdapter, 1, position);
            hostCls.handleRvFocusChange(hostCls.areaRootV, hostCls.areaRv, null, null, null, null);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemSelected(View view, int position) {

        }

        @Override
        public void onItemKey(View itemV, int position, KeyEvent event, int keyCode) {
            if (hostCls == null) {
                return;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                hostCls.handleRvFocusChange(hostCls.areaRootV, hostCls.areaRv, hostCls.kindRootV, hostCls.kindRv, hostCls.categoryAdapter, null);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                hostCls.handleRvFocusChange(hostCls.areaRootV, hostCls.areaRv, hostCls.langRootV, hostCls.langRv, hostCls.langAdapter, null);
            }
        }

        @Override
        public void release() {
            hostCls = null;
        }
    }

    /**
     * Language row: a click fills slot 2, DPAD_UP moves to the area row and DPAD_DOWN to the year
     * row, passing the year adapter in the last argument.
     */
    public static class LangRvItemListener implements RvItemListener {
        private FilterWindow hostCls;

        public LangRvItemListener(FilterWindow hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null) {
                return;
            }

            hostCls.handleOthCategorySel(hostCls.langAdapter, 2, position);
            hostCls.handleRvFocusChange(hostCls.langRootV, hostCls.langRv, null, null, null, null);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemSelected(View view, int position) {

        }

        @Override
        public void onItemKey(View itemV, int position, KeyEvent event, int keyCode) {
            if (hostCls == null) {
                return;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                hostCls.handleRvFocusChange(hostCls.langRootV, hostCls.langRv, hostCls.areaRootV, hostCls.areaRv, hostCls.areaAdapter, null);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                hostCls.handleRvFocusChange(hostCls.langRootV, hostCls.langRv, hostCls.yearRootV, hostCls.yearRv, null, hostCls.yearAdapter);
            }
        }

        @Override
        public void release() {
            hostCls = null;
        }
    }

    /**
     * Year row: a click goes through handleYearCategorySel, and only DPAD_UP moves focus, to the
     * language row.
     */
    public static class YearRvItemListener implements RvItemListener {
        private FilterWindow hostCls;

        public YearRvItemListener(FilterWindow hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null) {
                return;
            }

            hostCls.handleYearCategorySel(position);
            hostCls.handleRvFocusChange(hostCls.yearRootV, hostCls.yearRv, null, null, null, null);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemSelected(View view, int position) {

        }

        @Override
        public void onItemKey(View itemV, int position, KeyEvent event, int keyCode) {
            if (hostCls == null) {
                return;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                hostCls.handleRvFocusChange(hostCls.yearRootV, hostCls.yearRv, hostCls.langRootV, hostCls.langRv, hostCls.langAdapter, null);
            }
        }

        @Override
        public void release() {
            hostCls = null;
        }
    }
}
