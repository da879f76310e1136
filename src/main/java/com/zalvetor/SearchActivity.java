/*
 * Runs a TV-style video search screen with a keyword field, a search button, an on-screen keyboard
 * icon, a row of past search words and a list of results. layoutType switches the screen between a
 * home layout (MODE_NONE: history row plus a horizontal hot-search row) and a result layout (1: a
 * six-column grid). doSearch, startSearch and restoreHome rebuild the result adapter for the
 * chosen layout and start a search through VodManager, either directly or by posting MSG_SW to
 * SearchHandler. Results come back to the handler as message 3 and are appended to the current
 * adapter. The static nested listeners hold the activity and read its private fields through the
 * static getters at the end; release() clears that reference so later callbacks do nothing.
 */
package com.zalvetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SearchResultAdapter;
import app.ui.adapter.TitleAdapter2;

import callbacks.EditorActionListener;
import listeners.KeyBoardResultListener;
import callbacks.KeyFocusRunnable;
import callbacks.MovieFocusRunnable;
import callbacks.RecordFocusRunnable;
import callbacks.ViewClickListener;

import com.base.PayLoginActPageEx;
import com.blankj.utilcode.util.SPUtils;
import com.data.db.cls.DBMgr;
import com.datas.Movie_list;
import com.datas.RecordBean;
import com.datas.Search_list;
import com.datas.VODKind;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendara.utils.Utils;
import com.cr.views.MRecyclerView;

import app.menu2.SearchKeyboardDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.RvItemListener;

import app.VodManager;

import taobe.tec.jcc.JChineseConvertor;

import tasks.RecordSearchRunnable;

import utils.EXUtils;

public class SearchActivity extends PayLoginActPageEx {

    /**
     * Value of layoutType for the home layout; the result-grid layout uses the literal 1
     * throughout.
     */
    public static final int MODE_NONE = 0;

    /**
     * Starts at MODE_NONE; doSearch and startSearch move it to 1, while restoreHome and the back
     * key move it back, and each change comes with a new SearchResultAdapter built for that
     * layout.
     */
    private int layoutType = MODE_NONE;
    private EditText search_edit;
    private ImageView search_btn;
    private ImageView keyboard;
    private RelativeLayout editRootV;
    private FrameLayout moviesRootV;
    private MRecyclerView moviesRv;
    private TextView hot_search;
    private SearchResultAdapter movieAdapter;
    private TitleAdapter2 recordAdapter;
    private FrameLayout recordsRootV;
    private MRecyclerView recordsRv;
    /**
     * Past search words, newest first, kept to at most MAX_RECORDS entries by doSearch and
     * restoreHome; restoreHome also hands this same list object to the history adapter.
     */
    private ArrayList<String> records = new ArrayList<>(MAX_RECORDS);
    private String preKeyBoard = "";
    /**
     * Kept in a field so the listener registered on moviesRv in onCreate stays reachable from the
     * activity.
     */
    private FocusChangeListener changeItemFocusListener;
    private RvItemListener movieListener;
    private RvItemListener recordListener;
    private SearchKeyboardDialog searchKeyBoardDialog;

    /**
     * Handles the result list: a click converts the chosen Search_list into a Movie_list and opens
     * the detail screen, and an up key may move focus out of the list.
     */
    public static final class MovieItemListener implements RvItemListener {
        public SearchActivity activity;

