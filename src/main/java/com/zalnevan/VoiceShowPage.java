/*
 * Shows voice search results as a paged grid of titles and reacts to spoken commands and remote
 * keys. handleVoiceDatas takes a parsed voice result. A spoken number opens that item, and the
 * page commands act like up or down presses. Otherwise it starts either a local title match, when
 * queryDBCon starts with LIVE, or a server search on page 1 using the converted title. Results and
 * task replies arrive as messages to ResultHandler, which refills TitleAdapter.
 * AdapterItemListener turns edge-row key presses into page requests, tracking pageIndex for local
 * matches and pageNo for server searches. execExDestroy breaks the references between the
 * fragment, its handler, its listeners and the adapter.
 */
package com.zalnevan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.data.db.cls.DBMgr;
import com.datas.Movie_list;
import com.datas.Search_list;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.zalvetor.DetailActivity;
import com.zalvetor.MainActivity;
import com.zalvetor.R;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import app.ui.adapter.TitleAdapter;

import base.BaseFragment;

import app.menu2.GridSpacingDecoration2;

import pinyin.PinyinConverter;

import parse.MeanType;

import speech.SpeechManager;

import tasks.DelayedKeyAction;

import utils.AppMain;
import utils.EXUtils;

import app.VodManager;

public class VoiceShowPage extends BaseFragment {

    public static final int startIndex = 0;

    /**
     * Created in onCreate and passed to VodManager as the reply target. execExDestroy clears its
     * back reference, so any message arriving later is dropped.
     */
    public ResultHandler resultHandler;// handler

    public View rootView;

    public RecyclerView recyclerView;

    /**
     * The host activity, cached in onCreateView; the search key passes it to SpeechManager. It is
     * null after onDestroyView.
     */
    public FragmentActivity activity;

    public TitleAdapter adapter;

    /**
     * The current parsed voice query. Page turns read and update its pageIndex, and message 56 may
     * replace it.
     */
    public MeanParser voiceParser;
    
    public AdapterItemListener itemListener;
    
    /**
     * Set in onCreate from a third of grid_columns, while a page holds grid_columns items, which
     * gives three rows. For example, with grid_columns 9 the grid is 3 wide, leftEdge is 3 and
     * rightEdge is 6. Positions 0 to 2 form the top row, and positions 6 and above form the bottom
     * row.
     */
    public int spanCount;
    public int leftEdge;
    public int rightEdge;
    /**
     * -1 means no pending selection. onItemClick sets it, and the next list message (3 or 56) uses
     * it once as the index to select, then resets it to -1.
     */
    public int selectedPosition;

    /**
     * Passed to matchTitle only on the first local match; handleVoiceDatas clears it afterwards,
     * so later page matches pass null.
     */
    public TitleData titleData;
    
    // parent parent pager's handler
    public Handler parentHandler;

    public VoiceShowPage(MeanParser mp, TitleData titleData) {
        voiceParser = mp;
        this.titleData = titleData;
    }
    
    /**
     * Clears every back reference from the handler, listeners and adapter, and empties the
     * adapter's lists. Objects still held elsewhere, such as the handler held by queued messages,
     * then no longer point at this fragment.
     */
    public void execExDestroy() {
        super.execExDestroy();
        voiceParser = null;
        if (itemListener != null) {
            itemListener.activity = null;
            itemListener = null;
        }
        if (resultHandler != null) {
            resultHandler.activity = null;
            resultHandler = null;
        }
        if (adapter != null) {
            adapter.recyclerView = null;
            if (adapter.items != null) {
                adapter.items.clear();
                adapter.items = null;
            }
            if (adapter.listeners != null) {
                adapter.listeners.clear();
                adapter.listeners = null;
            }
            if (adapter.keyListener != null) {
                adapter.keyListener.adapter = null;
                adapter.keyListener = null;
            }
            if (adapter.focusListener != null) {
                adapter.focusListener.adapter = null;
                adapter.focusListener = null;
            }            
            if (adapter.clickListener != null) {
                adapter.clickListener.adapter = null;
                adapter.clickListener = null;
            }
            if (adapter.longClickListener != null) {
                adapter.longClickListener.adapter = null;
                adapter.longClickListener = null;
            }
            adapter = null;
        }
        parentHandler = null;        
    }
    
