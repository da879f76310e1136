/*
 * Drives a remote-control search screen with several parts: a left category list holding a search
 * entry and a hot-search entry, an on-screen key grid or the system text field for typing a query,
 * a five-column result grid, a four-column hot-search grid, and a row of recent queries stored as
 * JSON under "SEARCH_RECORDS". Grid keys add a symbol to the text field and the matching letters
 * to keyBuilder. Confirming with the "ok" key or the IME search action stores the query and sends
 * message 5 to MHandler, which asks ExActer to load either the hot-search list or search results.
 * MHandler's message 3 reads the returned list from its Bundle and fills one of the two grids,
 * depending on the selected category. The static nested listeners and the handler reach the
 * fragment through a hostCls reference that release() clears; execExDestroy calls release() for
 * the handler, click, key and fling listeners.
 */
package com.cr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.blankj.utilcode.util.SPUtils;
import com.cr.adapters.FavHistoryPKindAdapter;
import com.cr.adapters.SearchMovieAdapter;
import com.cr.adapters.SearchMovieAdapter2;
import com.cr.adapters.SearchRecordAdapter;
import com.cr.adapters.VodSearchFullKeyAdapter;
import com.cr.data.db.cls.DBMgr;
import com.cr.datas.MovieBean;
import com.datas.RecordBean;
import com.datas.VODMovie;
import com.cr.exact.ExActer;
import com.cr.zalvetor.DetailActivity;
import com.cr.zalvetor.MainActivity;
import com.cr.zalvetor.R;
import com.datas.VODKind;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.cr.views.MRecyclerView;

import app.menu2.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Objects;

import listeners.RvItemListener;

import utils.EXUtils;
import utils.FragmentObserver;
import utils.OnRecyclerItemTouchListener;

/**
 * Its nested static classes read and write this fragment's private fields directly through
 * hostCls, so any field renamed or turned into a local here also changes those listeners.
 */
public class SearchFragment extends BaseFragment {

    private static final String TAG = "SearchFragment";
    // T9键盘列数
    private static final int T9_KEY_SPANCOUNT = 3;
    // 全键盘列数
    private static final int FULL_KEY_SPANCOUNT = 8;
    /**
     * Cached inflated root. onCreateView builds the views and adapters only while this is null, so
     * later calls return the same tree with its adapters and selection intact.
     */
    private View rootV;
    private TextView noDataV;
    private RelativeLayout inputRootV;
    /**
     * Shared by both key layouts. changeKeyborad sets its useGridSpacing to true only for the
     * eight-column layout.
     */
    private GridSpacingDecoration fullKeyItemDecoration;
    /**
     * Receives messages 3, 5 and 6 from this class and from ExActer. It is set to null in
     * execExDestroy, so getHandler returns null after teardown.
     */
    private MHandler mHandler;
    private EditText inputV;
    private ImageView delEditV;
    //输入类型，键盘类型(0:全键)，键盘左右内边距
    private int inputType,keyType,paddingLeftT9,paddingLeftFull,paddingRightT9,paddingRightFull;

    // 键盘组件整体
    private RelativeLayout keyRvRootV;
    // 查询结果容器
    private RelativeLayout movieRootV;
    //键盘、搜索结果、搜索记录RV
    private RecyclerView keyRvV,searchResultV,recordsRv;
    //搜索字符串的构建容器
    private StringBuilder keyBuilder;
    //键RecyclerViewLayoutManager
    private GridLayoutManager keyRvLayoutMgr;
    //左侧分类列表
    private RelativeLayout lRootV;
    /**
     * Vertical list holding the search entry and the hot-search entry. Moving the selection here
     * switches which panel is shown, through PKindOnRvItemListener.handleItemEvent.
     */
    private RecyclerView lRvV;
    // 热门搜索分类与当前搜索分类
    private VODKind reVodKind,vodKind;
    //热门搜索名称
    private String hotSearchStr;
    /**
     * One adapter serves both key layouts. loadDatas receives the key labels and a flag telling it
     * whether the full eight-column layout is in use.
     */
    private VodSearchFullKeyAdapter fullKeyAdapter;
    //查询滚动列表的适配器-全部
    private SearchMovieAdapter movieAdapter;
    /**
     * Grid of MovieBean search results. Its item count decides whether a repeated "ok" shows the
     * old results and whether focusing the delete icon brings the keyboard back.
     */
    private SearchMovieAdapter2 searchMovieAdapter2;
    /**
     * Its selected item is compared by name with reVodKind to tell the hot-search category from
     * the search category.
     */
    private FavHistoryPKindAdapter pKindAdapter;
    /**
     * Shows the recent queries. A click searches for a record again, and a long click deletes it
     * from the list and from storage.
     */
    private SearchRecordAdapter recordAdapter;
    /**
     * Four-column hot-search grid. MovieOnRecyclerItemTouchListener turns flings on it into
     * further ExActer.scanMovies calls.
     */
    private MRecyclerView movieRvV;
    //列表项监听
    private RvItemListener movieOnRvItemListener,recordListener;
    /**
     * Created in onCreate and attached in onCreateView, so onCreate must run first.
     */
    private RvItemListener keyOnRvItemListener,pKindListener;
    //检索时手势监听
    private MovieOnRecyclerItemTouchListener movieOnRecyclerItemTouchListener;
    //键盘字符数组
    private String[] pinyinArr,zhuyinArr,zhuyin2PinYinArr;

    /**
     * Holds the persisted key type read in onCreateView and the input type and key type written by
     * changeKeyborad.
     */
    private AppAdapter appAdapter;

    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;

    /**
     * Default SPUtils instance. It holds "SP_SEARCH_INPUT_SET" (the input type, defaulting to 1)
     * and the JSON written by the "ok" key and by record deletion.
     */
    public SPUtils spUtils = SPUtils.getInstance();

    /**
     * Recent queries, newest first. The insertion code keeps the list at five entries by dropping
     * the last one, and setRecords reads back at most five. setRecords replaces this list object.
     */
    private ArrayList<String> records = new ArrayList<>(5);


