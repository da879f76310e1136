/*
 * Runs the app's background jobs as Runnable tasks handed to submitTask from ActCls: playback-data
 * reset, speech-result channel switching, title paging, program-guide loading, channel-list
 * scanning, country lookup, HLS stream resolution and title translation. Results go back to the
 * caller's Handler as messages with fixed what codes (for example 3, 26 to 29, 55, 56, 1 and 20).
 * One shared TaskManager holds a Future field per job kind, and each submitting method here
 * cancels the previous Future with interruption before storing the new one, so a newer request of
 * that kind replaces an older one. Several tasks read and change shared selection state in AppMain
 * (kind keys, per-kind channel lists, current indexes) and persist choices through AppAdapter and
 * SPUtils. onStop cancels most of these futures, and most tasks drop their references in a finally
 * block once run ends.
 */
package app.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.live.cherrytv.R;
import com.rendara.cls.ActCls;
import com.rendara.interfaces.OnActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;
import com.live.exact.datas.SamedayEpgBean;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

import app.VodManager;
import androidx.collection.SimpleArrayMap;
import app.data.Channel;
import app.data.EpgDatabase;
import app.data.TodayChecker;
import epg.EpgEntry;
import app.data.KindKey;
import model.PlayBackInfo;
import parser.EpgParser;
import org.greenrobot.greendao.query.Query;
import speech.SpeechManager;
import translation.KindLoader;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppMain;

public final class TaskManager extends ActCls {

    /**
     * Lazily created shared instance returned by getInstance; tasks that take no TaskManager
     * argument reach it through that method.
     */
    public static TaskManager instance;

    /**
     * Guarded by chalListLoading: scanChalList refuses to start while the flag is true, and the
     * flag is reset by ChalListScanTask.release2 or by onStop.
     */
    public Future<?> chalListFuture;
    public boolean chalListLoading = false;
    public Future<?> countryFuture;
    public Future<?> speechResultFuture;
    public Future<?> titleFuture;
    public Future<?> clearFuture;
    public Future<?> foreshowFuture;
    public Future<?> translateFuture;
    public Future<?> hlsFuture;
    public Future<?> initFuture;
    /**
     * Kept beside hlsFuture so cancelHlsResolve can drop the task's URL and handler as well as
     * interrupting its thread.
     */
    public HlsResolveTask hlsTask;
    public int retryCount;