        public MovieItemListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(View view, int position) {
            if (activity == null)
                return;
            SearchResultAdapter adapter = getMovieAdapter(activity);
            Search_list movie = null;
            // An index outside items or an item that is not a Search_list is caught here and
            // leaves movie null, so the click is ignored.
            try{
                movie = (Search_list)adapter.items.get(position);
            }catch (Exception e){

            }
            if (movie != null) {
                Movie_list movie_list = new Movie_list();
                movie_list.setId(movie.getId());
                movie_list.setType_id_1(movie.getType_id_1());
                movie_list.setName(movie.getName());
                movie_list.setVod_id(movie.getVod_id());
                movie_list.setVod_status(movie.getVod_status());
                movie_list.setVod_class(movie.getVod_class());
                movie_list.setVod_lang(movie.getVod_lang());
                movie_list.setVod_area(movie.getVod_area());
                movie_list.setVod_pic(movie.getVod_pic());
                movie_list.setVod_pic_thumb(movie.getVod_pic_thumb());
                movie_list.setVod_actor(movie.getVod_actor());
                movie_list.setVod_director(movie.getVod_director());
                movie_list.setVod_total(movie.getVod_total());
                // vod_serial comes from the search entry as a string and is parsed into an int for
                // Movie_list.
                movie_list.setVod_serial(Integer.parseInt(movie.getVod_serial()));
                movie_list.setVod_remarks(movie.getVod_remarks());
                movie_list.setVod_year(movie.getVod_year());
                movie_list.setVod_version(movie.getVod_version());
                movie_list.setVod_state(movie.getVod_state());
                movie_list.setVod_score(movie.getVod_score());
                movie_list.setVod_time(movie.getVod_time());
                movie_list.setVod_rel_vod(movie.getVod_rel_vod());


                // The add time is filled from the same vod_time value as the line above.
                movie_list.setVod_time_add(movie.getVod_time());
                Bundle bundle = new Bundle();
                // The whole Movie_list travels as one Parcelable extra under the key held in
                // R.string.load_datas.
                bundle.putParcelable(activity.getString(R.string.load_datas), movie_list);
                // The target screen is named by a class-name string, so this file holds no
                // compile-time reference to it.
                Intent intent = new Intent().setClassName(activity, "com.zalvetor.DetailActivity");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }

        @Override
        public final void onItemLongClick(View view, int position) {

        }

        @Override
        public final void onItemKey(View view, int position, KeyEvent keyEvent, int keyCode) {
            if (activity == null)
                return;
            // In the home layout any up key leaves the row. In the grid, only positions 0 to 5
            // (the first row of six columns) leave it. Example: focusedPosition 4 posts the
            // runnable, while 8 lets the grid move up to position 2 on its own.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                int layoutType = getLayoutType(activity);
                SearchResultAdapter adapter = getMovieAdapter(activity);
                switch (layoutType) {
                    case MODE_NONE:
                        EXUtils.focusV(getMoviesRootV(activity), false, false);
                        EXUtils.focusV(getMoviesRv(activity), false, false);
                        // Blocking descendant focus stops any child of the list from taking focus
                        // while the posted runnable moves it elsewhere after this key event ends.
                        getMoviesRootV(activity).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        getMoviesRv(activity).post(new MovieFocusRunnable(this, 1));
                        break;
                    case 1:
                        if(adapter.focusedPosition < 6){
                            EXUtils.focusV(getMoviesRootV(activity), false, false);
                            EXUtils.focusV(getMoviesRv(activity), false, false);
                            getMoviesRootV(activity).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            getMoviesRv(activity).post(new MovieFocusRunnable(this, 0));
                        }
                        break;
                }
            }
        }

        @Override
        public final void onItemSelected(View view, int position) {
            if (activity == null)
                return;
            SearchResultAdapter adapter = getMovieAdapter(activity);
            // Stores the selected index so onItemKey can tell whether focus sits in the grid's
            // first row.
            adapter.focusedPosition = position;
        }

        @Override
        public final void release() {
            // After this call every callback above returns at once, because each one checks
            // activity for null first.
            activity = null;
        }
    }

    /**
     * Handles the history row: a click reruns the chosen word as a fresh search, and up and down
     * keys hand focus to the areas above or below.
     */
    public static final class RecordItemListener implements RvItemListener {
        public SearchActivity activity;