    /**
     * Prepares everything that needs no views: key label arrays, the padding used by each key
     * layout, all listeners, the handler and two VODKind objects. The current query object starts
     * with an empty name, and MHandler message 5 treats an empty name as a request for the
     * hot-search list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullKeyItemDecoration=new GridSpacingDecoration(getContext());
        //缓存 数据
        appAdapter=AppAdapter.Ins();

        Resources resources=getResources();
        pinyinArr=resources.getStringArray(R.array.vod_search_pinyin_arr);
        zhuyinArr=resources.getStringArray(R.array.vod_search_zhuyin_arr);
        zhuyin2PinYinArr=resources.getStringArray(R.array.vod_search_zhuyin2pinyin_arr);
        // Created with eight columns; changeKeyborad later sets the span count to match the chosen
        // layout.
        keyRvLayoutMgr=new GridLayoutManager(getActivity(),FULL_KEY_SPANCOUNT);
        mOnClickListener= new MOnClickListener(this);
        mOnKeyListener= new MOnKeyListener(this);
        paddingLeftFull=(int) resources.getDimension(R.dimen.vod_fullkey_spacing_left);
        paddingLeftT9 =(int) resources.getDimension(R.dimen.vod_t9Key_spacing_left);
        paddingRightFull=(int) resources.getDimension(R.dimen.vod_fullkey_spacing_right);
        paddingRightT9 =(int) resources.getDimension(R.dimen.vod_t9Key_spacing_right);
        keyOnRvItemListener= new KeyOnRvItemListener(this);
        movieOnRvItemListener= new MovieOnRvItemListener(this);
        keyBuilder=new StringBuilder();
        mHandler=new MHandler(this);

        // Stands for the hot-search category. Other code recognises it only by name equality with
        // the adapter's current item, so its name must stay unique in the category list.
        reVodKind=new VODKind();
        hotSearchStr=getString(R.string.vod_hot_search);
        reVodKind.setName(hotSearchStr);
        reVodKind.setPid(-1);
        reVodKind.setKid(-1);

        // Holds the active query text in its name. setSearchText, the "ok" key and record clicks
        // set this name before sending message 5.
        vodKind=new VODKind();
        vodKind.setName("");
        vodKind.setPid(-1);
        vodKind.setKid(-1);

        //搜索关键词的分类
        pKindListener= new PKindOnRvItemListener(this);

    }
    /**
     * Wires every view the first time only. The order matters: fullKeyAdapter must exist before
     * changeKeyborad, and recordAdapter must exist before setRecords, because both calls use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootV==null){
            rootV = inflater.inflate(R.layout.frg_vod_search, container, false);
            keyRvRootV = rootV.findViewById(R.id.rl_soft_keyboard_root);
            keyRvV = rootV.findViewById(R.id.id_keyboard_v);
            inputV = rootV.findViewById(R.id.id_input_et);
            inputRootV = rootV.findViewById(R.id.id_input_root);
            movieRootV = rootV.findViewById(R.id.id_search_movie_rv_root);
            movieRvV = rootV.findViewById(R.id.id_search_movie_rv);
            delEditV = rootV.findViewById(R.id.id_delete_iv);
            searchResultV = rootV.findViewById(R.id.search_result);
            recordsRv = rootV.findViewById(R.id.search_records);
            noDataV = rootV.findViewById(R.id.tv_work_no_data);

            // The same key listener is set on the text field and the delete icon; MOnKeyListener
            // uses the view id to tell them apart.
            inputV.setOnKeyListener(mOnKeyListener);
            //添加键盘点击事件
            inputV.setOnClickListener(view -> showSoftInputFromWindow((EditText) view));
            // On the IME search action the soft keyboard is hidden, and non-empty text goes to
            // setSearchText as the query. That text comes from the field, not from keyBuilder.
            // Returning false leaves the event to the default handling.
            inputV.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputV.getWindowToken(), 0);
                    String content = v.getText().toString();
                    if (!TextUtils.isEmpty(v.getText().toString())){
                        setSearchText(v.getText().toString());
                    }
                }
                return false;
            });

            delEditV.setOnKeyListener(mOnKeyListener);
            delEditV.setOnClickListener(mOnClickListener);
            // When the delete icon gains focus while search results exist, the key grid and the
            // record row reappear, the result grid hides, and the records are reloaded from
            // storage.
            delEditV.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && searchMovieAdapter2.getItemCount() > 0) {
                    keyRvV.setVisibility(View.VISIBLE);
                    recordsRv.setVisibility(View.VISIBLE);
                    searchResultV.setVisibility(View.GONE);
                    setRecords();
                }
            });

            //快速切换的内容界面-
            if (lRootV ==null){
                lRootV = rootV.findViewById(R.id.id_pkind_rl);
            }
            // The category list is vertical; the null checks keep an existing list and its layout
            // manager when these fields are already set.
            if (lRvV ==null){
                lRvV = rootV.findViewById(R.id.id_pkind_llv);
                lRvV.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
            }

            //直接文件
            searchResultV.setLayoutManager(new GridLayoutManager(getActivity(),5));
            // The result adapter and its five-column grid are created each time the root is
            // inflated.
            searchMovieAdapter2 = new SearchMovieAdapter2(getActivity(),searchResultV);
            searchResultV.setAdapter(searchMovieAdapter2);

            //设置左侧适配器
            if (pKindAdapter ==null) {
                // The left list is filled once, with the search entry first and selected, then the
                // hot-search entry.
                pKindAdapter = new FavHistoryPKindAdapter(this.getContext(), lRvV);
                lRvV.setAdapter(pKindAdapter);
                pKindAdapter.addRvItemListener(pKindListener);

                ArrayList<VODKind> kindArrayList = new ArrayList<VODKind>();
                // A local that hides the field of the same name. It only labels the search entry,
                // and the field vodKind keeps holding the query.
                VODKind vodKind = new VODKind();
                vodKind.setName(getString(R.string.vod_search_text));
                kindArrayList.add(vodKind);
                kindArrayList.add(reVodKind); // the hot-search entry its listener and message 3 look for
                // The category list holds the search entry, selected at index 0, and the hot-search entry.
                pKindAdapter.loadDatas(kindArrayList, 0);
            }

            // 初始化滚动检索系统功能
            movieOnRecyclerItemTouchListener= new MovieOnRecyclerItemTouchListener(SearchFragment.this,movieRvV);
            // Gives the hot-search grid fling callbacks for loading more entries; it is released
            // in execExDestroy.
            movieRvV.addOnItemTouchListener(movieOnRecyclerItemTouchListener);

            // A stored key type of -1 is treated as 0, which selects the full eight-column key
            // layout in changeKeyborad.
            keyType=appAdapter.getInt(getString(R.string.vod_search_keytype_key));
            if (keyType==-1){
                keyType=0;
            }
            // Input type 1 uses the system text field, 2 a zhuyin key grid and 3 a pinyin key
            // grid, following the cases in changeKeyborad.
            inputType=spUtils.getInt("SP_SEARCH_INPUT_SET",1);

            //加载键盘 UI，资源尺寸和RV适配器
            keyRvV.setLayoutManager(keyRvLayoutMgr);
            // Added once here; changeKeyborad only flips the decoration's flag and never adds it
            // again.
            keyRvV.addItemDecoration(fullKeyItemDecoration);
            fullKeyAdapter=new VodSearchFullKeyAdapter(keyRvV);
            keyRvV.setAdapter(fullKeyAdapter);
            fullKeyAdapter.addRvItemListener(keyOnRvItemListener);

            //加载搜索缩略图RV
            movieRvV.setLayoutManager(new GridLayoutManager(getActivity(),4));
            movieAdapter=new SearchMovieAdapter(movieRvV);
            movieRvV.setAdapter(movieAdapter);
            movieAdapter.addRvItemListener(movieOnRvItemListener);

            // Both grids share one listener; its onItemClick tells them apart by the clicked
            // view's parent.
            searchMovieAdapter2.addRvItemListener(movieOnRvItemListener);

            //刚进入加载数据
            changeKeyborad(true);

            recordsRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false));
            recordAdapter = new SearchRecordAdapter();
            recordsRv.setAdapter(recordAdapter);
            recordListener = new RecordOnRvItemListener(this);
            recordAdapter.addRvItemListener(recordListener);

            // Fills the record row from storage, after recordAdapter exists.
            setRecords();
        }

        return rootV;
    }

    /**
     * Restores the hot-search grid selection when that grid is visible and its container lets
     * children take focus. The call is posted so it runs after the views are laid out again.
     */
    @Override
    public void onResume() {

        super.onResume();
        //重新获取焦点
        if (movieRootV.getVisibility()==View.VISIBLE && movieRootV.getDescendantFocusability()==ViewGroup.FOCUS_AFTER_DESCENDANTS){
            int count=0;
            if (movieAdapter!=null){
                count=movieAdapter.getItemCount();
            }
            if (count>0){
                movieRootV.post(() -> movieAdapter.setSelection(movieAdapter.getSelIndex()));
            }

        }
    }