    /**
     * 单例实例提供单例方法
     *
     * @return TaskManager 单例实例
     */
    public static TaskManager getInstance() {
        // First null check skips locking once the instance exists; only the first calls can reach
        // the synchronized block.
        if (instance == null) {
            synchronized (TaskManager.class) {
                // Checked again under the lock so a thread that waited on the lock does not
                // construct a second instance after another thread already did.
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null view is ignored; focus is requested only when the view is made focusable and
     * requestFocus is true, so passing focusable=false never requests focus.
     */
    public final void setViewFocus(View v, boolean focusable, boolean requestFocus) {
        if (v == null) {
            return;
        }
        v.toString();
        v.setFocusable(focusable);
        if (focusable && requestFocus) {
            v.requestFocus();
        }
    }

    /**
     * 回放清理任务
     */
    public static final class ClearPlayBackTask implements Runnable {

        /**
         * 执行回放清理任务
         */
        @Override
        public final void run() {
            // Deleting every stored playback row first means the later count in verifyPlayBackData
            // reflects only rows inserted from this fetch.
            try {
                EpgDatabase.getInstance().session.getPlayBackDataDao().deleteAll();
                String valStr = TaskManager.getInstance().getOthMethodVal("1-1-8");
                // Any failure, including the NullPointerException raised when nothing was stored,
                // ends up in the catch below and is only printed.
                TaskManager.verifyPlayBackData(valStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回放数据清理处理
     *
     * @param context 上下文实例
     */
    public final void clearPlayBack(Context context) {
        // Cancelling with interruption before resubmitting keeps only the latest reset job tracked
        // in clearFuture.
        if (clearFuture != null) {
            clearFuture.cancel(true);
            clearFuture = null;
        }
        clearFuture = submitTask(new ClearPlayBackTask());
    }

    /**
     * 解析回放数据，数据库中没有回放数据时抛出异常
     *
     * @param jsonStr 回放数据
     */
    public static void verifyPlayBackData(String jsonStr) {
        // The JSON is parsed with Gson into PlayBackInfo; when the text or its data list is
        // absent, nothing is inserted and the count check below decides the outcome.
        PlayBackInfo info = new Gson().fromJson(jsonStr, PlayBackInfo.class);
        if (info != null && info.data != null) EpgDatabase.getInstance().session.getPlayBackDataDao().insertInTx(info.data);
        // Counts all rows in the playback table, so with the caller's earlier deleteAll a result
        // of 0 means this JSON supplied no rows.
        int count = (int) EpgDatabase.getInstance().session.getPlayBackDataDao().queryBuilder()
                .count();
        // With zero rows, requireNonNull throws when info is null, and otherwise throw null raises
        // a NullPointerException; either way the caller gets a NullPointerException.
        if (count <= 0) {
            Objects.requireNonNull(info);
            throw null;
        }
    }

    /**
     * 语音结果搜索任务
     */
    public static final class HandleSpeechResultTask implements Runnable {

        public Handler handler;
        public MeanParser parser;
        public TitleData data;

        /**
         * 任务构造方法
         *
         * @param handler 处理器，用于发送与接收消息
         * @param parser  分析器实体
         * @param data    标题数据
         */
        public HandleSpeechResultTask(Handler handler, MeanParser parser, TitleData data) {
            this.handler = handler;
            this.parser = parser;
            this.data = data;
        }

        /**
         * 非默认的清理方法，仅用于执行回收处理
         */
        public final void clear() {
            // Called from the finally block of run so the task holds none of its inputs after
            // finishing.
            data = null;
            parser = null;
            handler = null;
        }

        /**
         * 执行语音结果搜索任务
         */
        @Override
        public final void run() {
            // Stays empty when anything throws, so the finally block then sends message 28 with an
            // empty speak text.
            String content = "";
            try {
                MLog.d("a", "HandleSpeechFinalResultTask " + parser);
                String kindName = parser.category;
                String chalName = parser.title;
                String jumpApp = parser.titleTextTypeName;
                // A non-empty type name not starting with LIVE is treated as a request for another
                // app rather than a channel.
                if (!TextUtils.isEmpty(jumpApp) && !jumpApp.startsWith("LIVE")) {
                    // The app name is the text before the last underscore, e.g. FOO_BAR_1 gives
                    // FOO_BAR; a name with no underscore makes substring throw, which lands in the
                    // catch.
                    String appName = jumpApp.substring(0, jumpApp.lastIndexOf("_"));
                    parser.jumpAppName = appName;
                    parser.jumpAppPck = "";

                    Bundle bundle = new Bundle();
                    bundle.putParcelable(AppMain.ctx().getString(R.string.speech_mean_parser), parser);
                    bundle.putParcelable(AppMain.ctx().getString(R.string.speech_oth_app_submit_titledata), data);
                    // Message 27 carries the parser and title data; the return still runs the
                    // finally block, so message 28 with empty content follows it.
                    Utils.sendMsg(handler, bundle, 27);
                    return;
                }
                int selIndex = -1;
                // The lookup builds a KindKey holding only the name and relies on KindKey equality
                // to find it in AppMain.kindKeys.
                if (!TextUtils.isEmpty(kindName)) {
                    KindKey temp = new KindKey();
                    temp.name = kindName;
                    selIndex = AppMain.kindKeys.indexOf(temp);
                }
                // An unknown or empty kind name falls back to the currently selected kind index.
                if (selIndex < 0) {
                    selIndex = AppMain.kindIndex;
                }
                String realKindName = AppMain.kindKeys.get(selIndex).name;
                List<Channel> temps = AppMain.kindVals.get(realKindName);
                int chalIndex = -1;
                Channel temp = new Channel();
                temp.name = chalName;
                chalIndex = temps.indexOf(temp);
                // If the channel is not in the chosen kind, the search repeats in the kind at
                // index 0, and the selected kind becomes 0 whether or not that second search finds
                // it.
                if (chalIndex < 0) {
                    realKindName = AppMain.kindKeys.get(0).name;
                    temps = AppMain.kindVals.get(realKindName);
                    chalIndex = temps.indexOf(temp);
                    selIndex = 0;
                }

                // A match replaces the spoken name with the stored channel name; no match sets it
                // to null, which later selects the failure speak text.
                if (chalIndex >= 0) {
                    temp = temps.get(chalIndex);
                    chalName = temp.name;
                } else {
                    chalName = null;
                }
                // Shared selection is changed only on a match: the previous channel index is saved
                // before the current one is overwritten.
                if (!TextUtils.isEmpty(chalName)) {
                    AppMain.selKindIndex = selIndex;
                    AppMain.preChalIndex = AppMain.curChalIndex;
                    AppMain.curChalIndex = chalIndex;
                    AppAdapter manager = AppAdapter.Ins();
                    // PREV-KIND always receives the old CUR-KIND value, but CUR-KIND is rewritten
                    // only when the kind index actually changes.
                    String tempKind = manager.getStr("CUR-KIND");
                    manager.saveStr("PREV-KIND", tempKind);
                    if (AppMain.kindIndex != AppMain.selKindIndex) {
                        AppMain.kindIndex = AppMain.selKindIndex;
                        manager.saveStr("CUR-KIND", realKindName);
                    }
                }
                // Message 3 is sent whether or not a channel was found.
                Utils.sendMsg(handler, 3);
                if (TextUtils.isEmpty(chalName)) {
                    content = AppMain.ctx().getString(R.string.speech_chal_bad);
                } else {
                    content = AppMain.ctx().getString(R.string.speech_jump_chal_fmt, chalName);
                }
                String.format("HandleSpeechFinalResultTask chalName=%s kindIndex=%d" +
                        "  kindName=%s chalIndex=%d", chalName, AppMain.kindIndex, realKindName, chalIndex);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the caller always gets message 28 with the text to speak,
                // then the task drops its references.
                Bundle bundle = new Bundle();
                bundle.putString(AppMain.ctx().getString(R.string.speech_final_speak), content);
                Utils.sendMsg(handler, bundle, 28);
                clear();
            }
        }
    }

    /**
     * 语音搜索处理
     *
     * @param handler 事件处理器
     * @param parser  语音解析器
     * @param data    标题数据
     */
    public final void handleSpeechResult(Handler handler, MeanParser parser, TitleData data) {
        if (speechResultFuture != null) {
            speechResultFuture.cancel(true);
            speechResultFuture = null;
        }
        // Any earlier speech search still queued or running is cancelled with interruption first.
        speechResultFuture = submitTask(new HandleSpeechResultTask(handler,
                parser, data));
    }

    /**
     * 搜索结果展示任务
     */
    public static final class TitleLoadTask implements Runnable {
        public Handler handler;
        public int msgWhat;
        public MeanParser parser;

        /**
         * 构造方法
         *
         * @param handler 事件处理器
         * @param parser  语音解析器
         */
        public TitleLoadTask(Handler handler, MeanParser parser) {
            this.handler = handler;
            // Every title page result is reported with what code 26.
            this.msgWhat = 26;
            this.parser = parser;
        }

        /**
         * 执行搜索结果展示任务
         */
        @Override
        public final void run() {
            try {
                SpeechManager manager = SpeechManager.getInstance();
                // Queries one page of titles with the parser's condition, page index, row limit
                // and timestamp; the cast needs queryTitles to return an ArrayList.
                ArrayList<TitleData> list = (ArrayList<TitleData>) manager.queryTitles(parser.queryDBCon,
                        parser.pageIndex, parser.dbLimit, parser.timestamp);
                Bundle bundle = new Bundle();
                // The query condition travels with the page so the receiver can pair the results
                // with the query that produced them.
                bundle.putString(AppMain.ctx().getString(R.string.speech_query_con), parser.queryDBCon);
                bundle.putParcelableArrayList(AppMain.ctx().getString(R.string.speech_final_page_result), list);
                Utils.sendMsg(handler, bundle, msgWhat);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only the handler is dropped here; the parser stays referenced until the task
                // object itself is released.
                handler = null;
            }
        }
    }

    /**
     * 搜索结果展示
     *
     * @param handler 事件处理器
     * @param parser  语音解析器
     */
    public final void loadTitles(Handler handler, MeanParser parser) {
        if (titleFuture != null) {
            titleFuture.cancel(true);
            titleFuture = null;
        }
        // Cancels the previous page load so only the latest query keeps running.
        titleFuture = submitTask(new TitleLoadTask(handler, parser));
    }

    /**
     * 节目预告任务
     */
    public final class EpgLoadTask implements Runnable {
        public Context context;
        public TaskManager owner;
        public String channelId;
        public String time;
        public Handler handler;

        /**
         * 构造方法
         *
         * @param context   上下文实例
         * @param owner     任务管理器
         * @param channelId 频道ID
         * @param time      查询时间
         * @param handler   事件处理器
         */
        public EpgLoadTask(Context context, TaskManager owner, String channelId, String time, Handler handler) {
            this.context = context;
            this.owner = owner;
            this.channelId = channelId;
            this.time = time;
            this.handler = handler;
        }

        /**
         * 非默认的清理方法，仅用于执行回收处理
         */
        public final void clear() {
            context = null;
            owner = null;
            channelId = null;
            time = null;
        }

        /**
         * 执行节目预告任务
         */
        @Override
        public final void run() {
            try {
                EpgDatabase db = EpgDatabase.getInstance();
                String epgUrl = null;
                String datas = null;
                // Guide data is cached per channel in a preferences file named after the channel
                // id; when TodayChecker reports that file as updated today, the stored text is
                // used and no request is made.
                if (TodayChecker.isUpdatedToday(String.format("%s_list.txt", channelId))) {
                    //直接从缓存中获取
                    datas = SPUtils.getInstance(String.format("%s_list.txt", channelId)).getString("datas", "");
                } else {
                    // The URL joins the current data host, the channel id and the requested time,
                    // and the request carries the headers from reqInnerHeaders.
                    epgUrl = String.format("%s/dvr/mt9txb8x/epg/%s/%s.json",
                            HostUtil.Ins().getCurDataHost(), channelId, time);
                    ArrayMap reqHeaders = (ArrayMap) owner.reqInnerHeaders(AppMain.ctx(), false);
                    datas = OKHttpUtils.getIns().getJsonUrlStr(epgUrl, reqHeaders, null);
                    String.format("epgUrl=%s datas=%s", epgUrl, datas);
                    String fileName = String.format("%s_list.txt", channelId);
                    SPUtils spUtils = SPUtils.getInstance(fileName);
                    // The time and the response are written to the cache even when the response is
                    // empty, replacing the earlier cache.
                    spUtils.put("time", time);
                    spUtils.put("datas", datas);
                }

                // Empty data sends neither message 55 nor 56, so the caller gets no reply in that
                // case.
                if (!TextUtils.isEmpty(datas)) {
                    EpgParser parser = new EpgParser(channelId);
                    parser.parse(datas);
                    SparseArray<EpgEntry> epgs = parser.epgs;
                    ArrayList<EpgEntry> sources = new ArrayList<>();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    ArrayList<SamedayEpgBean> temps = new ArrayList<>();

                    // The SparseArray is flattened in ascending key order, which fixes the order
                    // of the list stored in the database and of the grouped result.
                    for (int i = 0; i < epgs.size(); i++) {
                        sources.add(epgs.valueAt(i));
                    }

                    // The database copy is replaced with every parsed entry, including programmes
                    // that have not started yet.
                    db.replaceEpgList(sources);
                    for (EpgEntry entry : sources) {
                        // playTimestamp is in seconds, so entries whose start time is still in the
                        // future are left out of the grouped result.
                        if ((System.currentTimeMillis() / 1000) < entry.playTimestamp) {
                            continue;
                        }
                        SamedayEpgBean temp = new SamedayEpgBean();
                        entry.toString();
                        // Seconds are multiplied by 1000 for Date, and the day string uses the
                        // device's default time zone.
                        temp.date = dateFormat.format(new Date(entry.playTimestamp * 1000));
                        // contains and indexOf use SamedayEpgBean equality, so entries share a
                        // group only when that equality treats beans with the same date as equal.
                        if (temps.contains(temp)) {
                            int index = temps.indexOf(temp);
                            SamedayEpgBean exist = temps.get(index);
                            if (exist.epgList == null) {
                                exist.epgList = new ArrayList<>();
                            }
                            exist.epgList.add(entry);
                        } else {
                            if (temp.epgList == null) {
                                temp.epgList = new ArrayList<>();
                            }
                            temp.epgList.add(entry);
                            temps.add(temp);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("load_datas", temps);
                    // Message 55 carries the day groups under load_datas, in the order each day
                    // was first met.
                    Utils.sendMsg(handler, bundle, 55);
                }
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including an interruption from cancellation, is reported with
                // message 56.
                Utils.sendMsg(handler, 56);
            } finally {
                clear();
            }
        }
    }

    /**
     * 节目预告处理
     *
     * @param context   上下文实例
     * @param channelId 频道ID
     * @param time      查询时间
     * @param handler   事件处理器
     */
    public final void loadForeshow(Context context, String channelId, String time, Handler handler) {
        MLog.d("a", "loadForeshow " + channelId + " " + time);
        if (foreshowFuture != null) {
            foreshowFuture.cancel(true);
            foreshowFuture = null;
        }
        // Submitted through getInstance, and the new task receives this manager as owner for its
        // header lookup.
        foreshowFuture = getInstance().submitTask(new EpgLoadTask(context, this, channelId, time, handler));
    }

    /**
     * 频道加载任务
     */
    public static final class ChalListScanTask implements Runnable {

        public TaskManager taskManager;

        /**
         * 构造方法
         *
         * @param taskManager 任务管理器
         */
        public ChalListScanTask(TaskManager taskManager) {
            this.taskManager = taskManager;
        }

        /**
         * 非默认的清理方法，仅用于执行回收处理
         */
        public final void release2() {
            // Resetting chalListLoading here lets scanChalList start another scan once this one
            // ends, whatever its outcome.
            if (taskManager != null) {
                taskManager.chalListLoading = false;
            }
            taskManager = null;
        }

        /**
         * 执行频道加载任务
         */
        @Override
        public final void run() {
            try {
                // The channel data string comes from getOthMethodVal; an empty value skips loading
                // entirely.
                String valStr = taskManager.getOthMethodVal("1-1-4");
                String.format("ScanChalListTask valStr = %s", valStr);
                if (!TextUtils.isEmpty(valStr)) {
                    // The loader is given this manager while loading, and its owner is cleared
                    // afterwards so it keeps no reference.
                    KindLoader kindLoader = new KindLoader(taskManager);
                    kindLoader.loadKinds(valStr);
                    kindLoader.owner = null;
                }

                // Listeners are notified even when no kind data was loaded.
                List<OnActListener> tempListeners = VodManager.getInstance().getActListeners();
                // Each listener from VodManager is told the scan is over; a listener that throws
                // stops the remaining ones from being called.
                for (OnActListener listener : tempListeners) {
                    listener.onGetDataOver();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release2();
            }
        }
    }

    /**
     * 频道加载处理
     *
     * @param context 上下文实例
     */
    public final void scanChalList(Context context) {
        // A scan already in progress makes this call a no-op rather than restarting it.
        if (chalListLoading) {
            return;
        }
        chalListLoading = true;
        // A Future left over from a finished scan is cancelled and replaced; cancelling a
        // completed Future has no effect.
        if (chalListFuture != null) {
            chalListFuture.cancel(true);
            chalListFuture = null;
        }
        chalListFuture = submitTask(new ChalListScanTask(this));
    }

    /**
     * 位置加载任务
     */
    public static final class CountryLookupTask implements Runnable {

        public String responseBody = null;
        public String countryCode = null;
        public Handler handler;

        /**
         * 构造方法，初始化成员变量
         *
         * @param handler 处理器，用于发送与接收消息
         */
        public CountryLookupTask(Handler handler) {
            this.handler = handler;
        }

        /**
         * 执行获取位置方法
         */
        @Override
        public final void run() {
            // The response is expected to hold a location field whose value is itself JSON text
            // containing country_code.
            String url = "https://api.myip.la/en?json";
            try {
                responseBody = OKHttpUtils.getIns().getUrlStr(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A JSONException leaves countryCode null, so null is what gets sent.
                JSONObject object = new JSONObject(responseBody);
                String location = object.getString("location");
                object = new JSONObject(location);
                countryCode = object.getString("country_code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The country code is sent with what code 20.
            Utils.sendMsg(handler, countryCode, 20);
        }
    }

    /**
     * HLS解析任务
     */
    public static final class HlsResolveTask implements Runnable {

        public String url;
        public Handler handler;

        /**
         * 构造方法，初始化成员变量
         *
         * @param url     播放链接
         * @param handler 事件处理器
         */
        public HlsResolveTask(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        /**
         * 非默认的清理方法，用于执行回收处理
         */
        public final void clear() {
            url = null;
            handler = null;
        }

        /**
         * 执行HLS解析任务
         */
        @Override
        public final void run() {
            try {
                OKHttpUtils ok = OKHttpUtils.getIns();
                String respContent = null;
                String playListStr = null;
                // Each loop makes at most four requests: with the counter at 0, 1, 2 and 3 an
                // empty reply retries until the check 3 >= 3 stops it.
                int retryCount = 0;
                while (true) {
                    respContent = ok.getUrlStr(url);
                    if (!TextUtils.isEmpty(respContent)) {
                        break;
                    }
                    if (retryCount++ >= 3) {
                        break;
                    }
                }

                // After four empty replies the task ends silently, and the finally block clears
                // it.
                if (TextUtils.isEmpty(respContent)) {
                    return;
                }
                // The manifest address is cut from hlsManifestUrl to the end of the first m3u8,
                // then trimmed to start at https and stripped of backslashes; if either marker is
                // missing, substring throws and the catch ends the task.
                int index1 = respContent.indexOf("hlsManifestUrl");
                int index2 = respContent.indexOf("m3u8");
                index2 = index2 + "m3u8".length();
                playListStr = respContent.substring(index1, index2);
                index1 = playListStr.indexOf("https");
                playListStr = playListStr.substring(index1).replaceAll("\\\\", "");
                MLog.d("a", "playListStr = " + playListStr);
                // 重试次数沿用上一次请求的计数
                while (true) {
                    respContent = ok.getUrlStr(playListStr);
                    if (!TextUtils.isEmpty(respContent)) {
                        break;
                    }
                    if (retryCount++ >= 3) {
                        break;
                    }
                }
                // The fetched master playlist is written to youtube.m3u8 through
                // Utils.saveDataToSD before parsing.
                Utils.saveDataToSD(AppMain.ctx(), "youtube.m3u8", respContent);
                String[] values = respContent.split("\n");
                List<String> resolutionList = new ArrayList<>(values.length);
                List<String> resolutionUrlList = new ArrayList<>(values.length);
                String hls720 = null;
                boolean isStatue = false;
                String data = null;
                // Each stream-info line sets data to its RESOLUTION value and marks the next line
                // as its URL; blank lines skip the reset at the bottom, but any other line clears
                // the pairing.
                for (String playbackValue : values) {
                    if (!TextUtils.isEmpty(playbackValue)) {
                        int dateLen = playbackValue.length();
                        if (playbackValue.startsWith("#EXT-X-STREAM-INF")) {
                            // For RESOLUTION=1280x720,CODECS=x the text after the key is cut at
                            // the comma, giving 1280x720; with no comma the rest of the line is
                            // kept.
                            index1 = playbackValue.indexOf("RESOLUTION=") + "RESOLUTION=".length();
                            if (index1 < dateLen) {
                                data = playbackValue.substring(index1);
                                index1 = data.indexOf(",");
                                if (index1 < 0) {
                                    index1 = data.length();
                                }
                                data = data.substring(0, index1).trim();
                            }
                            isStatue = true;
                            continue;
                        }
                        // 只记录紧跟在码流信息行之后的地址行
                        if (!isStatue || TextUtils.isEmpty(data)) {
                            continue;
                        }
                        // Both lists grow together, so a resolution and its URL share an index.
                        resolutionList.add(data);
                        resolutionUrlList.add(playbackValue.trim());
                        // A resolution ending in 720 wins immediately and stops the scan; this URL
                        // is the raw line, not the trimmed copy in the list.
                        if (data.endsWith("720")) { //res:720
                            hls720 = playbackValue;
                            break;
                        }
                    }
                    // Reached after a URL line or a blank line, so a URL line is used only when it
                    // directly follows stream info.
                    data = null;
                    isStatue = false;
                }
                MLog.d("a", resolutionList.toString());
                MLog.d("a", resolutionUrlList.toString());
                // Without a 720 match, the last recorded stream URL is chosen, or the manifest URL
                // itself when none were recorded.
                if (TextUtils.isEmpty(hls720)) {
                    int size = resolutionUrlList.size();
                    hls720 = (size > 0 ? resolutionUrlList.get(size - 1) : playListStr);
                }
                // The chosen playlist URL is sent with what code 1.
                Utils.sendMsg(handler, hls720, 1);
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * 翻译初始化任务
     */
    public static final class TranslationInitTask implements Runnable {

        public Handler handler;
        public Context context;

        /**
         * 翻译初始化任务
         *
         * @param context 上下文实例
         * @param handler 事件处理器
         */
        public TranslationInitTask(Context context, Handler handler) {
            this.handler = handler;
            this.context = context;
        }

        /**
         * 非默认的清理方法，仅用于执行回收处理
         */
        public final void clear() {
            handler = null;
            context = null;
        }

        /**
         * 执行翻译初始化任务
         */
        @Override
        public final void run() {
            try {
                // Initialises the translation library with the given context before any
                // translation task uses it.
                GoogleTranslationer
                        .Ins()
                        .init(context, true, false);
                // Message 0 is sent only when initialisation succeeded and a handler was supplied.
                if (GoogleTranslationer.Ins().isInited() && (handler != null)) {
                    handler.sendEmptyMessage(0);
                }
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * 搜索结果翻译任务
     *
     * @ClassName: TranslateTitlesTask
     * @Description: TranslateTitlesTask类(翻译标题任务)
     */
    public static final class TranslateTitlesTask implements Runnable {

        public Context context;
        public Handler handler;
        public Bundle bundle;

        /**
         * 语音搜索内容翻译
         *
         * @param context 上下文实例
         * @param handler 事件处理器
         * @param bundle  搜索内容翻译实体
         */
        public TranslateTitlesTask(Context context, Handler handler, Bundle bundle) {
            this.context = context;
            this.handler = handler;
            this.bundle = bundle;
        }

        /**
         * 非默认的清理方法，仅用于执行回收处理
         */
        public final void clear() {
            context = null;
            handler = null;
            bundle = null;
        }

        /**
         * 执行翻译任务
         */
        @Override
        public final void run() {
            try {
                // One query object is built and its two parameters, source text and target
                // language, are reset for each title.
                Query<TranslationEntry> tq = TranslationDBMgr.Ins()
                        .getTranslationEntryQuery("", "");

                String dstLang = TransUtils.getDstLang(context, "");
                MLog.d("a", "dstLang=" + dstLang);
                List<StringBuilder> srcLang1List = new ArrayList<>(0);
                List<StringBuilder> srcLang2List = new ArrayList<>(0);
                StringBuilder chBuilder = new StringBuilder();
                StringBuilder lcBuilder = new StringBuilder();
                // The title list travels in the bundle under the same key TitleLoadTask uses; a
                // missing list gives size 0 and skips all work.
                String key = context.getString(R.string.speech_final_page_result);
                ArrayList<TitleData> list = bundle.getParcelableArrayList(key);
                int size = (list == null ? 0 : list.size());
                for (int i = 0; i < size; i++) {
                    // A batch is closed only when it has reached 1500 characters before the next
                    // title is added, so a batch can exceed 1500 by one title plus its newline.
                    if (chBuilder.length() >= 1500) {
                        srcLang1List.add(chBuilder);
                        chBuilder = new StringBuilder();
                    }
                    if (lcBuilder.length() >= 1500) {
                        srcLang2List.add(lcBuilder);
                        lcBuilder = new StringBuilder();
                    }
                    TitleData data = list.get(i);
                    String title = data.getSrcText();
                    // A cached translation for this title and target language is shown at once and
                    // keeps the title out of the batches.
                    tq.setParameter(0, title);
                    tq.setParameter(1, dstLang);
                    TranslationEntry entry = tq.unique();
                    // Uncached titles containing Chinese go to the first batches, others
                    // containing lower-case letters to the second, and titles with neither are
                    // never sent for translation.
                    if (entry == null) {
                        boolean isChinese = TransUtils.isContainChinese(title);
                        if (isChinese) {
                            chBuilder.append(title);
                            chBuilder.append("\n");
                        } else {
                            boolean isLowerCase = TransUtils.isContainLowerCase(title);
                            if (isLowerCase) {
                                lcBuilder.append(title);
                                lcBuilder.append("\n");
                            }
                        }
                        // Until a translation arrives, the uncached title shows its source text.
                        data.setShowName(data.getSrcText());
                    } else {
                        title = entry.getTranslationText();
                        data.setShowName(title);
                    }
                }
                if (chBuilder.length() > 0) {
                    srcLang1List.add(chBuilder);
                }
                if (lcBuilder.length() > 0) {
                    srcLang2List.add(lcBuilder);
                }

                // Remote translation runs only when at least one uncached title was queued.
                if (!srcLang1List.isEmpty() || !srcLang2List.isEmpty()) {
                    String srcLang1 = AppMain.ctx().getString(R.string.google_translation_def_src_lang);
                    String srcLang2 = "";
                    // Results from all batches merge into one map keyed by source line; the casts
                    // require translation to return a SimpleArrayMap implementation.
                    SimpleArrayMap result = new ArrayMap<>();
                    GoogleTranslationer translationer = GoogleTranslationer.Ins();
                    int length = srcLang1List.size();
                    for (int i = 0; i < length; i++) {
                        String title = srcLang1List.get(i).toString();
                        Map<String, String> temp = translationer
                                .translation(title, srcLang1, dstLang, "\n");
                        if (temp != null) {
                            // The first batches use the resource's default source language, while
                            // the second pass an empty source language.
                            result.putAll((SimpleArrayMap) temp);
                        }
                    }
                    length = srcLang2List.size();
                    for (int i = 0; i < length; i++) {
                        String title = srcLang2List.get(i).toString();
                        Map<String, String> temp = translationer
                                .translation(title, srcLang2, dstLang, "\n");
                        if (temp != null) {
                            result.putAll((SimpleArrayMap) temp);
                        }
                    }
                    // Titles with no non-empty translation in the merged map keep the name they
                    // already show.
                    for (int i = 0; i < size; i++) {
                        TitleData data = list.get(i);
                        String key2 = data.getSrcText();
                        String value = (String) result.get(key2);
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        data.setShowName(value);
                    }
                    // The updated list replaces the old entry in the same bundle the caller passed
                    // in.
                    bundle.remove(key);
                    bundle.putParcelableArrayList(key, list);
                    Thread.sleep(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bundle is sent with what code 29 even after a failure, so the caller always
                // gets back the list with whatever names were set.
                Utils.sendMsg(handler, bundle, 29);
                clear();
            }
        }
    }

    /**
     * 取消HLS解析任务
     */
    public final void cancelHlsResolve() {
        // Interrupts a running resolve and forgets its Future so a later resolve starts fresh.
        if (hlsFuture != null) {
            hlsFuture.cancel(true);
            hlsFuture = null;
        }
        // Clearing drops the task's URL and handler, so the task no longer holds the caller's
        // handler.
        if (hlsTask != null) {
            hlsTask.clear();
            hlsTask = null;
        }
    }

    @Override
    public final void onStop(Context context) {
        // chalListLoading is reset here as well, because a cancelled task that never started will
        // not run release2.
        if (chalListFuture != null) {
            chalListFuture.cancel(true);
            chalListFuture = null;
            chalListLoading = false;
        }
        if (countryFuture != null) {
            countryFuture.cancel(true);
            countryFuture = null;
        }
        if (speechResultFuture != null) {
            speechResultFuture.cancel(true);
            speechResultFuture = null;
        }
        if (titleFuture != null) {
            titleFuture.cancel(true);
            titleFuture = null;
        }
        // The clear, foreshow and init futures are not touched in onStop.
        cancelHlsResolve();
        if (translateFuture != null) {
            translateFuture.cancel(true);
            translateFuture = null;
        }
    }

    @Override
    public final void release(Context context) {
        // Adds nothing to the base release; the task futures are left as they are.
        super.release(context);
    }
}