        public RecordItemListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(View view, int position) {
            if (activity == null)
                return;
            TitleAdapter2 adapter = getRecordAdapter(activity);
            String keyWord;
            // Positions outside 0 to itemCount-1 give a null word, which the isEmpty check below
            // ignores.
            if (adapter.itemCount > position && position >= 0) {
                keyWord = adapter.titles.get(position);
            } else {
                keyWord = null;
            }
            if (!TextUtils.isEmpty(keyWord)) {
                getSearchEdit(activity).setText(keyWord);
                EXUtils.focusV(getRecordsRootV(activity), false, false);
                EXUtils.focusV(getRecordsRv(activity), false, false);
                getRecordsRootV(activity).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                getRecordsRv(activity).post(new RecordSearchRunnable(this, keyWord, 5));
                // Resets paging and drops cached search results from the database and both
                // preference keys before searching, the same reset that resetSearch and
                // startSearch perform.
                activity.page = 1;
                DBMgr.Ins().delAllSearchMovie();
                SPUtils.getInstance(SP_ROOT).remove(SP_SEARCH_TOTAL);
                SPUtils.getInstance(SP_ROOT).remove(SP_SEARCH_CACHE);
                // doSearch also moves this word to the front of the history only if it is new; a
                // word already in the list keeps its place.
                activity.doSearch(keyWord);
            }
        }

        @Override
        public final void onItemLongClick(View view, int position) {

        }

        @Override
        public final void onItemKey(View view, int position, KeyEvent keyEvent, int keyCode) {
            if (activity == null)
                return;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    EXUtils.focusV(getRecordsRootV(activity), false, false);
                    EXUtils.focusV(getRecordsRv(activity), false, false);
                    getRecordsRootV(activity).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    getRecordsRv(activity).post(new RecordFocusRunnable(this, MODE_NONE));

                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down moves focus only when the result list has items, so focus is never
                    // handed to an empty list.
                    SearchResultAdapter adapter = getMovieAdapter(activity);
                    if (adapter.getItemCount() > 0) {
                        EXUtils.focusV(getRecordsRootV(activity), false, false);
                        EXUtils.focusV(getRecordsRv(activity), false, false);
                        getRecordsRootV(activity).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        getRecordsRv(activity).post(new RecordFocusRunnable(this, 1));
                    }
                    break;
            }
        }

        @Override
        public final void onItemSelected(View view, int position) {
            if (activity == null)
                return;
            TitleAdapter2 adapter = getRecordAdapter(activity);
            adapter.focusedPosition = position;
        }