    //重新加载数据
    private void changeKeyborad(boolean addFocus){
        // Picks the key labels and column count from inputType and keyType. Type 1 gives 0 columns
        // and focuses the text field. Types 2 and 3 use eight columns with the zhuyin or pinyin
        // arrays when keyType is 0, and otherwise the three-column T9 arrays. Any other type gives
        // eight columns with no labels. For example, inputType 3 with keyType 1 loads the T9
        // pinyin array in 3 columns with T9 padding and plain spacing.
        MLog.d(TAG,String.format("changeKeyborad inputType=%d keyType=%d",inputType,keyType));
        String[] keyStrArr=null;
        int spanCount=0;
        switch (inputType){
            case 1:
                spanCount=0;
                break;
            case 2:
                spanCount =T9_KEY_SPANCOUNT;
                if (keyType==0){
                    keyStrArr=zhuyinArr;
                    spanCount =FULL_KEY_SPANCOUNT;
                }else {
                    keyStrArr=getResources().getStringArray(R.array.vod_search_t9key_zhuyin_arr);
                }
                break;
            case 3:
                spanCount =T9_KEY_SPANCOUNT;
                if (keyType==0){
                    keyStrArr=pinyinArr;
                    spanCount =FULL_KEY_SPANCOUNT;
                }else {
                    keyStrArr=getResources().getStringArray(R.array.vod_search_t9key_pinyin_arr);
                }
                break;
            default:
                spanCount =FULL_KEY_SPANCOUNT;
                break;
        }
        // The field and keyBuilder are cleared together because delLastKey assumes each shown
        // symbol has its letters at the end of keyBuilder.
        inputV.setText("");
        keyBuilder.setLength(0);
        // With the text-field input type the key grid settings are neither changed nor saved; only
        // the keyboard container is shown and the field gets focus.
        if (spanCount==0){
            keyRvRootV.setVisibility(View.VISIBLE);
            EXUtils.focusV(inputV,true,true);
        }else {
            if (inputV.isFocusable()){
                EXUtils.focusV(inputV,false,false);
            }
            // Padding and grid spacing follow the layout: full-key padding with spacing for eight
            // columns, T9 padding without spacing for three.
            boolean isFK=spanCount== FULL_KEY_SPANCOUNT;
            fullKeyItemDecoration.useGridSpacing =isFK;
            if (isFK){
                keyRvV.setPadding(paddingLeftFull,0,paddingRightFull,0);
            }else {
                keyRvV.setPadding(paddingLeftT9,0,paddingRightT9,0);
            }
            // The types are saved through appAdapter here, while onCreateView reads the input type
            // from spUtils and the key type from appAdapter.
            appAdapter.saveInt(getString(R.string.vod_search_input_type_key),inputType);
            appAdapter.saveInt(getString(R.string.vod_search_keytype_key),keyType);
            keyRvRootV.setVisibility(View.VISIBLE);
            keyRvLayoutMgr.setSpanCount(spanCount);
            fullKeyAdapter.loadDatas(keyStrArr, isFK);
            if (addFocus){
                EXUtils.focusV(null,true,true);
            }
        }
    }