    /**
     * 解析语音返回的媒体数据结果
     * 
     * @param mp
     */
    @Override
    public void handleVoiceDatas(MeanParser mp) {
        // A null result is ignored and leaves titleData untouched.
        if (null == mp) {
            return;
        }
        // The screen hands spoken numbers and controls to the top fragment (MainActivity, ordinals
        // 4 and 8): a number opens that item of the page shown, 下一页/上一页 turn the page.
        if (mp.meanType == MeanType.MEAN_NUM_SWITCH && itemListener != null) {
            // itemIndex is the spoken 1-based number, so saying 3 clicks position 2.
            itemListener.onItemClick(null, (int) mp.itemIndex - 1);
            return;
        }
        if (mp.meanType == MeanType.MEAN_PLAY_CTRL && (mp.playCtrlType == 11 || mp.playCtrlType == 12) && itemListener != null) {
            // Type 11 is sent as a down press at rightEdge and type 12 as an up press at position
            // 0. These positions satisfy the edge checks in onItemKeyCode, so the page turns.
            boolean next = mp.playCtrlType == 11;
            itemListener.onItemKeyCode(null, next ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP, null, next ? rightEdge : 0);
            return;
        }

        try {
            voiceParser = mp;
            
            // A queryDBCon starting with LIVE selects the local match path; any other value
            // selects the server search. A null queryDBCon throws here and is caught below.
            boolean savedPage = mp.queryDBCon.startsWith("LIVE");
            
            // The local path runs only when itemNum is positive. The server path runs whatever
            // itemNum is.
            if (voiceParser.itemNum > 0 || !savedPage) { // VOD titles: the server's voiceSearch, not local matches
                int maxNum = AppMain.res().getInteger(R.integer.grid_columns);
                int itemNum = voiceParser.itemNum;
                // Rounds up: with grid_columns 9, 20 items give 2 full pages plus a remainder of
                // 2, so pageNum is 3.
                int pages = itemNum / maxNum;
                if ((itemNum % maxNum) != 0) {
                    pages += 1;
                }
                voiceParser.dbLimit = maxNum;
                voiceParser.pageNum = pages;
                
                if (savedPage) {
                    // 读取匹配提示语
                    SpeechManager.getInstance()
                            .speak(AppMain.res().getString(savedPage ? R.string.speech_search_result_jm : 2131755505, voiceParser.itemNum));
                    // Matching restarts at the first page, the only call that sends titleData.
                    voiceParser.pageIndex = 0;
                    VodManager.getInstance().matchTitle(resultHandler, voiceParser, titleData);
                } else {
                    MLog.e(TAG, "handleVoiceDatas " + mp.toString());
                    // The server path drops cached search movies and both preference entries. The
                    // page-down check then reads a VOICE_TOTAL of 0 until a new total is stored.
                    DBMgr.Ins().delAllSearchMovie();
                    SPUtils sp = SPUtils.getInstance("NEW_VOD_SP");
                    sp.remove("VOICE_TOTAL");
                    sp.remove("VOICE_CACHE");
                    
                    queryText = PinyinConverter.convert(getContext(), voiceParser.title)[0]; // the name form
                    // Server page numbers start at 1, whereas the local pageIndex is 0-based.
                    pageNo = 1;
                    VodManager.getInstance().voiceSearchMovies(queryText, getContext(), resultHandler, pageNo);
                }                
            }

        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "handleVoiceDatas " + mp + "err:" + e.getMessage());
        }
        // Cleared even after an exception, so only the first call can pass titleData on.
        titleData = null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultHandler = new ResultHandler(this);
        // Uses integer division, so any remainder is dropped. For example, grid_columns 10 gives 3
        // columns.
        final int columns = getResources().getInteger(R.integer.grid_columns) / 3;
        spanCount = columns;
        leftEdge = columns;
        rightEdge = columns * 2;
        itemListener = new AdapterItemListener(this);
        selectedPosition = -1;
    } 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onDestroyView resets rootView, so a recreated view is built again, and handleVoiceDatas
        // re-issues the query held in voiceParser.
        if (rootView == null) {
            activity = getActivity();
            rootView = inflater.inflate(R.layout.vfrag_devices, container, false);
            recyclerView = rootView.findViewById(R.id.rv_local_video);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false));
            
            recyclerView.addItemDecoration(new GridSpacingDecoration2(getContext()));
            adapter = new TitleAdapter(recyclerView, this);
            adapter.addAdapterItemListener(itemListener);
            recyclerView.setAdapter(adapter);

            // Requires the host to be a MainActivity; any other host throws ClassCastException
            // here.
            parentHandler = ((MainActivity)getActivity()).getParentHandler();
            handleVoiceDatas(voiceParser);
        }

        return rootView;
    }
    
    public void onResume() {
        super.onResume();
        // Posting to recyclerView defers the action until the main thread reaches it, after
        // onResume has returned.
        recyclerView.post(new DelayedKeyAction(this, 7));
    }
    
    public void execExStop() {
        super.execExStop();
    }
    
    @Override
    public void onDestroyView() {
        
        if (resultHandler != null) {
            // Drops every pending reply, so none reaches the grid after its views are gone. The
            // adapter itself stays until execExDestroy.
            resultHandler.removeCallbacksAndMessages(null);
        }
        rootView = null;
        activity = null;
        recyclerView = null;
        
        super.onDestroyView();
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
     * 处理多媒体服务关键消息
     * 
     */
    public static final class ResultHandler extends Handler {
        /**
         * A back reference that execExDestroy clears; once it is null, every message is ignored.
         */
        public VoiceShowPage activity;

        public ResultHandler(VoiceShowPage f) {
            activity = f;
        }

        /**
         * Dispatches on msg.what. Messages 3 and 56 replace the grid contents, 52 opens
         * DetailActivity for a movie, and 53 is forwarded to this handler as 56.
         */
        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            switch (msg.what) {
            // 搜索结果列表
            case 3:
                Bundle matchedBundle = msg.getData();
                if (matchedBundle == null) {
                    break;
                }
                List<Search_list> resList = matchedBundle.getParcelableArrayList(activity.getString(R.string.str_ss));
                if (resList == null || activity.adapter == null) {
                    break;
                }
                
                // A selection left by onItemClick is used once as the index in the new list, then
                // cleared. Otherwise the first item is selected.
                int sltIndex = 0;
                if (activity.selectedPosition >= 0) {
                    sltIndex = activity.selectedPosition;
                    activity.selectedPosition = -1;
                }

                final ArrayList<TitleData> list = new ArrayList<>();
                // Each search row becomes a TitleData holding its name, id and picture, in the
                // order the server returned them.
                for (int i = 0; i < resList.size(); i++) {
                    Search_list md = resList.get(i);
                    TitleData newdata = new TitleData();
                    newdata.setSrcText(md.getName());
                    newdata.setMid(md.getVod_id());
                    newdata.setImg(md.getVod_pic());
                    list.add(newdata);
                }

                activity.adapter.replaceData(list, sltIndex);
                break;
                
            case 52:
                Bundle data = msg.getData();
                if (data == null) {
                    break;
                }
                
                Movie_list m = data.getParcelable(AppMain.res().getString(R.string.un_src));
                MLog.d(TAG, "SPEECH_LIB_FINAL_RESULT " + m);
                if (m == null)    {
                    break;
                }
                // 启动DetailActivity
                Bundle bundle = new Bundle();
                // DetailActivity receives the movie under the same str_ss key that the search list
                // bundle uses.
                bundle.putParcelable(activity.getString(R.string.str_ss), m);
                Intent intent = new Intent(activity.getActivity(), DetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;

                
            case 56:
                if (activity.adapter == null) {
                    break;
                }
                Bundle d = msg.getData();
                if (d == null) {
                    break;
                }
                int index = 0;
                if (activity.selectedPosition >= 0) {
                    index = activity.selectedPosition;
                    activity.selectedPosition = -1;
                }
                MeanParser meanParser = d.getParcelable(activity.getString(R.string.sp_key_mean));
                if (meanParser != null) {
                    // A parser in the reply replaces voiceParser, so later page turns and clicks
                    // use its pageIndex and queryDBCon.
                    activity.voiceParser = meanParser;
                }
                TitleData td = d.getParcelable(activity.getString(R.string.str_sli));
                ArrayList<TitleData> dataList = d.getParcelableArrayList(activity.getString(R.string.str_dn));
                activity.adapter.replaceData(dataList, index);
                if (td != null) {
                    // When the reply carries a selected title, the item at itemIndex, used
                    // directly as the position, is clicked at once. This submits a new
                    // VoiceTitleTask.
                    activity.itemListener.onItemClick(null, (int)activity.voiceParser.itemIndex);
                }
                break;

            case 53:
                // Forwards the same data to this handler under 56.
                Utils.sendMsg(this, msg.getData(), 56);
                break;

            default:
                break;
            }
        }
    }
    
    /**
     * Set by the server search path. Page turns reuse queryText with pageNo, which starts at 1 and
     * never drops below 1.
     */
    public String queryText;
    public int pageNo = 1;

    /**
     * Static listener that reaches the fragment through a field execExDestroy clears. Each
     * callback with a body returns early while that field is null.
     */
    public static final class AdapterItemListener implements OnAdapterItemListener {
        public VoiceShowPage activity;

        public AdapterItemListener(VoiceShowPage f) {
            activity = f;
        }

        @Override
        public void onItemClick(View v, int position) {
            if (activity == null || activity.adapter == null) {
                return;
            }

            // store selected position
            activity.selectedPosition = position;
            activity.adapter.selectedIndex = position;
            TitleData asdata = null;
            // Out-of-range positions leave asdata null, including -1 from a spoken 0. The task is
            // still submitted with that null.
            if (position >= 0 && activity.adapter.getItemCount() > position) {
                asdata = (TitleData) activity.adapter.items.get(position);
            }
            VodManager vodManager = VodManager.getInstance();
            // 取消上一次未完成的解析任务
            Future<?> titleFuture = vodManager.titleFuture;
            if (titleFuture != null) {
                titleFuture.cancel(true);
                vodManager.titleFuture = null;
            }
            // The new task receives both handlers, the current parser and the chosen title. Its
            // Future is kept in VodManager so the next click can cancel it.
            vodManager.titleFuture = vodManager.submitTask(new VodManager.VoiceTitleTask(activity.resultHandler, activity.parentHandler, activity.voiceParser, asdata));
        }

        /**
         * 遥控器上、下、搜索键处理
         * 
         */
        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            if (activity == null) {
                return;
            }
            boolean savedPage;
            switch (keyCode) {
            // 在首行时向上翻页
            case KeyEvent.KEYCODE_DPAD_UP:
                // voiceParser must be non-null here. The LIVE prefix decides whether pageIndex or
                // pageNo is stepped.
                savedPage = activity.voiceParser.queryDBCon.startsWith("LIVE");
                // Only a press from the top row, a position below leftEdge, turns back a page.
                if (position < activity.leftEdge) {
                    if (savedPage) {
                        MeanParser mp = activity.voiceParser;
                        int index = mp.pageIndex - 1;
                        // On the first local page, pageIndex stays 0 and no request is sent.
                        if (index >= 0) {
                            mp.pageIndex = index;
                            VodManager.getInstance().matchTitle(activity.resultHandler, activity.voiceParser, null);
                        }
                    } else {
                        // On server page 1, a tip toast is shown instead of a request.
                        if (activity.pageNo == 1) {
                            final int str = R.string.str_tip_6;
                            // Packs the toast arguments: a fixed first value, then the toast_xoff,
                            // toast_yoff and toast_wdh dimensions truncated to int pixels.
                            int[] disCfg = new int[]{53, (int)activity.getResources().getDimension(R.dimen.toast_xoff), (int)activity.getResources().getDimension(R.dimen.toast_yoff),(int)activity.getResources().getDimension(R.dimen.toast_wdh)};
                            EXUtils.showToast(activity.getActivity(), activity.getString(str), disCfg[0], disCfg[1], disCfg[2], disCfg[3]);
                        } else {
                            --activity.pageNo;
                            VodManager.getInstance().voiceSearchMovies(activity.queryText, activity.getContext(), activity.resultHandler, activity.pageNo);
                        }
                    }
                }
                break;

            // 在末行时向下翻页
            case KeyEvent.KEYCODE_DPAD_DOWN:
                savedPage = activity.voiceParser.queryDBCon.startsWith("LIVE");
                // Only a press at or past rightEdge, the bottom row, turns forward a page.
                if (position >= activity.rightEdge) {
                    if (savedPage) {
                        MeanParser mp = activity.voiceParser;
                        int index = mp.pageIndex + 1;
                        // The next index must stay below pageNum. For example, with pageNum 3 the
                        // last page is index 2.
                        if (index < mp.pageNum) {
                            mp.pageIndex = index;
                            VodManager.getInstance().matchTitle(activity.resultHandler, activity.voiceParser, null);
                        }
                    } else {
                        SPUtils sp = SPUtils.getInstance("NEW_VOD_SP");
                        // With VOICE_TOTAL absent, the total reads 0. pageNo, which is at least 1,
                        // never equals 0, so a request is sent.
                        int totalPage = sp.getInt("VOICE_TOTAL", 0);
                        if (activity.pageNo == totalPage) {
                            final int str = R.string.str_tip_2;
                            int[] disCfg = new int[]{53, (int)activity.getResources().getDimension(R.dimen.toast_xoff), (int)activity.getResources().getDimension(R.dimen.toast_yoff),(int)activity.getResources().getDimension(R.dimen.toast_wdh)};
                            EXUtils.showToast(activity.getActivity(), activity.getString(str), disCfg[0], disCfg[1], disCfg[2], disCfg[3]);
                        } else {
                            ++activity.pageNo;
                            VodManager.getInstance().voiceSearchMovies(activity.queryText, activity.getContext(), activity.resultHandler, activity.pageNo);
                        }
                    }
                }
                break;

            case KeyEvent.KEYCODE_SEARCH:
                // Stops any running recognition before starting a new one for the host activity.
                SpeechManager.getInstance().stop();
                SpeechManager.getInstance().start(activity.activity, "");
                break;

            default:
                break;
            }
        }
        
        @Override
        public void onItemLongClick(View v, int position) {
            
        }
        
        @Override
        public void onItemSelected(View v, int position) {
            if (activity == null || activity.adapter == null) {
                return;
            }
            // Moves only the adapter's highlight; selectedPosition is left alone, so focus changes
            // do not affect which index the next list selects.
            activity.adapter.selectedIndex = position;
        }
    }

    private static final String TAG = "VoiceShowPage";
}