        @Override
        public final void release() {
            activity = null;
        }
    }


    /**
     * Keyword sent to VodManager.searchMovies. doSearch stores it converted to simplified
     * characters, startSearch takes it from a VODKind name, and the back key clears it to ""
     * before the hot-search reload.
     */
    public String curLabel = "";

    /**
     * Its name is either the hot-search label or the current keyword; showSearchKeyBoard passes it
     * to the keyboard dialog.
     */
    private VODKind vodKind;


    /**
     * Created in onCreate with no explicit Looper, so it handles messages on the thread that built
     * it. Message 3 delivers result pages and MSG_SW triggers a throttled search.
     */
    public static final class SearchHandler extends Handler {
        public SearchActivity activity;

        public SearchHandler(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (activity == null)
                return;
            switch (msg.what) {
                case 3://搜索后返回的结果
                    Bundle bundle = msg.getData();
                    if (bundle == null)
                        return;
                    List<Search_list> list = bundle.getParcelableArrayList(activity.getString(R.string.movie_list_key_value));
                    SearchResultAdapter adapter = getMovieAdapter(activity);
                    // The result list is read under the key held in R.string.movie_list_key_value;
                    // a missing list or adapter drops the message.
                    if (list == null || adapter == null) {
                        return;
                    }
                    list.size();
                    adapter.items.addAll(list);
                    adapter.itemCount = adapter.items != null ? adapter.items.size() : 0;
                    // New rows start where the old list ended. Example: 12 existing items plus 6
                    // new gives a size of 18, so the insert is reported at index 12 with a count
                    // of 6.
                    adapter.notifyItemRangeInserted(adapter.items.size() - list.size(), list.size());
                    break;
                case MSG_SW://发起搜索，并限制搜索频率
                    long curTime = System.currentTimeMillis();
                    // The window is fixed, not sliding. The first search after 120 s have passed
                    // resets the counter and starts a new window. Because lastSearchStamp starts
                    // at 0, the first message always resets.
                    if ((curTime - getLastSearchStamp(activity)) >= 120 * 1000) {
                        setSearchTimes(activity, 0);
                        setLastSearchStamp(activity, curTime);
                    }
                    // The counter is checked before it is incremented, so counts 0 through 10
                    // pass. That allows 11 searches per window before the abort toast appears.
                    if (getSearchTimes(activity) <= 10) {
                        VodManager vodManager = VodManager.getInstance();
                        // Other VodManager loading work is stopped before the search request is
                        // issued.
                        vodManager.stopInitCkindMovies();
                        vodManager.stopScanMoviesForServer();
                        VodManager.getInstance().searchMovies(activity.curLabel, activity, getHandler(activity),
                                activity.page, 1);
                        setSearchTimes(activity, getSearchTimes(activity) + 1);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.abort_search), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    private SearchHandler mHandler;
    private KeyListener mOnKeyListener;

    /**
     * Registered on the edit field, the search button and the keyboard icon. It acts on every
     * non-UP key action and always returns false, so the views still run their own default key
     * handling.
     */
    public static final class KeyListener implements View.OnKeyListener {
        public SearchActivity activity;

        public KeyListener(SearchActivity activity) {
            this.activity = activity;
        }


        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_UP && activity != null) {
                int vId = v.getId();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (vId == R.id.search_edit) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                            // Enter or center on the edit field toggles the soft keyboard; the
                            // search itself is started by the editor-action and click listeners
                            // registered in onCreate.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (vId == R.id.search_edit || vId == R.id.search_btn || vId == R.id.keyboard) {
                            // Down from the top bar prefers the history row when it is visible and
                            // holds words. Otherwise it goes to the result list if that has items,
                            // and otherwise does nothing.
                            if (getRecordAdapter(activity).itemCount > 0 && getRecordsRootV(activity).getVisibility() == View.VISIBLE) {
                                EXUtils.focusV(getEditRootV(activity), false, false);
                                EXUtils.focusV(getSearchEdit(activity), false, false);
                                getEditRootV(activity).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                getSearchEdit(activity).post(new KeyFocusRunnable(this, 0));
                            } else {
                                if (getMovieAdapter(activity).getItemCount() > 0) {
                                    EXUtils.focusV(getEditRootV(activity), false, false);
                                    EXUtils.focusV(getSearchEdit(activity), false, false);
                                    getEditRootV(activity).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                    getSearchEdit(activity).post(new KeyFocusRunnable(this, 1));
                                }
                            }

                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (vId == R.id.search_edit) {
                            int sIndex = getSearchEdit(activity).getSelectionStart();
                            int totalLen = getSearchEdit(activity).getText().toString().length();
                            // Right moves to the search button only when the cursor is at or past
                            // the end of the text; otherwise it moves the cursor inside the field.
                            if (sIndex >= totalLen) {
                                EXUtils.focusV(getSearchBtn(activity), true, true);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (vId == R.id.search_edit) {
                            int sIndex = getSearchEdit(activity).getSelectionStart();
                            // Left moves to the keyboard icon only when the cursor sits at index
                            // 0.
                            if (sIndex == 0) {
                                EXUtils.focusV(getKeyboard(activity), true, true);
                            }
                        }
                        break;
                }
            }

            return false;
        }
    }

    /**
     * Forwards the position that MRecyclerView reports as focused to the current result adapter
     * through setSelection.
     */
    public static final class FocusChangeListener implements MRecyclerView.ChangeItemFocusListener {
        public SearchActivity activity;

        public FocusChangeListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void changeItemFocus(int position) {
            if (activity == null)
                return;
            if (getMovieAdapter(activity) != null)
                getMovieAdapter(activity).setSelection(position);
        }
    }

    /**
     * Makes the field focusable in both key and touch mode, requests focus, and sets the window's
     * soft input state to always visible.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        openSpeech = true;

        // The handler and key listener must exist before the listeners are attached below and
        // before restoreHome and sendMsg, which post to mHandler.
        mHandler = new SearchHandler(this);
        mOnKeyListener = new KeyListener(this);

        // The starting kind carries the hot-search label with pid and kid set to -1.
        vodKind = new VODKind();
        vodKind.setName(getString(R.string.hot_search));
        vodKind.setPid(-1);
        vodKind.setKid(-1);

        search_edit = findViewById(R.id.search_edit);
        editRootV = findViewById(R.id.edit_root);
        moviesRootV = findViewById(R.id.movies_root);
        moviesRv = findViewById(R.id.movies);
        hot_search = findViewById(R.id.hot_search);
        recordsRootV = findViewById(R.id.records_root);
        recordsRv = findViewById(R.id.records);
        keyboard = findViewById(R.id.keyboard);
        search_btn = findViewById(R.id.search_btn);


        // Both lists start as horizontal rows; doSearch later replaces the movie list's manager
        // with a six-column grid.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        moviesRv.setLayoutManager(layoutManager);
        movieAdapter = new SearchResultAdapter(moviesRv, layoutType);
        moviesRv.setAdapter(movieAdapter);
        movieListener = new MovieItemListener(this);
        movieAdapter.addRvItemListener(movieListener);
        changeItemFocusListener = new FocusChangeListener(this);
        moviesRv.addChangeItemFocusListener(changeItemFocusListener);

        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recordsRv.setLayoutManager(layoutManager);
        recordAdapter = new TitleAdapter2();
        recordsRv.setAdapter(recordAdapter);
        recordListener = new RecordItemListener(this);
        recordAdapter.addRvItemListener(recordListener);

        search_edit.setOnKeyListener(mOnKeyListener);
        search_btn.setOnKeyListener(mOnKeyListener);
        keyboard.setOnKeyListener(mOnKeyListener);

        search_btn.setOnClickListener(new ViewClickListener(this, MODE_NONE));
        keyboard.setOnClickListener(new ViewClickListener(this, 1));
        search_edit.setOnClickListener(new ViewClickListener(this, 2));

        search_edit.setOnKeyListener(mOnKeyListener);
        search_edit.setOnEditorActionListener(new EditorActionListener(this));
        search_edit.addTextChangedListener(new SearchTextWatcher());

        // layoutType is still MODE_NONE here, so restoreHome only loads the saved history and
        // skips its layout-reset branch.
        restoreHome();

        // First throttled search, sent while curLabel is still "".
        Utils.sendMsg(mHandler, MSG_SW);
        EXUtils.focusV(search_edit, true, true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 65534 that carry data are handled; the first recognized
        // string is put into the field, which fires the text watcher but does not start a search.
        if (requestCode == 65534 && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS);
            search_edit.setText(resultList.get(0));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen as usual except in the result layout. There it resets paging,
        // caches and curLabel, and restoreHome returns to the home layout; returning false keeps
        // the activity open.
        if (keyCode != KeyEvent.KEYCODE_BACK || layoutType != 1) {
            return super.onKeyDown(keyCode, event);
        } else {
            this.page = 1;
            DBMgr.Ins().delAllSearchMovie();
            SPUtils.getInstance(SP_ROOT).remove(SP_SEARCH_TOTAL);
            SPUtils.getInstance(SP_ROOT).remove(SP_SEARCH_CACHE);
            curLabel = "";
            restoreHome();
        }
        return false;
    }

    /**
     * Converts traditional Chinese characters to simplified through JChineseConvertor.t2s; if that
     * throws IOException, the keyword is returned unchanged.
     */
    public static String changeC_S(String keyWord) {
        try {
            String targetString = JChineseConvertor.getInstance().t2s(keyWord);
            return targetString;
        } catch (IOException e) {
            e.printStackTrace();
            return keyWord;
        }
    }

    private static final int MSG_SW = 5;

    /**
     * Callers reset page and the cached results before calling this. It switches to the grid
     * layout if needed, updates and saves the history, clears the old results and posts a
     * throttled search.
     */
    public final void doSearch(String sWord) {
        vodKind.setName(changeC_S(sWord));
        int currState = layoutType;
        if (currState == MODE_NONE) {//首页已展开
            recordsRootV.setVisibility(View.GONE);
            hot_search.setVisibility(View.GONE);
            layoutType = 1;
            // A new adapter is built because SearchResultAdapter takes layoutType in its
            // constructor; a new MovieItemListener is attached to it.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 6);
            moviesRv.setLayoutManager(layoutManager);
            movieAdapter = new SearchResultAdapter(moviesRv, layoutType);
            moviesRv.setAdapter(movieAdapter);
            movieListener = new MovieItemListener(this);
            movieAdapter.addRvItemListener(movieListener);
        }

        SPUtils sp = SPUtils.getInstance("");
        // Only new words are added, at the front. Example: with [a,b,c,d,e] a search for f gives
        // [f,a,b,c,d,e], and removing the last entry leaves [f,a,b,c,d]. A search for c leaves the
        // list unchanged.
        if (!records.contains(sWord)) {
            if (records.size() >= MAX_RECORDS) {
                records.add(0, sWord);
                records.remove(records.size() - 1);
            } else if (records.size() >= 1) {
                records.add(0, sWord);
            } else {
                records.add(sWord);
            }
        }
        records.toString();
        RecordBean recordBean = new RecordBean();
        recordBean.setRecord(records);
        // The list is wrapped in a RecordBean and stored as JSON, the format restoreHome reads
        // back. The history adapter shares this list object, so its contents change here without
        // an adapter notification.
        sp.put(SP_SEARCH_RECORDS, new Gson().toJson(recordBean));
        movieAdapter.clearDatas();
        curLabel = changeC_S(sWord);//关键字转成简体后再去搜索
        Utils.sendMsg(mHandler, MSG_SW);
    }

    private static final int MAX_RECORDS = 5;

    /**
     * Reloads the saved history into the history row. If the result layout is showing, it also
     * returns to the home layout and reruns the search with the current curLabel.
     */
    public final void restoreHome() {
        String str1 = SPUtils.getInstance().getString(SP_SEARCH_RECORDS, "");
        if (!TextUtils.isEmpty(str1)) {
            Gson gson = new Gson();
            RecordBean bean = gson.fromJson(str1, new RecordListTypeToken().getType());
            if (bean != null) {
                // A fresh list is built and filled with at most MAX_RECORDS words from the saved
                // bean.
                records = new ArrayList<>();
                List<String> recordList = bean.getRecord();
                for (String key : recordList) {
                    if (records.size() >= MAX_RECORDS) {
                        break;
                    }
                    records.add(key);
                }
                TitleAdapter2 adapter = recordAdapter;
                ArrayList<String> oldItems = adapter.titles;
                if (oldItems != null) {
                    // The adapter's old list is emptied before the new records list replaces it.
                    oldItems.clear();
                    adapter.titles = null;
                }
                adapter.titles = records;
                adapter.itemCount = records == null ? 0 : records.size();
                adapter.notifyDataSetChanged();
                // The history row is shown only when saved history parses to a bean; doSearch and
                // startSearch hide it.
                recordsRootV.setVisibility(View.VISIBLE);
            }
        }

        int curState = layoutType;
        if (curState == 1) {
            vodKind.setName(getString(R.string.hot_search));
            hot_search.setVisibility(View.VISIBLE);
            layoutType = MODE_NONE;
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            moviesRv.setLayoutManager(layoutManager);
            movieAdapter = new SearchResultAdapter(moviesRv, layoutType);
            moviesRv.setAdapter(movieAdapter);
            movieListener = new MovieItemListener(this);
            movieAdapter.addRvItemListener(movieListener);
            movieAdapter.clearDatas();
            // Clears the field; the text watcher then sees empty text and updates the search
            // button.
            search_edit.setText(null);
            Utils.sendMsg(mHandler, MSG_SW);
        }
    }

    /**
     * Resets paging and the cached search results, then searches for the field's current text if
     * it is not empty.
     */
    public static void resetSearch(SearchActivity activity) {
        activity.page = 1;
        DBMgr.Ins().delAllSearchMovie();
        SPUtils.getInstance(SP_ROOT).remove(SP_SEARCH_TOTAL);
        SPUtils.getInstance(SP_ROOT).remove(SP_SEARCH_CACHE);

        String keyWord = activity.search_edit.getText().toString();
        if (!TextUtils.isEmpty(keyWord)) {
            activity.doSearch(keyWord);
        }

    }

    /**
     * Searches by a given VODKind. It clears the field, switches to the grid layout if needed,
     * resets paging and caches, and calls VodManager directly, so it skips the MSG_SW throttle and
     * the history update. The name is used as given, without simplified conversion.
     */
    public static void startSearch(SearchActivity activity, VODKind vodkind, String preKeyBoard) {
        activity.search_edit.setText("");
        activity.vodKind = vodkind;
        activity.preKeyBoard = preKeyBoard;

        int currState = activity.layoutType;
        if (currState == MODE_NONE) {//首页已展开
            activity.recordsRootV.setVisibility(View.GONE);
            activity.hot_search.setVisibility(View.GONE);
            activity.layoutType = 1;
    //用来设置RecyclerView的布局样式
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 6);//当前使用的布局管理器
            activity.moviesRv.setLayoutManager(layoutManager);
            activity.movieAdapter = new SearchResultAdapter(activity.moviesRv, activity.layoutType);
            activity.moviesRv.setAdapter(activity.movieAdapter);
            activity.movieListener = new MovieItemListener(activity);
            activity.movieAdapter.addRvItemListener(activity.movieListener);
        }

        // Old results are cleared from whichever adapter is current, whether the one just built or
        // the one already showing.
        activity.movieAdapter.clearDatas();
        activity.page = 1;
        DBMgr.Ins().delAllSearchMovie();
        SPUtils.getInstance(SP_ROOT).remove(SP_SEARCH_TOTAL);
        SPUtils.getInstance(SP_ROOT).remove(SP_SEARCH_CACHE);
        activity.curLabel = vodkind.getName();
        vodkind.toString();
        VodManager vodManager = VodManager.getInstance();
        vodManager.stopInitCkindMovies();//停止初始化
        vodManager.stopScanMoviesForServer();//停止服务文件扫描
        VodManager.getInstance().searchMovies(activity.curLabel, activity, activity.mHandler, activity.page,
              2);
    }

    /**
     * Any dialog already open is dismissed and dropped first, so this method keeps only one
     * keyboard dialog in the field.
     */
    public static void showSearchKeyBoard(SearchActivity activity) {
        if (activity.searchKeyBoardDialog != null) {
            activity.searchKeyBoardDialog.dismiss();
            activity.searchKeyBoardDialog = null;
        }
        activity.searchKeyBoardDialog = new SearchKeyboardDialog(activity, activity.vodKind);
        activity.searchKeyBoardDialog.show();
        // The result listener is attached after show(), to the dialog just created.
        activity.searchKeyBoardDialog.setOnResultListener(new KeyBoardResultListener(activity, 2));
    }

    /**
     * Watches the edit field so the search button's focus settings follow whether the field holds
     * any text.
     */
    private class SearchTextWatcher implements TextWatcher {
        /**
         * 在字符串改变之前回调
         * @param s    即将改变的字符串
         * @param start 字符串开始改变的索引（值在s中的索引值）
         * @param count  count字符串中即将要改变的字符串数量
         * @param after  改变后新的字符串数量
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * 字符改变的时候回调
         * @param s    要改变的字符串
         * @param start 字符串中即将要改变字符的索引
         * @param before 要改变之前的字符串的值
         * @param count 改变之后新的值（s中从索引start到索引start+before的字符，变成count）
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text calls focusV on the search button with (true, false); empty text
            // calls it with (false, false).
            if (search_edit.getText().toString().length()  > 0) {
                EXUtils.focusV(search_btn, true, false);
            } else {
                EXUtils.focusV(search_btn, false, false);
            }

        }

        /**
         * 在字符串改变之后回调,s中的值已经改变
         * @param s  改变后的字符串
         */
        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // Gson 解析搜索记录用的类型
    private static class RecordListTypeToken extends TypeToken<RecordBean> {
    }

    /**
     * Name of the preference store that holds the search total and search cache keys that every
     * new search removes.
     */
    private static final String SP_ROOT = "NEW_VOD_SP";
    /**
     * Key for the JSON history written by doSearch and read by restoreHome.
     */
    private static final String SP_SEARCH_RECORDS = "SEARCH_RECORDS";
    private static final String SP_SEARCH_TOTAL = "SEARCH_TOTAL";
    private static final String SP_SEARCH_CACHE = "SEARCH_CACHE";
    /**
     * Throttle state for MSG_SW: the number of searches in the current window and the time that
     * window started.
     */
    private int searchTimes = 0;
    private long lastSearchStamp = 0;
    /**
     * Result page passed to searchMovies; every new search sets it back to 1.
     */
    public int page = 1;



    /**
     * Static accessors let the static nested listener classes read the activity's private fields
     * through the activity reference they hold.
     */
    public static SearchResultAdapter getMovieAdapter(SearchActivity activity) {
        return activity.movieAdapter;
    }

    public static SearchHandler getHandler(SearchActivity activity) {
        return activity.mHandler;
    }

    public static int getLayoutType(SearchActivity activity) {
        return activity.layoutType;
    }

    public static int getSearchTimes(SearchActivity activity) {
        return activity.searchTimes;
    }

    /**
     * Assigns the counter and returns the new value.
     */
    public static int setSearchTimes(SearchActivity activity, int searchTimes) {
        return activity.searchTimes = searchTimes;
    }

    public static long getLastSearchStamp(SearchActivity activity) {
        return activity.lastSearchStamp;
    }

    /**
     * Assigns the window start time and returns it.
     */
    public static long setLastSearchStamp(SearchActivity activity, long lastSearchStamp) {
        return activity.lastSearchStamp = lastSearchStamp;
    }

    public static TitleAdapter2 getRecordAdapter(SearchActivity activity) {
        return activity.recordAdapter;
    }

    public static EditText getSearchEdit(SearchActivity activity) {
        return activity.search_edit;
    }

    public static FrameLayout getRecordsRootV(SearchActivity activity) {
        return activity.recordsRootV;
    }

    public static RelativeLayout getEditRootV(SearchActivity activity) {
        return activity.editRootV;
    }

    public static ImageView getKeyboard(SearchActivity activity) {
        return activity.keyboard;
    }

    public static ImageView getSearchBtn(SearchActivity activity) {
        return activity.search_btn;
    }

    public static FrameLayout getMoviesRootV(SearchActivity activity) {
        return activity.moviesRootV;
    }

    public static MRecyclerView getMoviesRv(SearchActivity activity) {
        return activity.moviesRv;
    }

    public static MRecyclerView getRecordsRv(SearchActivity activity) {
        return activity.recordsRv;
    }
}