    /**
     * Parses the stored JSON into a RecordBean and copies at most the first five entries into a
     * new records list, which becomes the adapter's data. A missing or empty string, or JSON that
     * parses to null, leaves records and the adapter unchanged.
     */
    private void setRecords() {
        String jsonStr = SPUtils.getInstance().getString("SEARCH_RECORDS");
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            RecordBean recordBean = gson.fromJson(jsonStr, new TypeToken<RecordBean>() {
            }.getType());
            if (recordBean != null) {
                records = new ArrayList<>();
                for (String str : recordBean.getRecord()) {
                    if (records.size() >= 5) break;
                    records.add(str);
                }
                records.toString();
                recordAdapter.setDatas(records);
            }
        }
    }

    /**
     * Runs the IME-search path. It makes recordStr the query, hides the record row, adds the query
     * to records if it is new, stores the list as JSON and clears old results before message 5
     * starts the new load.
     */
    private void setSearchText(String recordStr) {
        vodKind.setName(recordStr);
        recordsRv.setVisibility(View.GONE);

        //将搜索记录存入快速表中
        SPUtils sp = SPUtils.getInstance("");
        // A query already in the list is not moved to the front. A new one is put first, and at
        // five entries the oldest is dropped. For example, [a,b,c,d,e] plus f gives [f,a,b,c,d].
        if (!records.contains(recordStr)) {
            if (records.size() >= 5) {
                records.add(0, recordStr);
                records.remove(records.size() - 1);
            } else if (records.size() >= 1) {
                records.add(0, recordStr);
            } else {
                records.add(recordStr);
            }
        }
        records.toString();

        RecordBean recordBean = new RecordBean();
        recordBean.setRecord(records);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(recordBean);
        sp.put("SEARCH_RECORDS", jsonStr);

        // Old results are cleared first, so the result grid is empty until message 3 brings the
        // new list.
        searchMovieAdapter2.clearDatas();
        Utils.sendMsg(mHandler, 5);
    }

    /*
    * 键盘事件回调
    * */
    public void handleLetterAndNumberKeyContnt(View view,String keyStr,int position){
        // Keys are told apart by label: "del", "empty" and "ok" are commands, and any other label
        // is a symbol to type. The position argument is used only for symbols, as an index into
        // the key arrays.
        MLog.d(TAG,String.format("handleLetterAndNumberKeyContnt keyStr=%s position=%d",keyStr,position));
        MLog.d(TAG,"handleLetterAndNumberKeyContnt vodKind = "+ vodKind.toString());
        MLog.d(TAG,"handleLetterAndNumberKeyContnt keyBuilder = "+ keyBuilder.toString());

        switch (keyStr){
            case "del":
                // Nothing to delete on an empty query; otherwise the last key leaves the field and
                // keyBuilder.
                if (keyBuilder.length()==0) {
                    return;
                }
                delLastKey();
            break;
            // "empty" clears the field and keyBuilder together, and does nothing when keyBuilder
            // is already empty.
            case "empty":
                if (keyBuilder.length()==0) {
                    return;
                }
                keyBuilder.setLength(0);
                inputV.setText("");
                break;
            // "ok" starts a new search only when the query differs from vodKind's current name.
            // Otherwise it shows the results already loaded, or a no-data toast when there are
            // none.
            case "ok":
                if (TextUtils.isEmpty(keyBuilder.toString())) {
                    return;
                }

                if (!vodKind.getName().equals(keyBuilder.toString())) {
                    // Queries reach the record list from this path only when inputType is 1. The
                    // insertion and the cap of five are the same as in setSearchText.
                    if (inputType == 1) {
                        if(!records.contains(keyBuilder.toString())){
                            if (records.size() >= 5) {
                                records.add(0, keyBuilder.toString());
                                records.remove(records.size() - 1);
                            } else if (records.size() >= 1) {
                                records.add(0, keyBuilder.toString());
                            } else {
                                records.add(keyBuilder.toString());
                            }
                        }
                        records.toString();

                        RecordBean recordBean = new RecordBean();
                        recordBean.setRecord(records);
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(recordBean);
                        spUtils.put("SEARCH_RECORDS", jsonStr);
                    }
                    vodKind.setName(keyBuilder.length()==0?hotSearchStr:keyBuilder.toString());
                    // The new query gets a cached page total of 0, which replaces the value left
                    // from the previous query before message 5 asks ExActer to load.
                    vodKind.setCachePageTotalNum(0);
                    Utils.sendMsg(mHandler, 5);

                }else {
                    // For a repeated query with results, the input area is blocked from focus and
                    // the result grid is shown. The posted step hides the keys and records and
                    // selects the first result after layout.
                    if(searchMovieAdapter2.getItemCount()>0){
                        searchResultV.setVisibility(View.VISIBLE);

                        inputRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(inputRootV, false, false);
                        searchResultV.post(new Runnable() {
                            @Override
                            public void run() {
                                keyRvV.setVisibility(View.GONE);
                                recordsRv.setVisibility(View.GONE);
                                searchMovieAdapter2.setSelection(0);
                            }
                        });
                    }else {
                        Toast.makeText(getActivity(),getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                    }
                }
            break;
            default:
                // keyBuilder gets the letters at the same position: the pinyin for a zhuyin key
                // (type 2) or the pinyin array entry (type 3). Other input types add nothing to
                // keyBuilder. The field shows only the first character of the key label.
                if (inputType==2){
                    keyBuilder.append(zhuyin2PinYinArr[position]);
                }else if (inputType==3){
                    keyBuilder.append(pinyinArr[position]);
                }
                String charStr=keyStr.substring(0,1);
                inputV.getText().append(charStr);
                break;
        }
    }

    /**
     * Removes the last key from the field and from keyBuilder. A zhuyin key shows one symbol but
     * puts its pinyin into keyBuilder (ㄓ gives ZH), so its share is found by the field's last
     * symbol; every other key adds one character to each.
     */
    private void delLastKey() {
        // keyLen starts at 1. It grows only for input type 2 when the field's last symbol is found
        // in zhuyinArr. For example, a last symbol whose pinyin is "ZH" trims 2 letters. With an
        // empty field, keyBuilder still loses one character, and Math.max keeps its length from
        // going below 0.
        int fieldLen=inputV.getText().length();
        int keyLen=1;
        if (fieldLen>0) {
            int idx=java.util.Arrays.asList(zhuyinArr).indexOf(inputV.getText().subSequence(fieldLen-1,fieldLen).toString());
            if (inputType==2 && idx>=0) {
                keyLen=zhuyin2PinYinArr[idx].length();
            }
            inputV.getText().delete(fieldLen-1,fieldLen);
        }
        keyBuilder.setLength(Math.max(0,keyBuilder.length()-keyLen));
    }

    /**
     * Makes the field focusable by remote and by touch, gives it focus, and sets the window's
     * soft-input mode so the IME stays visible. The field's click listener calls this.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void execExStop() {
        super.execExStop();
    }

    /**
     * Stops both ExActer loads, so no new replies target this fragment's handler, then releases
     * the listeners and the handler. Releasing the handler before removing its queued messages
     * means any message already being handled finds hostCls null and returns.
     */
    @Override
    public void execExDestroy() {
        super.execExDestroy();
        FragmentObserver.Ins().unRegFragment(this);
        ExActer acter= ExActer.Ins();
        acter.stopInitCkindMovies();
        acter.stopScanMoviesForServer();

        if (movieOnRecyclerItemTouchListener!=null){
            movieOnRecyclerItemTouchListener.release();
            movieOnRecyclerItemTouchListener=null;
        }
        if (mHandler!=null){
            mHandler.release();
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        if (mOnClickListener!=null){
            mOnClickListener.release();
            mOnClickListener=null;
        }
        if (mOnKeyListener!=null){
            mOnKeyListener.release();
            mOnKeyListener=null;
        }
    }

    /**
     * Returns the fragment's handler; it is null after execExDestroy.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Handles the key grid. A click selects the key, reads its label and passes it to
     * handleLetterAndNumberKeyContnt. Arrow keys at the grid's edges move focus out to the delete
     * icon, the category list or the record row.
     */
    public static class KeyOnRvItemListener implements RvItemListener{
        private SearchFragment hostCls;
        public KeyOnRvItemListener(SearchFragment cls) {
            hostCls=cls;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls==null){
                return;
            }
            hostCls.fullKeyAdapter.setSelIndex(position);
            //保持搜索  --   进行  搜索作用
            String objectStr = hostCls.fullKeyAdapter.getCurSelObjectItem();
            hostCls.handleLetterAndNumberKeyContnt(view,objectStr,position);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemKey(View view, int position, KeyEvent keyEvent, int keyCode) {
            if (hostCls==null){
                return;
            }

            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The top row is any position below the current span count, for example 0–2 in
                    // the three-column T9 layout; pressing up there moves focus to the delete
                    // icon.
                    if (position<hostCls.keyRvLayoutMgr.getSpanCount()){
                        //跳转  到删除按钮的置后
                        hostCls.inputRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        EXUtils.focusV(hostCls.inputRootV, true, false);
                        hostCls.delEditV.post(new Runnable() {
                            @Override
                            public void run() {
                                EXUtils.focusV(hostCls.delEditV, true, true);
                            }
                        });
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // The left-edge test always divides by 8, so positions 0, 8, 16 and so on hand
                    // focus to the category list, whatever the current span count.
                    if (position%FULL_KEY_SPANCOUNT ==0){
                        EXUtils.focusV(hostCls.keyRvRootV, false, false);
                        EXUtils.focusV(hostCls.keyRvV, false, false);
                        // The key container blocks its descendants before the category list takes
                        // focus, so focus cannot drop back into the grid. The list's saved
                        // selection is restored after layout.
                        hostCls.keyRvRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(hostCls.lRvV, true, false);
                        EXUtils.focusV(hostCls.lRootV, true, false);
                        hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        hostCls.pKindAdapter.resumeFocusV(false);
                        hostCls.lRvV.post(new Runnable() {
                            @Override
                            public void run() {
                                hostCls.pKindAdapter.setSelection(hostCls.pKindAdapter.getSelIndex());
                            }
                        });
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down selects the first record only when records exist and the key position
                    // is above 31.
                    if (hostCls.recordAdapter.getItemCount() > 0 && position > 31) {
                        hostCls.recordAdapter.setSelection(0);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Keeps the adapter's selected index in step with the focused key.
         */
        @Override
        public void onItemSelected(View view, int position) {
            if (hostCls==null){
                return;
            }
            hostCls.fullKeyAdapter.setSelIndex(position);
        }

        @Override
        public void release() {
            hostCls =null;
        }
    }

    /**
     * Shared by both movie adapters. A click reads the row from the grid it came from (a hot-search
     * row, a VOD-API movie, opens its catalogue row), while selection is tracked in movieAdapter.
     */
    public static class MovieOnRvItemListener implements RvItemListener{
        private SearchFragment hostCls;
        public MovieOnRvItemListener(SearchFragment cls) {
            hostCls=cls;
        }
        /**
         * Set to DPAD_UP when focus leaves a grid upward; MHandler message 3 resets it to -1
         * through resetCacheKeyCode.
         */
        private int cacheKeyCode=-1;
        @Override
        public void onItemClick(View view, int position) {
            if (hostCls==null){
                return;
            }
            // The result grid's row at this position is read first. When the clicked view belongs
            // to the hot-search grid, that value is replaced by a lookup of the hot row's mid
            // through DBMgr, and a missing hot row leaves nothing to open. The detail screen opens
            // only when the host activity is MainActivity, with the MovieBean passed as the "data"
            // extra.
            MovieBean movieBean = hostCls.searchMovieAdapter2.getItemObject(position);
            if (view.getParent() == hostCls.movieRvV) {
                VODMovie hot = hostCls.movieAdapter.getItemObject(position);
                movieBean = hot == null ? null : DBMgr.Ins().queryMoviesById(hot.getMid());
            }
            if (movieBean!=null) {

                Activity activity= hostCls.getActivity();
                if (activity instanceof  MainActivity) {
                    Intent intent=new Intent(activity, DetailActivity.class);
                    intent.putExtra("data",movieBean);

                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemKey(View view, int position, KeyEvent keyEvent, int keyCode) {
            if (hostCls==null){
                return;
            }
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The top row is measured with the result grid's span count, even for events
                    // coming from the hot-search grid.
                    if (position<hostCls.searchMovieAdapter2.getSpanCount()){
                        //跳转  到删除按钮的置后
                        hostCls.inputRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        EXUtils.focusV(hostCls.inputRootV, true, false);
                        hostCls.delEditV.post(new Runnable() {
                            @Override
                            public void run() {
                                EXUtils.focusV(hostCls.delEditV, true, true);
                            }
                        });
                        cacheKeyCode=keyCode;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // At column 0 of the result grid, the focus border and focus are cleared and
                    // the input area is blocked. The category list then takes focus, and the
                    // posted step re-opens the list container and restores its selection.
                    if (position%hostCls.searchMovieAdapter2.getSpanCount() ==0){
                        hostCls.searchMovieAdapter2.setFocusBorderVisibility(false);
                        hostCls.searchMovieAdapter2.clearSelVFocus();
                        EXUtils.focusV(hostCls.inputRootV, false, false);
                        EXUtils.focusV(hostCls.searchResultV, false, false);
                        hostCls.inputRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        EXUtils.focusV(hostCls.lRootV, true, false);
                        EXUtils.focusV(hostCls.lRvV, true,true);
                        hostCls.pKindAdapter.resumeFocusV(false);
                        hostCls.lRvV.post(new Runnable() {
                            @Override
                            public void run() {
                                hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                hostCls.pKindAdapter.setSelection(hostCls.pKindAdapter.getSelIndex());
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemSelected(View view, int position) {
            if (hostCls==null){
                return;
            }
            hostCls.movieAdapter.setSelIndex(position);
        }

        @Override
        public void release() {
            hostCls =null;
        }

        public void resetCacheKeyCode(){
            cacheKeyCode=-1;
        }
    }

    /**
     * Switches panels by category. Selection alone drives this through onItemSelected, so moving
     * focus over an entry changes the view, while clicks do nothing. Right-arrow hands focus to
     * whichever panel is showing.
     */
    public static class PKindOnRvItemListener implements RvItemListener{
        private SearchFragment hostCls;
        public PKindOnRvItemListener(SearchFragment cls) {
            hostCls=cls;
        }
        public void handleItemEvent(View view,int position){
            // Acts only when the selection actually changes. The hot-search entry shows the hot
            // grid, hides the keyboard and sends message 5, which loads reVodKind's list because
            // the hot grid is now visible. Any other entry brings the keyboard back.
            if (position!=hostCls.pKindAdapter.getSelIndex()){
                hostCls.pKindAdapter.setSelIndex(position);
                VODKind vodKind= hostCls.pKindAdapter.getCurItemObject();
                if (vodKind.getName().equals(hostCls.reVodKind.getName())){
                    hostCls.movieRootV.setVisibility(View.VISIBLE);
                    hostCls.keyRvRootV.setVisibility(View.GONE);
                    Utils.sendMsg(hostCls.mHandler,5);
                }else {
                    hostCls.movieRootV.setVisibility(View.GONE);
                    hostCls.keyRvRootV.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemKey(View view, int position, KeyEvent keyEvent, int keyCode) {
            if (hostCls==null){
                return;
            }
            switch (keyCode){
                // Right-arrow blocks the list and marks its focused item, then picks a target in
                // order. The hot grid comes first when visible. Next is the key grid, when it is
                // visible and a key-grid input type is active. Otherwise focus goes to the text
                // field.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    EXUtils.focusV(hostCls.lRootV, false, false);
                    EXUtils.focusV(hostCls.lRvV, false, false);
                    hostCls.lRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    hostCls.pKindAdapter.marketFocusV();
                    if (hostCls.movieRootV.getVisibility() == View.VISIBLE) {
                        EXUtils.focusV(hostCls.movieRootV, true, false);
                        EXUtils.focusV(hostCls.movieRvV, true, false);
                        hostCls.movieRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        hostCls.movieRvV.post(new Runnable() {
                            @Override
                            public void run() {
                                hostCls.movieAdapter.setSelection(hostCls.movieAdapter.getSelIndex());
                            }
                        });
                    } else if (hostCls.keyRvV.getVisibility() == View.VISIBLE && hostCls.inputType != 1) {
                        EXUtils.focusV(hostCls.keyRvRootV, true, false);
                        EXUtils.focusV(hostCls.keyRvV, true, false);
                        EXUtils.focusV(hostCls.searchResultV, true, false);
                        hostCls.keyRvRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        // Checked again after layout: if the key grid is still visible its first
                        // key is selected, otherwise the first search result is.
                        hostCls.keyRvV.post(new Runnable() {
                            @Override
                            public void run() {
                                if (hostCls.keyRvV.getVisibility() == View.VISIBLE) {
                                    hostCls.fullKeyAdapter.setSelection(0);
                                } else {
                                    hostCls.searchMovieAdapter2.setSelection(0);
                                }
                            }
                        });
                    } else{
                        EXUtils.focusV(hostCls.keyRvRootV, true, false);
                        EXUtils.focusV(hostCls.inputRootV, true, false);
                        hostCls.keyRvRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        hostCls.inputRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        EXUtils.focusV(hostCls.inputV, true, true);
                        // Focus on the text field is requested once more after the posted layout
                        // pass, after the container focus changes made just before.
                        hostCls.inputV.post(new Runnable() {
                            @Override
                            public void run() {
                                EXUtils.focusV(hostCls.inputV, true,true);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemSelected(View view, int position) {
            MLog.d(TAG, String.format("PKind onItemSelected %d",position));
            if (hostCls==null){
                return;
            }
            handleItemEvent(view,position);

        }

        @Override
        public void release() {
            hostCls =null;
        }
    }

    /**
     * Handles the record row. A click searches for the record again, and a long click deletes it
     * and rewrites the stored JSON through spUtils.
     */
    public static class RecordOnRvItemListener implements RvItemListener{
        private SearchFragment hostCls;
        public RecordOnRvItemListener(SearchFragment cls) {
            hostCls=cls;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls==null){
                return;
            }
            String str = hostCls.recordAdapter.getItemObject(position);
            if (!TextUtils.isEmpty(str)){
                // The record becomes the query and inputType is set to 1 for this search. If the
                // hot grid is hidden, message 5 runs the search and then restores inputType from
                // "SP_SEARCH_INPUT_SET".
                hostCls.vodKind.setName(str);
                hostCls.inputType = 1;
                Utils.sendMsg(hostCls.mHandler, 5);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            if (hostCls==null){
                return;
            }
            String str = hostCls.recordAdapter.getItemObject(position);
            if (!TextUtils.isEmpty(str)){
                hostCls.records.toString();
                // Removes the record from the shared list and from the adapter, then stores the
                // shorter list, so the change survives the next setRecords.
                hostCls.records.remove(str);
                hostCls.records.toString();
                hostCls.recordAdapter.removeRecordStr(str);

                RecordBean recordBean = new RecordBean();
                recordBean.setRecord(hostCls.records);
                Gson gson = new Gson();
                String jsonStr = gson.toJson(recordBean);
                hostCls.spUtils.put("SEARCH_RECORDS", jsonStr);
            }
        }

        @Override
        public void onItemKey(View view, int position, KeyEvent keyEvent, int keyCode) {
            if (hostCls==null){
                return;
            }
            // Up from a record does nothing here while the key grid is shown for a key-grid input
            // type; otherwise focus moves up to the text field.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (hostCls.keyRvV.getVisibility() == View.VISIBLE &&  hostCls.inputType != 1)
                    return;
                //跳转到输入框
                EXUtils.focusV(hostCls.keyRvRootV, true, false);
                EXUtils.focusV(hostCls.inputRootV, true, false);
                hostCls.keyRvRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                hostCls.inputRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EXUtils.focusV(hostCls.inputV, true, true);
                hostCls.inputV.post(new Runnable() {
                    @Override
                    public void run() {
                        EXUtils.focusV(hostCls.inputV, true, true);
                    }
                });
            }
        }

        @Override
        public void onItemSelected(View view, int position) {
            if (hostCls==null){
                return;
            }
            hostCls.recordAdapter.setSelIndex(position);
        }

        @Override
        public void release() {
            hostCls =null;
        }
    }

    /**
     * Turns flings on the hot-search grid into ExActer.scanMovies calls for the current query. A
     * fling up passes true as the third argument and a fling down passes false. Both act only when
     * the grid already holds items.
     */
    public static class MovieOnRecyclerItemTouchListener extends OnRecyclerItemTouchListener {
        private SearchFragment hostCls;
        public MovieOnRecyclerItemTouchListener(SearchFragment cls, RecyclerView rv) {
            super(rv);
            hostCls=cls;
        }

        @Override
        public void onItemClick(View view) {
        }
        @Override
        public void onItemLongClick(View view) {
        }
        @Override
        public void onFlingUp() {
            if (hostCls.movieAdapter.getItemCount()>0) {
               ExActer.Ins().scanMovies(hostCls.vodKind,
                        hostCls.getContext(),
                        true,
                        false,
                        hostCls.mHandler,
                        hostCls.inputType,
                        hostCls.inputV.getText().toString());
            }
        }
        @Override
        public void onFlingDown() {
            if(hostCls.movieAdapter.getItemCount()>0) {
                ExActer.Ins().scanMovies(hostCls.vodKind,
                        hostCls.getContext(),
                        false,
                        false,
                        hostCls.mHandler,
                        hostCls.inputType,
                        hostCls.inputV.getText().toString());
            }
        }
        @Override
        public void release() {
            super.release();
            hostCls=null;
        }
    }

    /*
    * key事件监听
    * */
    public static class MOnKeyListener implements View.OnKeyListener {
        private SearchFragment hostCls;
        public  MOnKeyListener(SearchFragment cls){
            hostCls=cls;
        }


        /**
         * Acts on key-down only. Key-up events return false at once, and a null event is treated
         * like key-down. Returning true consumes the key; the down-arrow case still returns false
         * after moving focus, so default handling also runs.
         */
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            Objects.toString(keyEvent);
            if (hostCls==null){
                return false;
            }

            if(keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP){
                return false;
            }
            switch (keyCode){
                // On the text field, delete is always consumed, but it removes the last character
                // by hand only for input type 1. On the delete icon it falls through unhandled.
                case KeyEvent.KEYCODE_DEL:
                    if (view.getId()==R.id.id_input_et){
                        if (hostCls.inputType ==1){
                            int index=hostCls.inputV.getText().length();
                            if (index>0){
                                hostCls.inputV.getText().delete(index-1,index);
                            }
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (view.getId() == R.id.id_input_et){
                        //通过键盘弹出收起输入法
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        view.requestFocus();
                        // The IME is shown 200 ms after the field requests focus, by posting the
                        // call on the field.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm= (InputMethodManager) hostCls.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(hostCls.inputV,InputMethodManager.SHOW_IMPLICIT);
                            }
                        },200);

                        return true;
                    }
                    break;
                // Down from the input area targets, in order: the result grid when visible, the
                // key grid when visible for a key-grid input type, and otherwise the record row,
                // each getting its first item selected after layout.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (hostCls.searchResultV.getVisibility() == View.VISIBLE){
                        EXUtils.focusV(hostCls.searchResultV, true, false);
                        hostCls.searchResultV.post(new Runnable() {
                            @Override
                            public void run() {
                                hostCls.searchMovieAdapter2.setSelection(0);
                            }
                        });
                    }else if (hostCls.keyRvV.getVisibility() == View.VISIBLE && hostCls.inputType != 1){
                        EXUtils.focusV(hostCls.keyRvV, true, false);
                        hostCls.keyRvV.post(new Runnable() {
                            @Override
                            public void run() {
                                hostCls.fullKeyAdapter.setSelection(0);
                            }
                        });
                    }else {
                        EXUtils.focusV(hostCls.recordsRv,true,false);
                        hostCls.recordsRv.post(new Runnable() {
                            @Override
                            public void run() {
                                hostCls.recordAdapter.setSelection(0);
                            }
                        });
                    }
                    break;
                default:break;
            }
            return false;
        }

        public void release(){
            hostCls =null;
        }
    }


    public static class MOnClickListener implements View.OnClickListener {
        private SearchFragment hostCls;
        public MOnClickListener(SearchFragment cls) {
            hostCls=cls;
        }

        /**
         * The delete icon removes the last key the same way the "del" key does. The two keyboard
         * buttons rebuild the current layout through changeKeyborad(false) without changing
         * inputType, which clears the query and leaves focus where it is.
         */
        @Override
        public void onClick(View view) {
            if (hostCls==null){
                return;
            }
            switch (view.getId()){
                case R.id.id_delete_iv:
                    // Same deletion as the "del" grid key. Nothing happens on an empty query;
                    // otherwise the last key is removed from both the field and keyBuilder.
                    if (hostCls.keyBuilder.length() == 0) {
                        return;
                    }
                    hostCls.delLastKey();
                break;
                case R.id.id_full_key_board_tv:
                    if (hostCls.inputType !=2) {
                        hostCls.changeKeyborad(false);
                    }
                    break;
                case R.id.id_number_key_board_tv:
                    if (hostCls.inputType !=3) {
                        hostCls.changeKeyborad(false);
                    }
                    break;
                default:
                    break;
            }

        }
        public void release(){
            hostCls =null;
        }
    }

    /*
    * 创建异步消息处理程序
    * */
    public static class MHandler extends Handler {

        private SearchFragment hostCls;

        public MHandler(SearchFragment hostcls){
            hostCls=hostcls;
        }

        /**
         * Message 6 shows a toast with text and four padding values from its Bundle, and only when
         * exactly four values are present. Message 5 stops both ExActer loads and starts a new
         * one. Message 3 shows a result list in the grid that matches the selected category.
         */
        @Override
        public void handleMessage(Message msg) {
            if (hostCls==null){
                return;
            }

            switch (msg.what){
                case 6:
                    Bundle bundle=msg.getData();
                    if (bundle!=null){
                        String tipStr=bundle.getString(hostCls.getString(R.string.info_key));
                        int[] paddings=bundle.getIntArray(hostCls.getString(R.string.toast_params_key));
                        int count=paddings==null?0:paddings.length;
                        if (count==4){
                            EXUtils.showToast(hostCls.getActivity(), tipStr, paddings[0], paddings[1], paddings[2], paddings[3]);
                        }
                    }
                break;

                case 5:
                    ExActer acter =ExActer.Ins();
                    acter.stopInitCkindMovies();
                    acter.stopScanMoviesForServer();
                    // The hot-search list loads when there is no query yet or when the hot grid is
                    // visible. Otherwise the search runs on keyBuilder's text, and inputType is
                    // then reloaded from "SP_SEARCH_INPUT_SET", undoing the temporary 1 set by a
                    // record click.
                    if (TextUtils.isEmpty(hostCls.vodKind.getName()) || hostCls.movieRootV.getVisibility() == View.VISIBLE) {
                        acter.initCkindMovies(hostCls.reVodKind,hostCls.getContext(),
                                hostCls.mHandler, hostCls.inputType,hostCls.inputV.getText().toString());
                    } else {
                        acter.initSearchMovies(hostCls.vodKind,
                                hostCls.getContext(),
                                hostCls.mHandler,
                                hostCls.inputType,
                                hostCls.keyBuilder.toString());
                        hostCls.inputType = hostCls.spUtils.getInt("SP_SEARCH_INPUT_SET",1);
                    }
                    break;
                case 3:
                    Bundle bundle3=msg.getData();
                    if (bundle3!=null) {
                        VODKind curVK= hostCls.pKindAdapter.getCurItemObject();
                        // Results go to the search grid unless the hot-search category is
                        // selected. An empty or missing list shows a no-data toast and returns
                        // before the cache key code reset below.
                        if (hostCls.movieAdapter == null || !curVK.getName().equals(hostCls.reVodKind.getName())) {

                            hostCls.inputRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            EXUtils.focusV(hostCls.inputRootV, false, false);
                            ArrayList<MovieBean> vod2CList = bundle3.getParcelableArrayList(hostCls.getString(R.string.load_datas));
                            if (vod2CList == null || vod2CList.isEmpty()) {
                                Toast.makeText(hostCls.getActivity(), hostCls.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            hostCls.recordsRv.setVisibility(View.GONE);
                            hostCls.keyRvV.setVisibility(View.GONE);
                            hostCls.searchResultV.setVisibility(View.VISIBLE);
                            hostCls.searchMovieAdapter2.loadDatas(vod2CList);

                        } else {

                            //刷新UI
                            hostCls.movieAdapter.loadDatas(bundle3.getParcelableArrayList(hostCls.getString(R.string.load_datas)),0);
                            //标题中搜索词高亮
                            String sb = bundle3.getString(hostCls.getString(R.string.kind_info_key));
                            int indexStart = sb.indexOf("(");
                            // The highlight starts after the first "(" and ends one past the
                            // query's length; keyBuilder being empty gives -1 and no span. For
                            // example, query "AB" gives indexEnd 3, so in "(AB) 12" the span
                            // covers "AB". The bounds check skips the span whenever the indices do
                            // not fit the string.
                            int indexEnd = hostCls.keyBuilder.length() == 0 ? -1 : hostCls.vodKind.getName().length() + 1;
                            if (indexStart >= 0 && indexEnd > indexStart && indexEnd < sb.length()) {
                                SpannableString spanableInfo = new SpannableString(sb);
                                ForegroundColorSpan sp = new ForegroundColorSpan(Color.parseColor("#1478fb"));
                                spanableInfo.setSpan(sp, indexStart + 1, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            }
                        }
                    }
                    ((MovieOnRvItemListener)hostCls.movieOnRvItemListener).resetCacheKeyCode();

                    break;

            }
        }
        public void release(){
            hostCls =null;
        }
    }

}
