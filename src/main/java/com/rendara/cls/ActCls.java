/*
 * Runs a device's session with a remote API. A worker thread signs and posts a login request, then
 * keeps repeating a follow-up request at a delay the reply sets. It switches between API hosts
 * when replies fail, and replays saved replies on the first pass when both are on disk. Results
 * reach registered OnActListener callbacks. Side jobs each run as a Runnable on one of two fixed
 * thread pools and hold a back-reference to the owning instance, which they drop in release():
 * card payment, public IP lookup, log upload over FTP, download-speed polling and APK update
 * downloads. init must run before startInitTask. An activity-lifecycle callback registers a
 * connectivity receiver when the first activity starts and stops every task when the last one
 * stops, and a regained network restarts the login loop.
 */
package com.rendara.cls;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rendara.R;
import com.rendara.data.Dev;
import com.rendara.data.HttpResult;
import com.rendara.data.ZalveTorParams;
import com.rendara.data.ZalveTorRoot;
import com.rendara.data.ZalveTorSystem;
import com.rendara.data.Params;
import com.rendara.data.PingHelper;
import com.rendara.data.REGCls;
import com.rendara.data.RelativeAppHelper;
import com.rendara.data.UpdateApp;
import com.rendara.data.UsrInfo;
import com.rendara.handler.LoginParser;
import com.rendara.handler.PayParser;
import com.rendara.interfaces.OnActListener;
import com.rendara.interfaces.OnSpeedListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.CYUtil;
import com.rendara.utils.FileLog;
import com.rendara.utils.HostUtil;
import com.rendara.utils.LangUtils;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import network.HttpBody;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Shared state sits in objects fetched through Ins() (user info, device, hosts, key-value cache)
 * and in three atomic flags. The public start and stop methods only store and cancel Future
 * handles, so the work itself always happens on pool threads.
 */
public class ActCls {
    private static final String TAG = "ActCls";

    /**
     * 任务列表
     */
    private Future<?> initTask, payTask, handlePubIPTask, feedBackLogTask, updateSpeedTask;

    /**
     * 下载任务
     */
    private ArrayMap<String, Future<DownloadUpdateTask>> updateTaskMap = new ArrayMap<>();
    /**
     * Keyed by package name, like updateTaskMap, but holds the Runnable itself so downloadUpdate
     * can ask isDownloadIng() and call release(), which the Future cannot offer.
     */
    private ArrayMap<String, DownloadUpdateTask> updateTaskObjMap = new ArrayMap<>();
    /**
     * Kept beside payTask so stopPay can clear the card number and password this task holds, even
     * if the Future was already cancelled.
     */
    private PayTask payTaskObj;
    /**
     * Kept beside feedBackLogTask so stopFeedBack can drop its context and owner reference.
     */
    private FeedBackLogTask feedBackLogTaskObj;
    /**
     * Set once by init. startInitTask throws until it is true, and later init calls change
     * nothing.
     */
    private boolean inited;
    /**
     * 用户信息
     */
    public UsrInfo usrInfo = UsrInfo.Ins();
    private HostUtil hostUtil = HostUtil.Ins();
    /**
     * 设备信息
     */
    private Dev dev = Dev.Ins();

    /**
     * action回调
     */
    public List<OnActListener> actListeners = new CopyOnWriteArrayList<>();
    /**
     * Changed only by addActListener and delActListener, and only when the list really gains or
     * loses an entry.
     */
    public int actListenerNum;

    /**
     * 网络速度回调
     */
    private List<OnSpeedListener> speedListeners = new CopyOnWriteArrayList<>();
    /**
     * Changed only when speedListeners really gains or loses an entry.
     */
    public int speedListenerNum;

    /**
     * Serves every job passed to submitTask. The login loop and the speed poller each occupy a
     * thread for as long as they run, and each login round adds two ping jobs.
     */
    private ExecutorService taskPool = Executors.newFixedThreadPool(10);
    /**
     * Separate pool for APK downloads, so downloads for several packages never take threads from
     * the login loop or its pings.
     */
    private ExecutorService downloadPool = Executors.newFixedThreadPool(20);

    /**
     * Android广播接收器
     */
    private MReceiver mReceiver = new MReceiver(this);

    /**
     * 活动监听器
     */
    private MActivityLifeCycleListener mActivityLifeCycleListener =
            new MActivityLifeCycleListener(this);

    /**
     * 数据缓存
     */
    private AppAdapter appAdapter = AppAdapter.Ins();
    /**
     * loginOK is written by the login loop and read by listeners through isLoginOK. loginSerErr,
     * copied from the parser, makes the connectivity receiver skip restarting the loop. When
     * manually is true, startInitTask stops the current loop without starting a new one.
     */
    private AtomicBoolean loginOK = new AtomicBoolean(false), loginSerErr = new AtomicBoolean(false), manually = new AtomicBoolean(false);

    // the Gson version selects which versioned fields of the request are serialized
    private String genJsonStr(String method, REGCls regCls) {
        Gson gson;
        // For these two device types every method is serialized with version 2.0, skipping the
        // per-method choice below.
        if (Dev.Ins().getDevType() == 17177172 || Dev.Ins().getDevType() == 17177173) {
            gson = new GsonBuilder().setVersion(2.0).create();
            return gson.toJson(regCls);
        }
        switch (method) {
            case "1-1-2":
                // With no stored id or password, version 1.1 is used, else 1.2. For example, a
                // device that already saved its account gets 1.2 for "1-1-2".
                if (TextUtils.isEmpty(usrInfo.getUsrID()) || TextUtils.isEmpty(usrInfo.getUsrPS())) {
                    gson = new GsonBuilder().setVersion(1.1).create();
                } else {
                    gson = new GsonBuilder().setVersion(1.2).create();
                }
                break;
            case "1-1-6":
                gson = new GsonBuilder().setVersion(1.4).create();
                break;
            case "1-1-13":
            case "1-1-30":
                gson = new GsonBuilder().setVersion(1.5).create();
                break;
            case "1-1-31":
                gson = new GsonBuilder().setVersion(1.6).create();
                break;
            // Every other method, including "1-1-3" and "1-1-9", uses version 1.3.
            default:
                gson = new GsonBuilder().setVersion(1.3).create();
                break;
        }
        return gson.toJson(regCls);
    }

    /**
     * Called when the started-activity count rises from zero, and undone by unRegReceiver when it
     * falls back to zero. Without a context nothing is registered.
     */
    private void regReceiver(Context context) {
        if (context != null && mReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * The null check covers calls made after release() has dropped the flag.
     */
    private synchronized void setLoginOK(boolean ok) {
        if (loginOK != null) {
            loginOK.set(ok);
        }
    }

    private synchronized void setLoginSerErr(boolean err) {
        if (loginSerErr != null) {
            loginSerErr.set(err);
        }
    }

    /**
     * Runs on every connectivity broadcast with a usable network, so a burst of broadcasts keeps
     * only the latest lookup.
     */
    private void startHandlePubIPTask(Context context) {
        stopHandlePubIPTask();
        handlePubIPTask = submitTask(new HandlePubIPTask(this, context));
    }

    /**
     * Marks the helper running before submission and attaches the Future so the caller can read it
     * back. Returns null for an empty host, so callers must allow a missing helper.
     */
    private PingHelper startPingHostTask(String host) {
        if (TextUtils.isEmpty(host)) return null;
        PingHelper p = new PingHelper();
        p.setRunning(true);
        p.setHost(host);
        PingHostTask t = new PingHostTask(this, p);
        p.setTask(submitTask(t));
        return p;
    }

    /**
     * Cancels every download Future but leaves both maps as they are. downloadUpdate later decides
     * from the stored task's downloading flag whether to replace an entry.
     */
    private void stopDownloadUpdate() {
        if (this.updateTaskMap != null && !this.updateTaskMap.isEmpty()) {
            Future<DownloadUpdateTask> downloadTask;
            for (String pName : this.updateTaskMap.keySet()) {
                downloadTask = this.updateTaskMap.get(pName);
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                }
            }
        }
    }

    private void stopHandlePubIPTask() {
        if (handlePubIPTask != null) {
            handlePubIPTask.cancel(true);
            handlePubIPTask = null;
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered. The
     * catch makes an unmatched call do nothing.
     */
    private void unRegReceiver(Context context) {
        MLog.d(TAG, "unRegReceiver");
        if (context == null) return;
        try {
            context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Holds its owner through a plain field that release() clears. After that every broadcast is
     * ignored.
     */
    public static class MReceiver extends BroadcastReceiver {

        private ActCls hostCls;

        public MReceiver(ActCls hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (hostCls == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            // Only a connectivity change that leaves the network usable acts. The IP lookup always
            // restarts, but the login loop is restarted only when the last reply raised no
            // server-error flag.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) &&
                    Utils.isNetAvailable(context)) {
                hostCls.startHandlePubIPTask(context);
                if (hostCls.isLoginSerErr()) {
                    return;
                }
                MLog.d(TAG, "onReceive startInitTask");
                // Without force, a loop that is still running is kept, so this only starts one
                // when none is active.
                hostCls.startInitTask(context);
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Counts started minus stopped activities to tell when the app enters and leaves the
     * foreground. Only activities in its list are counted down, so an activity started before
     * registration cannot push the count below zero.
     */
    public static class MActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {
        private ActCls hostCls;
        private boolean appInited;
        /**
         * A weak reference, so holding the newest activity does not keep it from being collected
         * after it is destroyed.
         */
        private WeakReference<Activity> curActivityRef;
        private AtomicInteger foregroundCount, bufferCount;
        private CopyOnWriteArrayList<Activity> activities;

        public MActivityLifeCycleListener(ActCls hostCls) {
            this.hostCls = hostCls;
            this.appInited = false;
            this.curActivityRef = null;
            this.foregroundCount = new AtomicInteger(0);
            this.bufferCount = new AtomicInteger(0);
            activities = new CopyOnWriteArrayList<>();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Called for every created activity, so this always points at the newest one, not
            // necessarily the visible one.
            curActivityRef = new WeakReference<>(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activities.indexOf(activity) < 0) {
                activities.add(activity);
            }
            // Runs when the count goes from zero to one. On the first such start only, the
            // app_inited flag is removed from the cache, so the next login loop clears the notice,
            // duration and image caches again. On every such start the connectivity receiver is
            // registered.
            if (foregroundCount.get() <= 0) {
                if (!this.appInited) {
                    if (this.hostCls.appAdapter != null) {
                        this.hostCls.appAdapter.remove(
                                activity.getString(R.string.app_inited));
                    }
                    this.appInited = true;
                }
                if (this.hostCls != null) {
                    this.hostCls.regReceiver(activity.getApplicationContext());
                }
            }
            foregroundCount.incrementAndGet();
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            MLog.d(TAG, "onActivityStopped " + activity);
            if (activities.indexOf(activity) < 0) {
                return;
            }
            // When the last recorded activity stops, the receiver is unregistered and onStop
            // cancels all tasks, which also clears loginOK.
            if (foregroundCount.decrementAndGet() <= 0) {
                try {
                    this.hostCls.unRegReceiver(activity.getApplicationContext());
                } catch (Exception e) {
                }
                if (this.hostCls != null) {
                    this.hostCls.onStop(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only keeps the list from holding destroyed activities. The started count is not
            // touched, since onActivityStopped already lowered it.
            if (activities.indexOf(activity) >= 0) {
                activities.remove(activity);
            }
        }

        /**
         * After this the listener keeps counting but can no longer reach its owner.
         */
        public void release() {
            if (activities != null) {
                activities.clear();
            }
            hostCls = null;
        }

        /**
         * Null when no activity was created since registration, or when the newest one was
         * collected.
         */
        public Activity getCurActivity() {
            return curActivityRef == null ? null : curActivityRef.get();
        }
    }

    public boolean getManually() {
        // False once release() has dropped the flag.
        return manually != null && manually.get();
    }

    public boolean isLoginOK() {
        return loginOK != null && loginOK.get();
    }

    private boolean isLoginSerErr() {
        return loginSerErr != null && loginSerErr.get();
    }

    private void stopPingHostTask(Future<?> task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Runs the system ping against the host part of a URL. It stores the whole output in the
     * helper's queue for logging and the packet-loss percentage as a number, then marks the helper
     * idle.
     */
    public static class PingHostTask implements Runnable {

        private ActCls hostCls;
        private PingHelper pingHelper;

        public PingHostTask(ActCls hostCls, PingHelper pingHelper) {
            this.hostCls = hostCls;
            this.pingHelper = pingHelper;
        }

        @Override
        public void run() {
            String regJson = "";
            Process process = null;
            BufferedReader bufferedReader = null;
            try {
                regJson = this.pingHelper.getHost();
                int pos = 0;
                if (regJson.startsWith("http://")) {
                    pos = 7;
                } else if (regJson.startsWith("https://")) {
                    pos = 8;
                }
                char[] hostCs = regJson.toCharArray();
                int len = hostCs.length;
                StringBuilder builder = new StringBuilder();
                for (int i=pos; i<len; i++) {
                    if (hostCs[i] != ':' && hostCs[i] != '/') {
                        builder.append(hostCs[i]);
                    } else {
                        break;
                    }
                }
                regJson = builder.toString().trim();
                MLog.d(TAG, "PingHostTask " + regJson);
                if (TextUtils.isEmpty(regJson)) {
                    regJson = "ping null";
                    return;
                }
                // The host passes through HostUtil.mapHost. -c 4 sends four probes, and waitFor
                // blocks until ping exits, so the output is read only afterwards. The exit status
                // is overwritten below by the loss figure.
                String cmd = String.format("\nping -c 4 %s\n", HostUtil.mapHost(regJson));
                process = Runtime.getRuntime().exec(cmd);
                int status = process.waitFor();
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // The builder is reused, now to gather the command and each output line,
                // tab-indented, for the log queue.
                builder.setLength(0);
                builder.append("\n");
                builder.append(cmd);
                String line;
                List<String> tempList = new ArrayList<>();
                while ((line = bufferedReader.readLine()) != null) {
                    MLog.d(TAG, "PingHostTask result: " + line);
                    builder.append("\t");
                    builder.append(line);
                    builder.append("\n");
                    tempList.add(line);
                }
                regJson = builder.toString();
                if (TextUtils.isEmpty(regJson)) {
                    regJson = "ping null";
                }
                builder.setLength(0);
                // collect the digits of the "packet loss" percentage
                for (int i=tempList.size()-1; i>=0; i--) {
                    line = tempList.get(i);
                    if (TextUtils.isEmpty(line)) continue;
                    // Within a matching line, the comma-separated part holding "packet loss" gives
                    // its digits up to '%'. For example, "4 packets transmitted, 3 received, 25%
                    // packet loss, time 3004ms" gives "25". Every line is scanned from the end
                    // without stopping, so digits from two matching lines would be joined.
                    if (line.contains("packet loss")) {
                        String [] ss = line.split(",");
                        for (String s : ss) {
                            if (s.contains("packet loss")) {
                                char [] cs = s.toCharArray();
                                for (char c : cs) {
                                    if (c == '%') {
                                        break;
                                    } else if (c < 48 || c > 57) {

                                    } else {
                                        builder.append(c);
                                    }
                                }
                            }
                        }
                    }
                }
                // No digits, or a number too large for int, counts as 100, meaning total loss.
                // InitTask reads 100 on its second host as a sign of a bad network.
                if (builder.length() > 0) {
                    try {
                        status = Integer.parseInt(builder.toString());
                    } catch (Exception e) {
                        status = 100;
                    }
                } else {
                    status = 100;
                }
                this.pingHelper.setLossPkgNum(status);
                MLog.d(TAG, "lossPkgNum = " + status);
                // The 1 ms sleep throws InterruptedException if the Future was cancelled
                // meanwhile, ending the task through the catch. The other tasks end the same way.
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Exception e) {
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                    }
                }
                // The finally block publishes the collected text even after a failure, then marks
                // the helper idle. release() afterwards drops this task's references, so a helper
                // cannot be rerun by this task.
                if (this.pingHelper != null) {
                    try {
                        this.pingHelper.setQueue(regJson);
                    } catch (Exception e) {

                    }
                    this.pingHelper.setRunning(false);
                }
                release();
            }
        }

        public void release() {
            pingHelper = null;
            hostCls = null;
        }
    }

    /**
     * Builds one request object and then loops. Each round signs it for the current method, sends
     * it (or replays a saved reply) and picks the next method from the parsed result. The loop
     * ends when login fails, after "1-1-9" completes, when device type 17177171 returns early, or
     * on interruption or an exception.
     */
    public static class InitTask implements Runnable {

        private ActCls hostCls;
        private Context mCtx;
        private boolean isRunning;
        private String newUsrID, newUsrPS;
        private PingHelper pingTask, ping8888Task;

        /**
         * An empty id or password is replaced from stored user info once run() has read it.
         */
        public InitTask(ActCls hostCls, Context context, String newID, String newPs) {
            this.hostCls = hostCls;
            this.isRunning = true;
            this.newUsrID = newID;
            this.newUsrPS = newPs;
            this.mCtx = context;
        }

        @Override
        public void run() {
            final int idlePauseTime = 1;
            // 1 right after a successful login, skipping the token expiry check once
            int loginTries = 0, innerMaxRetryTimes = 3;
            String jsonStr = "";
            String loginMethod;
            String method = "1-1-2";
            Params paramsData = null;
            REGCls regCls = null;
            com.rendara.data.System systmeData = null;

            String [] signArgs;

            LoginParser loginParser = null;

            String cacheLoginPath, cacheHttpHeartPath, cacheLoginData, cacheHttpHeartData, curApiHost;
            boolean hasSetCache;

            int tempApiHostNum = 0;

            try {
                // Clears the server-error flag first, so a fresh loop is not blocked by the
                // previous one's result. Then device data, the host list and user info are
                // reloaded in that order before anything reads them.
                this.hostCls.setLoginSerErr(false);
                hostCls.dev.checkHardware(mCtx);
                hostCls.hostUtil.init(mCtx, hostCls.dev.getInnerHost());
                hostCls.usrInfo.reset();
                hostCls.usrInfo.readUserInfo(mCtx);
                if (TextUtils.isEmpty(this.newUsrID)) {
                    this.newUsrID = hostCls.usrInfo.getUsrID();
                }
                if (TextUtils.isEmpty(this.newUsrPS)) {
                    this.newUsrPS = hostCls.usrInfo.getUsrPS();
                }
                paramsData = new Params();
                paramsData.setDevice_id(hostCls.usrInfo.getUsrMAC());
                paramsData.setSn(hostCls.usrInfo.getUsrSN());
                paramsData.setVersion(hostCls.dev.getVerCode());
                paramsData.setHardware(hostCls.dev.getHardware());

                systmeData = new com.rendara.data.System();
                systmeData.setFrom(hostCls.dev.getAppID());
                systmeData.setVersion("V1");

                regCls = new REGCls();
                regCls.setSystem(systmeData);
                regCls.setParams(paramsData);
                // Device type 17177173 uses "1-1-9" for its first step and every other type
                // "1-1-2". The method moves to "1-1-3" only through the "1-1-2" branch.
                loginMethod = hostCls.dev.getDevType() == 17177173 ? "1-1-9" : "1-1-2";
                method = loginMethod;
                curApiHost = "";
                // For device type 17177171 no request is sent. Login is marked successful, the
                // package name is stored as SN, token, password and id, and listeners hear success
                // with a null message. The loop's Future is then dropped without clearing loginOK.
                if (hostCls.dev.getDevType() == 17177171) {
                    final String aliPackage = mCtx.getPackageName();
                    hostCls.setLoginOK(true);
                    hostCls.usrInfo.setUsrSN(aliPackage);
                    hostCls.usrInfo.setUsrTOKEN(aliPackage);
                    hostCls.usrInfo.setUsrPS(aliPackage);
                    hostCls.usrInfo.setUsrID(aliPackage);
                    for (OnActListener actListener : hostCls.actListeners) {
                        if (actListener != null) {
                            actListener.onAct(hostCls.isLoginOK(), null);
                        }
                    }
                    hostCls.stopInitTask(false);
                    return;
                }
                // The number of host switches still allowed. It counts down on each failed reply,
                // and once it goes below zero the loop stops switching and parses the failed
                // reply.
                tempApiHostNum = hostCls.hostUtil.getApiHostNum();
                loginParser = new LoginParser(mCtx,
                        TextUtils.isEmpty(this.newUsrID) ? hostCls.usrInfo.getUsrID() : this.newUsrID,
                        TextUtils.isEmpty(this.newUsrPS) ? hostCls.usrInfo.getUsrPS() : this.newUsrPS);
                String logName = "login_log_name.log";
                cacheLoginPath = hostCls.usrInfo.getCacheLoginPath(mCtx);
                cacheHttpHeartPath = hostCls.usrInfo.getCacheHeartPath(mCtx);
                cacheLoginData = Utils.getFileContentForPath(cacheLoginPath);
                cacheHttpHeartData = Utils.getFileContentForPath(cacheHttpHeartPath);

                // Saved replies are replayed only when both files have text. Both are parsed once
                // up front, and reset() is called on the parser before the loop parses them again
                // as replies.
                hasSetCache = !TextUtils.isEmpty(cacheLoginData) && !TextUtils.isEmpty(cacheHttpHeartData);
                if (hasSetCache) {
                    loginParser.parse(cacheLoginData, "1-1-2");
                    loginParser.parse(cacheHttpHeartData, "1-1-3");
                    loginParser.reset();
                }
                String appInitedFlg = mCtx.getString(R.string.app_inited);
                // Runs while the app_inited flag is unset. It drops the cached notice text, notice
                // duration and image URLs, then sets the flag, so this repeats only after the
                // lifecycle listener removes the flag again.
                if (!hostCls.appAdapter.getB(appInitedFlg)) {

                    hostCls.appAdapter.remove(mCtx.getString(R.string.notice_text));
                    hostCls.appAdapter.remove(mCtx.getString(R.string.notice_duration));
                    hostCls.appAdapter.remove(mCtx.getString(R.string.cache_img_urls));
                    hostCls.appAdapter.saveB(appInitedFlg, true);
                }
                // When the host list has no data API and no host was saved from an earlier
                // success, saved replies are not replayed, and the first round goes to the
                // network.
                if (hostCls.hostUtil.getApiHostsNoDataApi()) {
                    if (TextUtils.isEmpty(hostCls.appAdapter.getStr(mCtx.getString(R.string.cache_spec_api_hosts)))) {
                        hasSetCache = false;
                    }
                }
                FileLog fileLog = null;
                while (true) {
                    // Token expiry is checked only when loginTries is 0. After a successful login
                    // it is 1, so the first "1-1-3" round is sent even if the token reads as
                    // expired. On expiry both saved replies are deleted, replay stops and the loop
                    // returns to its login method.
                    if (hostCls.usrInfo.tokenExpired() && loginTries == 0) {
                        // 强制框架设置为为未登录状态
                        hostCls.setLoginOK(false);
                        Utils.deleteFilePath(cacheLoginPath);
                        Utils.deleteFilePath(cacheHttpHeartPath);
                        method = loginMethod;
                        hasSetCache = false;
                    }
                    // Each round is signed afresh. genS returns the sign at index 0 and the time
                    // at index 1, and a new nonce and the current token are filled in before
                    // serializing with the method's Gson version.
                    signArgs = CYUtil.genS(method);
                    paramsData.setClient_id(hostCls.usrInfo.getUsrID());
                    paramsData.setPassword(loginParser.getUsrPS());
                    systmeData.setTime(signArgs[1]);
                    systmeData.setSign(signArgs[0]);
                    systmeData.setNonce(Utils.genNonceStr());
                    paramsData.setToken(hostCls.usrInfo.getUsrTOKEN());
                    regCls.setMethod(method);
                    jsonStr = hostCls.genJsonStr(method, regCls);
                    // Helpers from the previous round are released. The current API host and a
                    // second fixed host are then pinged while the request runs, so their output is
                    // ready to log if the request fails.
                    releasePing();
                    curApiHost = hostCls.hostUtil.getCurApiHost();
                    MLog.d(TAG, "apiHost = " + curApiHost);
                    pingTask = hostCls.startPingHostTask(curApiHost);
                    ping8888Task = hostCls.startPingHostTask("8.8.8.8");
                    int innerTries = 0;
                    HttpResult httpResult;
                    // Up to four attempts. The post-increment lets innerTries be checked at 0, 1,
                    // 2 and 3, so a body that stays empty gets one call plus three retries. A
                    // replayed round breaks on the first pass whenever the saved text for this
                    // method is not empty.
                    while (true) {
                        if (hasSetCache) {
                            boolean useLoginCache = false, useHeartCache = false;
                            httpResult = new HttpResult();
                            // Integer.MAX_VALUE marks a replayed reply. If its text proves to be
                            // an error, the code is above 602 and no host switch follows.
                            httpResult.setCode(Integer.MAX_VALUE);
                            switch (method) {
                                case "1-1-2":
                                    useLoginCache = true;
                                    break;
                                case "1-1-3":
                                    useHeartCache = true;
                                    break;
                            }
                            if (useLoginCache) {
                                httpResult.setResult(cacheLoginData);
                            } else if (useHeartCache) {
                                httpResult.setResult(cacheHttpHeartData);
                            }
                        } else {
                            httpResult = OKHttpUtils.getIns().
                                    getJsonUrlStrNew(curApiHost, jsonStr, hostCls, mCtx);
                        }
                        if (!TextUtils.isEmpty(httpResult.getResult()) || (innerTries++) >= innerMaxRetryTimes) {
                            break;
                        }
                    }
                    String valStr = httpResult.getResult();
                    int errCode = httpResult.getCode();
                    // One text block holds IP, address, host, method, code, error, request and
                    // reply. It goes to the log every round, and on a "1-1-9" failure also to a
                    // private file.
                    String errMsg = String.format(Locale.getDefault(),
                            "ipaddr=%s %s\nhost=%s\nmethod=%s\ncode:%d\nerr:%s\njsonStr=%s\nvalStr=%s",
                            hostCls.usrInfo.getIpStr(), hostCls.usrInfo.getAddStr(),
                            curApiHost, method, errCode, httpResult.getErrMsg(), jsonStr, valStr);
                    MLog.dWithLog(TAG, errMsg);
                    // An empty or error reply starts a log upload and logs the ping output. If
                    // retrying is allowed, the loop waits out the rest of 5 seconds counted from
                    // the start of ping logging, moves to the next host and restarts. For example,
                    // ping logging that takes 1200 ms leaves a 3800 ms wait.
                    if (TextUtils.isEmpty(valStr) || Utils.jsonIsErr(valStr)) {
                        hostCls.feedBackLog(mCtx);
                        long beforeHandlePingTime = System.currentTimeMillis(), afterHandlePingTime;
                        handlePing();
                        afterHandlePingTime = System.currentTimeMillis();
                        long diff = afterHandlePingTime - beforeHandlePingTime;
                        // An exhausted host budget, or a code above 602, skips the retry, and the
                        // failed reply falls through to parsing below.
                        if ((--tempApiHostNum) < 0 || errCode > 602) {
                            MLog.eWithLog(TAG, "server data empty, timeout, needn't retry");
                        } else {
                            diff = 5 * 1000L - diff;
                            diff = Math.max(diff, 0L);
                            MLog.eWithLog(TAG, "server data empty, sleep " + diff);
                            Thread.sleep(diff);
                            hostCls.hostUtil.switchNextApiHost();
                            loginTries = 0;
                            continue;
                        }
                    }
                    // A usable reply refills the host-switch budget to the full host count.
                    tempApiHostNum = hostCls.hostUtil.getApiHostNum();
                    switch (method) {
                        case "1-1-2":
                            // On success a fresh reply is saved as the login cache, and the host
                            // is pinned when the list lacks a data API. The method moves to
                            // "1-1-3" with loginTries at 1, so that round skips the expiry check.
                            hostCls.setLoginOK(loginParser.parse(valStr, method));
                            hostCls.setLoginSerErr(loginParser.isLoginSerErr());
                            boolean loginOK = hostCls.isLoginOK();
                            if (loginOK) {
                                if (!TextUtils.isEmpty(valStr) && !hasSetCache) {
                                    Utils.saveFileContentForPath(cacheLoginPath, valStr);
                                }
                                if (hostCls.hostUtil.getApiHostsNoDataApi()) {
                                    hostCls.hostUtil.setHostForCurApi(curApiHost);
                                    hostCls.appAdapter.saveStr(mCtx.getString(
                                            R.string.cache_spec_api_hosts), curApiHost);
                                }

                                method = "1-1-3";
                                loginTries = 1;
                            } else {
                                loginTries = 0;
                                // A failure that needs a password waits 30 seconds (5 s × 6) and
                                // retries the same method without telling listeners.
                                if (hostCls.usrInfo.isNeedPS()) {
                                    String logErrMsg = "isNeedPS, login again";
                                    MLog.dWithLog(TAG, logErrMsg);
                                    long sleepTime = 5 * 1000 * 6L;
                                    Thread.sleep(sleepTime);
                                    continue;
                                }
                            }
                            // Every listener hears the result. When the second host lost all four
                            // pings, the parser message is replaced by the net_bad text. Notice
                            // and image updates are passed on only when the parser flags them.
                            for (OnActListener actListener : hostCls.actListeners) {
                                if (actListener == null) continue;
                                if (ping8888Task != null && ping8888Task.getLossPkgNum() == 100) {
                                    loginParser.setMsgStr(mCtx.getString(R.string.net_bad));
                                }
                                String msg = mCtx.getString(R.string.no_act_tips,
                                                hostCls.usrInfo.getUsrID(),
                                                hostCls.usrInfo.getUsrSN(),
                                                loginParser.getCode(),
                                                loginParser.getMsgStr() + "-" + httpResult.getCode(),
                                                hostCls.usrInfo.getUsrMAC(),
                                                hostCls.dev.getHardware()
                                        );
                                actListener.onAct(hostCls.isLoginOK(), msg);
                                if (loginParser.isNoticeHaveUpdate()) {
                                    actListener.onInfo(loginParser.getNoticeStr(),
                                            loginParser.getNoticeShowTimeout());
                                }
                                if (loginParser.isImgHaveUpdate()) {
                                    List<String> imgUrls = hostCls.appAdapter.getSysImgUrls(mCtx);
                                    actListener.onImg(imgUrls);
                                }
                            }
                            break;
                        // Runs once. A success is saved; on failure the log text is appended to a
                        // private file. Listeners are then notified, update downloads are queued,
                        // and the loop's own Future is cancelled. The shared check below still
                        // runs, so on success downloads are requested a second time, and
                        // downloadUpdate skips a package whose task is still downloading.
                        case "1-1-9":
                            hostCls.setLoginOK(loginParser.parse(valStr, method));
                            hostCls.setLoginSerErr(loginParser.isLoginSerErr());
                            loginOK = hostCls.isLoginOK();
                            if (loginOK) {
                                if (!TextUtils.isEmpty(valStr) && !hasSetCache) {
                                    Utils.saveFileContentForPath(cacheLoginPath, valStr);
                                }
                            } else {
                                // The log file is opened on first use with MODE_PRIVATE and
                                // released after each write.
                                if (fileLog == null) {
                                    fileLog = new FileLog(mCtx, logName, Context.MODE_PRIVATE);
                                }
                                fileLog.writeLog(errMsg);
                                fileLog.release();
                            }
                            for (OnActListener actListener : hostCls.actListeners) {
                                if (actListener == null) continue;
                                String msg = mCtx.getString(R.string.no_act_tips,
                                        hostCls.usrInfo.getUsrID(),
                                        hostCls.usrInfo.getUsrSN(),
                                        loginParser.getCode(),
                                        loginParser.getMsgStr() + "-" + httpResult.getCode(),
                                        hostCls.usrInfo.getUsrMAC(),
                                        hostCls.dev.getHardware()
                                );
                                actListener.onAct(hostCls.isLoginOK(), msg);
                                if (loginParser.isNoticeHaveUpdate()) {
                                    actListener.onInfo(loginParser.getNoticeStr(),
                                            loginParser.getNoticeShowTimeout());
                                }
                                if (loginParser.isImgHaveUpdate()) {
                                    List<String> imgUrls = hostCls.appAdapter.getSysImgUrls(mCtx);
                                    actListener.onImg(imgUrls);
                                }
                            }
                            List<UpdateApp> updateApps = loginParser.getUpdateApps();
                            int updateAppNum = updateApps == null ? 0 : updateApps.size();
                            UpdateApp updateApp;
                            MLog.d(TAG, "updateAppNum=" + updateAppNum);
                            for (int i=0; i<updateAppNum; i++) {
                                updateApp = updateApps.get(i);
                                hostCls.downloadUpdate(mCtx, updateApp);
                            }
                            hostCls.stopInitTask(false);
                            isRunning = false;
                            break;
                        case "1-1-3":
                            // On success the host is pinned when needed, a fresh reply is saved as
                            // the heart cache, and each listener gets notice, image and onToken
                            // calls in that order.
                            hostCls.setLoginOK(loginParser.parse(valStr, method));
                            hostCls.setLoginSerErr(loginParser.isLoginSerErr());
                            loginOK = hostCls.isLoginOK();
                            if (loginOK) {
                                if (hostCls.hostUtil.getApiHostsNoDataApi()) {
                                    hostCls.hostUtil.setHostForCurApi(curApiHost);
                                    hostCls.appAdapter.saveStr(mCtx.getString(
                                            R.string.cache_spec_api_hosts), curApiHost);
                                }

                                if (!TextUtils.isEmpty(valStr) && !hasSetCache) {
                                    Utils.saveFileContentForPath(cacheHttpHeartPath, valStr);
                                }
                                for (OnActListener actListener : hostCls.actListeners) {
                                    if (actListener == null) continue;
                                    if (loginParser.isNoticeHaveUpdate()) {
                                        actListener.onInfo(loginParser.getNoticeStr(),
                                                loginParser.getNoticeShowTimeout());
                                    }
                                    if (loginParser.isImgHaveUpdate()) {
                                        List<String> imgUrls = hostCls.appAdapter.getSysImgUrls(mCtx);
                                        actListener.onImg(imgUrls);
                                    }
                                    actListener.onToken();
                                }
                            }
                            // A re-login request or a failed round sends the loop back to "1-1-2"
                            // over the network, with the expiry check armed again. It skips the
                            // shared check below, so a failure here does not end the loop.
                            if (loginParser.isNeedReLogin() || !hostCls.isLoginOK()) {
                                method = "1-1-2";
                                hasSetCache = false;
                                loginTries = 0;
                                continue;
                            }
                            // After a good round the data host is synced to the current API host,
                            // and the thread sleeps for the delay the reply gave. Later rounds
                            // always use the network, since replay covers only the first pass.
                            hostCls.hostUtil.syncApiAndDataHost(hostCls.hostUtil.getCurApiHost());
                            Thread.sleep(loginParser.getNextHeartDelay());
                            hasSetCache = false;
                            loginTries = 0;
                            break;
                        default:
                            loginTries = 0;
                            break;
                    }

                    // Reached after the "1-1-2" and "1-1-3" branches and the "1-1-9" run. A
                    // logged-in state queues any update downloads the parser holds. A failed one
                    // uploads the log, tells listeners, deletes both saved replies and ends the
                    // loop with loginOK cleared.
                    if (hostCls.isLoginOK()) {
                        List<UpdateApp> updateApps = loginParser.getUpdateApps();
                        int updateAppNum = updateApps == null ? 0 : updateApps.size();
                        UpdateApp updateApp;
                        for (int i=0; i<updateAppNum; i++) {
                            updateApp = updateApps.get(i);
                            hostCls.downloadUpdate(mCtx, updateApp);
                        }
                    } else {
                        hostCls.feedBackLog(mCtx);
                        String tip = mCtx.getString(R.string.feedback_start_tips);
                        for (OnActListener actListener : hostCls.actListeners) {
                            if (actListener != null) {
                                actListener.onFeedBackLogNotify(tip);
                            }
                        }
                        Utils.deleteFilePath(cacheLoginPath);
                        Utils.deleteFilePath(cacheHttpHeartPath);
                        hostCls.stopInitTask(true);
                        return;
                    }
                    // isRunning is false only after "1-1-9" or release(). Otherwise the outer loop
                    // starts the next round with the method chosen above.
                    if (!isRunning) {
                        Thread.sleep(idlePauseTime);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // However the loop ends, pings are released and the back-references dropped, so
                // each InitTask runs once, and startInitTask must submit a new one.
                release();
            }
        }

        /**
         * Logs only output a helper has already stored. Each helper is handled in its own try, so
         * a failure on the first does not stop logging of the second.
         */
        private void handlePing() {
            try {
                if (pingTask != null) {
                    String pingLog = pingTask.getQueue();
                    if (!TextUtils.isEmpty(pingLog)) {
                        MLog.dWithLog(TAG, String.format("%s",pingLog));
                    }
                }
            } catch (Exception e) {
            }
            try {
                if (ping8888Task != null) {
                    String pingLog = ping8888Task.getQueue();
                    if (!TextUtils.isEmpty(pingLog)) {
                        MLog.dWithLog(TAG, String.format("%s",pingLog));
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Each release sits in its own try, so a null helper, as before the first round, is
         * skipped without stopping the other.
         */
        private void releasePing() {
            try {
                pingTask.release();
            } catch (Exception e) {

            }
            try {
                ping8888Task.release();
            } catch (Exception e) {

            }
            ping8888Task = pingTask = null;
        }

        public void release() {
            isRunning = false;
            releasePing();
            mCtx = null;
            hostCls = null;
        }
    }

    /**
     * Sends one signed "1-1-6" request with the stored account plus the card number and password,
     * retrying up to three more times while the body is empty. Every listener then hears the
     * outcome through onPay.
     */
    public static class PayTask implements Runnable {

        private Context mCtx;
        private String cardId, cardPs;
        private ActCls hostCls;

        public PayTask(ActCls hostCls, Context mCtx,
                               String cardId, String cardPs) {
            this.mCtx = mCtx;
            this.cardId = cardId;
            this.cardPs = cardPs;
            this.hostCls = hostCls;
        }

        @Override
        public void run() {
            try {
                REGCls regCls = new REGCls();
                Params params = new Params();
                params.setClient_id(hostCls.usrInfo.getUsrID());
                params.setPassword(hostCls.usrInfo.getUsrPS());
                params.setSn(hostCls.usrInfo.getUsrSN());
                params.setToken(hostCls.usrInfo.getUsrTOKEN());
                params.setCard_sn(cardId);
                params.setCard_pwd(cardPs);
                params.setDevice_id(hostCls.usrInfo.getUsrMAC());
                params.setHardware(Dev.Ins().getHardware());
                params.setVersion(Dev.Ins().getVerCode());

                com.rendara.data.System system = new com.rendara.data.System();
                system.setFrom(hostCls.dev.getAppID());
                system.setVersion("V1");

                String method = "1-1-6";
                regCls.setMethod(method);
                regCls.setSystem(system);
                regCls.setParams(params);

                // Unlike InitTask this request gets a time and sign from genS but no nonce. The
                // Gson version for "1-1-6" is 1.4 unless the device type forces 2.0.
                String [] timeSignArr = CYUtil.genS(method);
                regCls.getSystem().setTime(timeSignArr[1]);
                regCls.getSystem().setSign(timeSignArr[0]);
                String regJson = hostCls.genJsonStr(method, regCls);

                boolean success = true;
                String host = this.hostCls.hostUtil.getCurApiHost();
                String valStr = "";
                int tries = 0;
                while (true) {
                    valStr = OKHttpUtils.getIns().getJsonUrlStr(host, regJson);
                    if (!TextUtils.isEmpty(valStr) || (tries++) >= 3) {
                        break;
                    }
                }
                PayParser pp = new PayParser();
                pp.parse(valStr);
                String msg = mCtx.getString(R.string.pay_success);
                // Any message other than exactly "成功", or none, counts as failure, and the
                // listener text becomes the host, request and raw reply.
                if (TextUtils.isEmpty(pp.getMsg()) || !pp.getMsg().equals("成功")) {
                    success = false;
                    msg = String.format("%s\n%s\n%s", host, regJson, valStr);
                }
                for (OnActListener actListener : hostCls.actListeners) {
                    if (actListener != null) {
                        actListener.onPay(success, msg);
                    }
                }
                pp.release();
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }

        public void release() {
            mCtx = null;
            hostCls = null;
            cardPs = null;
            cardId = null;
        }
    }

    /**
     * Looks up the public IP and location and stores both on the user info. Each is saved to the
     * cache only when it passes its own check, and every listener is then told the lookup is over.
     */
    public static class HandlePubIPTask implements Runnable {
        private ActCls hostCls;
        private Context context;

        public HandlePubIPTask(ActCls hostCls, Context context) {
            this.hostCls = hostCls;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                String [] addArr = Utils.getPubIPInfo();
                UsrInfo usrInfo = UsrInfo.Ins();
                // Index 1 of the lookup result holds the IP and index 0 the address text.
                usrInfo.setIpStr(addArr[1]);
                usrInfo.setAddStr(addArr[0]);
                AppAdapter appAdapter = AppAdapter.Ins();

                if (usrInfo.ipIsOK()) {
                    appAdapter.saveStr(
                            this.context.getString(R.string.uip), usrInfo.getIpStr());
                }
                if (usrInfo.addrIsOK()) {
                    appAdapter.saveStr(
                            this.context.getString(R.string.uaddr), usrInfo.getAddStr());
                }
                for (OnActListener actListener : this.hostCls.actListeners) {
                    actListener.onPubIpAddOver();
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }

        public void release() {
            this.hostCls = null;
            this.context = null;
        }
    }

    /**
     * Uploads the log file over FTP until one upload succeeds or four have failed, then tells
     * listeners the outcome with the feedback text.
     */
    public static class FeedBackLogTask implements Runnable {
        private ActCls hostCls;
        private Context context;

        public FeedBackLogTask(ActCls hostCls, Context context) {
            this.hostCls = hostCls;
            this.context = context;
        }

        public void release() {
            this.context = null;
            this.hostCls = null;
        }

        @Override
        public void run() {
            int tries = 3, innerTries = tries;
            boolean feedbackOK;
            try {
                while (true) {
                    feedbackOK = uploadLog(context);
                    if (feedbackOK) break;
                    // The post-decrement from 3 allows at most four uploads: the checks see 3, 2,
                    // 1 and then 0, which stops the loop.
                    if ((innerTries--) <= 0) {
                        break;
                    }
                }
                String feedbackTip = String.format("%s %s\n\n\n\n",
                        context.getString(R.string.feedback),
                        feedbackOK ? context.getString(R.string.feedback_ok) :
                                context.getString(R.string.feedback_bad)
                );
                for (OnActListener actListener : hostCls.actListeners) {
                    if (actListener != null) {
                        actListener.onFeedBackLogNotify(feedbackTip);
                    }
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Every 1.5 s it turns the change in total received bytes into a KB/S or MB/S text and passes
     * it to all speed listeners. It runs until interrupted, which the sleep turns into an
     * exception that ends it.
     */
    public static class UpdateSpeedTask implements Runnable {
        private ActCls hostCls;
        private boolean isRunning;

        public UpdateSpeedTask(ActCls hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            this.hostCls = null;
            this.isRunning = false;
        }

        @Override
        public void run() {
            final long refreshTime = 1500L;
            StringBuilder builder = new StringBuilder();
            long beforeDownloadSize = 0L, nowDownloadSize;
            long beforeTime = 0L, nowTime;
            long realDownloadSize;
            long diffTime;
            long speed;
            int unitKB = 1024;
            long ss;
            try {
                this.isRunning = true;
                while (this.isRunning) {
                    nowDownloadSize = TrafficStats.getTotalRxBytes();
                    nowTime = System.currentTimeMillis();
                    // On the first pass both before-values are 0, so the reading divides all bytes
                    // received since boot by the whole wall-clock time.
                    realDownloadSize = nowDownloadSize - beforeDownloadSize;
                    if (realDownloadSize != 0) {
                        diffTime = nowTime - beforeTime;
                        // When two readings share a timestamp, the builder is not reset, and
                        // listeners get the previous text again.
                        if (diffTime != 0) {
                            builder.setLength(0);
                            // Bytes per millisecond are truncated first, then scaled to KB per
                            // second. For example, 300000 bytes in 1500 ms gives 200 B/ms, 200000
                            // B/s and 195 KB/S. From 1000 KB/s the text switches to MB with up to
                            // two decimals, so 2048 KB/s prints "2MB/S".
                            ss = ((realDownloadSize / diffTime) * 1000L) / unitKB;
                            if (ss >= 1000) {
                                speed = ss;
                                DecimalFormat df = new DecimalFormat("#.##");
                                String s = df.format(speed * 1.0 / unitKB);
                                builder.append(s);
                                builder.append("MB/S");
                            } else {
                                builder.append(ss);
                                builder.append("KB/S");
                            }
                        }
                    } else {
                        // No new bytes since the last reading prints "0KB/S".
                        builder.setLength(0);
                        builder.append(0);
                        builder.append("KB/S");
                    }
                    for (OnSpeedListener listener : hostCls.speedListeners) {
                        if (listener != null) {
                            listener.onSpeed(builder.toString());
                        }
                    }
                    //每隔1.5秒刷新一次
                    Thread.sleep(refreshTime);
                    // The before-values advance only after the sleep, using readings taken before
                    // it, so each interval spans one sleep plus the loop's own work.
                    beforeTime = nowTime;
                    beforeDownloadSize = nowDownloadSize;
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Downloads one update APK into the app root folder, named after the URL's last path segment.
     * Listeners are told only when a file already there has a version code at least the required
     * one.
     */
    public static class DownloadUpdateTask implements Runnable {
        private UpdateApp updateApp;
        private Context mCtx;
        private ActCls hostCls;
        private boolean downloadIng;

        public DownloadUpdateTask(UpdateApp updateApp, Context context, ActCls hostCls) {
            this.updateApp = updateApp;
            this.mCtx = context;
            this.hostCls = hostCls;
            this.downloadIng = true;
        }

        public void release() {
            this.mCtx = null;
            this.downloadIng = false;
            this.updateApp = null;
            this.hostCls = null;
        }

        @Override
        public void run() {
            String url, diskPath;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpBody brokerInputStream = null;
            File diskFile;
            int tries = 3, innerTries = 0;
            try {
                url = updateApp.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // A relative URL is joined to the current data host with one slash between. For
                // example, "apk/a.apk" and "/apk/a.apk" both become the host followed by
                // "/apk/a.apk".
                if (!url.startsWith("http")) {
                    String fmt = url.startsWith("/") ? "%s%s" : "%s/%s";
                    url = String.format(fmt, HostUtil.Ins().getCurDataHost(), url);
                }
                // The name keeps the leading '/' found by lastIndexOf and loses all whitespace
                // before being joined to the root path. For example, ".../My App.apk" becomes the
                // root, a separator and "/MyApp.apk".
                diskPath = url.substring(url.lastIndexOf("/")).replaceAll("\\s", "");
                diskPath = Utils.getRootPath(mCtx) + File.separator + diskPath;
                diskFile = new File(diskPath);
                // a downloaded file is reported only after the next pass has checked its version
                while (true) {
                    try {
                        // A file that parses as a package with a high enough version code is
                        // announced to every listener and ends the task. Any other file, including
                        // an older or unreadable one, is deleted and fetched again.
                        if (diskFile.exists()) {
                            PackageInfo diskApkPackageInfo = Utils.getDiskApkPackageInfo(mCtx, diskPath);
                            int diskApkVersion = diskApkPackageInfo == null? 0: diskApkPackageInfo.versionCode;

                            if (diskApkPackageInfo != null) {
                                if (diskApkVersion >= updateApp.getVersion()) {
                                    for (OnActListener actListener : hostCls.actListeners) {
                                        if (actListener != null) {
                                            actListener.onUpdate(diskFile, updateApp.getTips());
                                        }
                                    }
                                    return;
                                }
                            }

                            diskFile.delete();
                        }
                        // A 512,000-byte read buffer.
                        byte [] buffer = new byte[512 * 1000];
                        int count;
                        OKHttpUtils okHttpUtils = OKHttpUtils.getIns();
                        // pUrl is retried while the response is null, and each retry spends from
                        // the same innerTries budget as the outer passes.
                        do {
                            brokerInputStream = okHttpUtils.pUrl(url).response;
                        } while (brokerInputStream == null && innerTries++ < tries);
                        inputStream = brokerInputStream.getStream();
                        // A new FileOutputStream overwrites the file, so a partial earlier
                        // download never mixes with the new bytes.
                        fileOutputStream = new FileOutputStream(diskFile);
                        while ((count = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                        fileOutputStream.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (Exception e) {
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                            }
                        }
                        if (brokerInputStream != null) {
                            try {
                                brokerInputStream.close();
                            } catch (Exception e) {
                            }
                        }
                        fileOutputStream = null;
                        inputStream = null;
                        brokerInputStream = null;
                        // innerTries rises once more per pass. If every fetch succeeds at once,
                        // the passes see 0, 1, 2 and 3, so at most four passes run. Each pass
                        // checks the file written by the one before, and a file written on the
                        // last pass is neither checked nor announced.
                        int exeNum = innerTries++;
                        if (exeNum >= tries) {
                            Thread.sleep(1L);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }

        /**
         * True from construction until release(), which run() calls in its finally block.
         * downloadUpdate uses it to leave a package's running task alone.
         */
        public boolean isDownloadIng() {
            return downloadIng;
        }
    }

    /**
     * Serializes a caller-built request with the method's Gson version and posts it once to the
     * current API host. Returns "" for a null request, and otherwise whatever the HTTP helper
     * returns.
     */
    public String getOthMethodVal(String method, REGCls regCls) {
        if (regCls == null) {
            MLog.d(TAG, "getOthMethodVal regCls null");
            return "";
        }
        String regJson = this.genJsonStr(method, regCls);
        String host = HostUtil.Ins().getCurApiHost();
        OKHttpUtils okHttpUtils = OKHttpUtils.getIns();
        String valStr = okHttpUtils.getJsonUrlStr(host, regJson);
        return valStr;
    }

    /**
     * Posts a ready-made JSON body once to the current VOD host with the given path appended. An
     * empty body returns "" without a request.
     */
    public String getOthMethodVal(String method, String regJson, String vodQueryPath) {
        if (TextUtils.isEmpty(regJson)) {
            MLog.d(TAG, "getOthMethodVal regCls null");
            return "";
        }
        MLog.d(TAG, String.format("method=%s regJson -> %s", method, regJson));
        String host = HostUtil.Ins().getCurVodHost() + vodQueryPath;
        OKHttpUtils okHttpUtils = OKHttpUtils.getIns();
        String valStr = okHttpUtils.getJsonUrlStr(host, regJson);
        MLog.d(TAG, String.format("method=%s valStr -> %s", method, valStr));
        return valStr;
    }

    /**
     * Builds a signed request from stored account data, or returns null if any of id, password,
     * SN, token or MAC is empty. Only "1-1-31" also sets app_id to "104".
     */
    public REGCls genCommonREGClsForMethod(String method) {
        REGCls regCls = new REGCls();
        String tempID = usrInfo.getUsrID(),
                tempPS = usrInfo.getUsrPS(),
                tempSN = usrInfo.getUsrSN(),
                tempToken = usrInfo.getUsrTOKEN(),
                tempMAC = usrInfo.getUsrMAC();
        if (TextUtils.isEmpty(tempID) || TextUtils.isEmpty(tempPS) ||
                TextUtils.isEmpty(tempSN) || TextUtils.isEmpty(tempToken) ||
                TextUtils.isEmpty(tempMAC)) {
            return null;
        }
        Params paramsData = new Params();
        paramsData.setClient_id(tempID);
        paramsData.setPassword(tempPS);
        paramsData.setSn(tempSN);
        paramsData.setToken(tempToken);
        paramsData.setHardware(dev.getHardware());
        paramsData.setVersion(dev.getVerCode());
        paramsData.setDevice_id(tempMAC);
        if (method.equals("1-1-31")) {
            paramsData.setApp_id("104");
        }
        com.rendara.data.System systemData = new com.rendara.data.System();
        systemData.setFrom(dev.getAppID());
        systemData.setVersion("V1");
        systemData.setNonce(Utils.genNonceStr());
        regCls.setMethod(method);
        regCls.setSystem(systemData);
        regCls.setParams(paramsData);
        String [] timeSignArr = CYUtil.genS(method);
        regCls.getSystem().setTime(timeSignArr[1]);
        regCls.getSystem().setSign(timeSignArr[0]);
        return regCls;
    }

    /**
     * Appends one entry with time, package, version code, tag, host, request and reply to
     * dream_log.txt in the root folder.
     */
    public static void wNetLog(Context mCtx, String tag, String host, String regJson, String valStr) {
        if (mCtx == null) return;
        final String dirName = "dream_log.txt";
        File dirFile = new File(Utils.getRootPath(mCtx), dirName);
        final long maxFileSize = 2000000L;
        // length() is 0 for a missing file, so rotation happens only once the file passes
        // 2,000,000 bytes. The file is deleted and recreated, and since the check runs before each
        // append, the file never exceeds that size by more than one entry.
        if (dirFile.length() > maxFileSize) {
            dirFile.delete();
            try {
                dirFile.createNewFile();
            } catch (Exception e) {

            }
        }
        String logContent;
        FileOutputStream fileOutputStream = null;

        try {
            StringBuilder builder = new StringBuilder();
            String pName = mCtx.getPackageName();
            builder.append("\n")
                    .append("\ntime: ").append(Utils.genGMT8_FullTime())
                    .append("\napp: ").append(pName)
                    .append("\nversion: ").append(Utils.getVerCode(mCtx, pName))
                    .append("\nfunction: ").append(tag)
                    .append("\nhost: ").append(host)
                    .append("\nrequest: ").append(regJson)
                    .append("\nresponse: ").append(valStr);
            logContent = builder.toString();
            fileOutputStream = new FileOutputStream(dirFile, true);
            fileOutputStream.write(logContent.getBytes());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "wLog error");
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Same file and rotation as wNetLog, but the entry holds a single free-text log field.
     */
    public static void wLog(Context mCtx, String log) {
        if (mCtx == null) return;
        final String dirName = "dream_log.txt";
        File dirFile = new File(Utils.getRootPath(mCtx), dirName);
        final long maxFileSize = 2000000L;
        if (dirFile.length() > maxFileSize) {
            dirFile.delete();
            try {
                dirFile.createNewFile();
            } catch (Exception e) {

            }
        }
        String logContent;
        FileOutputStream fileOutputStream = null;

        try {
            StringBuilder builder = new StringBuilder();
            String pName = mCtx.getPackageName();
            builder.append("\n")
                    .append("\ntime: ").append(Utils.genGMT8_FullTime())
                    .append("\napp: ").append(pName)
                    .append("\nversion: ").append(Utils.getVerCode(mCtx, pName))
                    .append("\nlog: ").append(log);
            logContent = builder.toString();
            fileOutputStream = new FileOutputStream(dirFile, true);
            fileOutputStream.write(logContent.getBytes());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "wLog error");
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Logs in to the log FTP server through the mapped host and port, then stores dream_log.txt
     * under a name made of app id, user id, MAC, time and the file name. Returns true only when
     * storeFile succeeds.
     */
    public static boolean uploadLog(Context mCtx) {
        boolean result = false;
        if (mCtx == null) return result;
        InputStream fileInputStream = null;
        // 创建FTPClient对象
        FTPClient ftp = new FTPClient();
        FTPClientConfig ftpConfig = new FTPClientConfig();
        ftpConfig.setUnparseableEntries(false);
        ftp.configure(ftpConfig);
        String host = "ftp.logs.example", user = "upload", pwd = "YOUR_FTP_PASSWORD";
        try {
            ftp.connect(HostUtil.mapHost(host), HostUtil.mapPort(21));
            int status = ftp.getReplyCode();
            // A greeting that is not a 2xx reply, or a refused login, returns false. The finally
            // block still closes the file and tries to log out and disconnect.
            if (!FTPReply.isPositiveCompletion(status)) {
                return false;
            }
            if (!ftp.login(user, pwd)) {
                return false;
            }
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            // Binary type keeps the file's bytes unchanged, and passive mode has the client open
            // the data connection to the server.
            ftp.enterLocalPassiveMode();
            File top;
            top = new File(Utils.getRootPath(mCtx), "dream_log.txt");
            fileInputStream = new FileInputStream(top);
            Dev device = Dev.Ins();
            UsrInfo userInfo = UsrInfo.Ins();
            final String rFileFmt = "%s-%s-%s-%s-%s";
            String rFileName = String.format(rFileFmt,
                    device.getAppID(), userInfo.getUsrID(),
                    userInfo.getUsrMAC(), Utils.genGMT8_FullTime(),
                    top.getName()
            );
            result = ftp.storeFile(rFileName, fileInputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e1) {

                }
            }
            try {
                ftp.logout();
            } catch (Exception e) {

            }
            try {
                ftp.disconnect();
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Returns null for a null task, which every stop method treats as nothing running.
     */
    public Future<?> submitTask(Runnable task) {
        return task == null ? null : taskPool.submit(task);
    }

    public int getActListenerNum() {
        return actListenerNum;
    }

    public List<OnActListener> getActListeners() {
        return actListeners;
    }

    /**
     * Nulls and duplicates are ignored, so actListenerNum follows the list size.
     */
    public void addActListener(OnActListener actListener) {
        if (actListener != null && this.actListeners != null && !this.actListeners.contains(actListener)) {
            this.actListeners.add(actListener);
            this.actListenerNum++;
        }
    }

    public void delActListener(OnActListener actListener) {
        if (actListener != null && this.actListeners != null && this.actListeners.contains(actListener)) {
            this.actListeners.remove(actListener);
            this.actListenerNum--;
        }
    }

    public void addSpeedListener(OnSpeedListener speedListener) {
        if (speedListener != null && this.speedListeners != null && !this.speedListeners.contains(speedListener)) {
            speedListeners.add(speedListener);
            speedListenerNum++;
        }
    }

    public void delSpeedListener(OnSpeedListener speedListener) {
        if (speedListener != null && this.speedListeners != null && this.speedListeners.contains(speedListener)) {
            speedListeners.remove(speedListener);
            speedListenerNum--;
        }
    }

    /**
     * Keyed by package name. A task still flagged as downloading is left alone. Otherwise the old
     * Runnable is released, its Future cancelled, and a fresh task is submitted to the download
     * pool and stored in both maps.
     */
    public void downloadUpdate(Context mCtx, UpdateApp updateApp) {
        String pName = updateApp.getPackageName();

        boolean downloadIng = false;
        Future<DownloadUpdateTask> downloadTask;
        DownloadUpdateTask downloadTaskObj;
        try {
            downloadTaskObj = this.updateTaskObjMap.get(pName);
        } catch (Exception e) {
            downloadTaskObj = null;
        }
        if (downloadTaskObj != null && downloadTaskObj.isDownloadIng()) {
            downloadIng = true;
        }
        if (!downloadIng) {
            if (downloadTaskObj != null) {
                downloadTaskObj.release();
                this.updateTaskObjMap.remove(pName);
            }

            downloadTask = this.updateTaskMap.get(pName);
            if (downloadTask != null) {
                downloadTask.cancel(true);
                this.updateTaskMap.remove(pName);
            }
            downloadTaskObj = new DownloadUpdateTask(updateApp, mCtx, this);
            // The cast only retypes the Future for the map. A Future from submit(Runnable) yields
            // null as its result.
            downloadTask = (Future<DownloadUpdateTask>) downloadPool.submit(downloadTaskObj);

            this.updateTaskObjMap.put(pName, downloadTaskObj);
            this.updateTaskMap.put(pName, downloadTask);
        }
    }

    /**
     * Builds user-id, user-token and, when asked, API-key headers, with names from string
     * resources. Returns null when the token has expired and no API key was asked for, or when no
     * header was added, for example with an empty id and token and no API key.
     */
    public Map<String, String> reqInnerHeaders(Context mCtx, boolean xAPIKey) {
        if (usrInfo == null) return null;
        if (!xAPIKey && usrInfo.tokenExpired()) {
            MLog.e(TAG, "reqInnerHeaders tokenExpired");
            return null;
        }
        boolean hasHeader = false;
        Map<String, String> headerMap = new ArrayMap<>();
        try {
            String userID = this.usrInfo.getUsrID();
            String userToken = this.usrInfo.getUsrTOKEN();
            if (!TextUtils.isEmpty(userID)) {
                headerMap.put(mCtx.getString(R.string.http_headers_userid), this.usrInfo.getUsrID());
                hasHeader = true;
            }

            if (!TextUtils.isEmpty(userToken)) {
                headerMap.put(mCtx.getString(R.string.http_headers_usertoken), this.usrInfo.getUsrTOKEN());
                hasHeader = true;
            }
            if (xAPIKey) {
                // genXak is called with the user info first, and getXak then reads the key from
                // it.
                CYUtil.genXak(this.usrInfo);
                headerMap.put(mCtx.getString(R.string.http_headers_xapikey), this.usrInfo.getXak());
                hasHeader = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "reqInnerHeaders err: "+e.getMessage());
        }
        MLog.d(TAG, "reqInnerHeaders over");
        return hasHeader ? headerMap : null;
    }

    /**
     * Builds the common signed request for the method and posts it once to the current API host.
     * Returns "" when any account field is missing.
     */
    public String getOthMethodVal(String method) {
        REGCls regCls = this.genCommonREGClsForMethod(method);
        if (regCls == null) {
            MLog.d(TAG, String.format("method=%s usrInfo data member null -> %s", method, this.usrInfo));
            return "";
        }
        String regJson = this.genJsonStr(method, regCls);
        MLog.d(TAG, String.format("method=%s regJson -> %s", method, regJson));
        String host = HostUtil.Ins().getCurApiHost();
        OKHttpUtils okHttpUtils = OKHttpUtils.getIns();
        String valStr = okHttpUtils.getJsonUrlStr(host, regJson);
        MLog.d(TAG, String.format("method=%s valStr -> %s", method, valStr));
        return valStr;
    }

    /**
     * Replaces a running poller, so listeners never get readings from two loops at once.
     */
    public void startUpdateSpeed() {
        stopUpdateSpeed();
        updateSpeedTask = submitTask(new UpdateSpeedTask(this));
    }

    public void stopUpdateSpeed() {
        if (updateSpeedTask != null) {
            updateSpeedTask.cancel(true);
            updateSpeedTask = null;
        }
    }

    /**
     * Runs once. It registers the lifecycle listener on the Application, sets up the HTTP helper,
     * cache and logger, and copies host, device type, app id, key, partner, tags, nav flag and
     * config name into device and user info. Later calls are ignored, even with other arguments.
     */
    public synchronized void init(Context mCtx, String host, String appID, String key,
                     String cnName, String partner, String tags, boolean hasNav, int devType) {
        if (!this.inited) {
            // The cast requires the application context to be an Application, which holds for a
            // normal Android app.
            Application application = (Application) mCtx.getApplicationContext();
            application.registerActivityLifecycleCallbacks(mActivityLifeCycleListener);
            OKHttpUtils.getIns().initNetTools(application);
            appAdapter.init(application);
            dev.setInnerHost(host);
            dev.setDevType(devType);
            dev.setAppID(appID);
            dev.setAppKey(key);
            dev.setProvider(partner);
            dev.setContentTag(tags);
            dev.setShowTips(hasNav);
            usrInfo.setConfName(cnName);
            MLog.init(application);
            this.inited = true;
        }
    }

    /**
     * Stops feedback, the login loop (clearing loginOK), payment, speed polling and downloads. The
     * public-IP lookup and any pings are left to finish on their own.
     */
    public void onStop(Context mCtx) {
        stopFeedBack();
        stopInitTask(true);
        stopPay();
        stopUpdateSpeed();
        stopDownloadUpdate();
    }

    /**
     * Cancels a pending payment before starting the new one, so only the latest card attempt is
     * tracked.
     */
    public synchronized void pay(Context mCtx, String cardID, String cardPS) {
        stopPay();
        payTaskObj = new PayTask(this, mCtx, cardID, cardPS);
        payTask = submitTask(payTaskObj);
    }

    public synchronized void setManually(boolean mbool) {
        if (manually != null) {
            this.manually.set(mbool);
        }
    }

    public synchronized boolean startInitTask(Context mCtx) {
        MLog.d(TAG, "startInitTask");
        return startInitTask(mCtx, false);
    }

    public synchronized boolean startInitTask(Context mCtx, boolean forceStart) {
        MLog.d(TAG, "startInitTask forceStop=" + forceStart);
        return startInitTask(mCtx, "", "", forceStart);
    }

    /**
     * Without force, a loop that is still running is kept and true is returned. Otherwise the
     * current loop is cancelled, loginOK is cleared, and a new loop is submitted unless manual
     * mode is on. False means no running loop was kept, whether or not a new one started.
     */
    public synchronized boolean startInitTask(Context mCtx, String uid, String ups, boolean forceStart) {
        if (!inited) {
            throw new IllegalArgumentException("must first call init method");
        }
        if (initTask != null && !initTask.isDone() && !forceStart) {
            return true;
        }
        stopInitTask(true);
        if (getManually()) return false;
        initTask = submitTask(new InitTask(this, mCtx, uid, ups));
        return false;
    }

    public void stopFeedBack() {
        if (feedBackLogTaskObj != null) {
            feedBackLogTaskObj.release();
            feedBackLogTaskObj = null;
        }
        if (feedBackLogTask != null) {
            feedBackLogTask.cancel(true);
            feedBackLogTask = null;
        }
    }

    /**
     * Stores the application context, so the upload task holds no activity.
     */
    public void feedBackLog(Context mCtx) {
        stopFeedBack();
        feedBackLogTaskObj = new FeedBackLogTask(this, mCtx.getApplicationContext());
        feedBackLogTask = submitTask(feedBackLogTaskObj);
    }

    /**
     * Also called from inside InitTask, where the loop cancels its own Future. The interrupt then
     * surfaces at that thread's next sleep or blocking call.
     */
    public synchronized void stopInitTask(boolean reSetLoginOK) {
        if (reSetLoginOK) {
            setLoginOK(false);
        }
        if (initTask != null) {
            initTask.cancel(true);
            initTask = null;
        }
    }

    public void stopPay() {
        if (payTask != null) {
            payTask.cancel(true);
            payTask = null;
        }
        if (payTaskObj != null) {
            payTaskObj.release();
            payTaskObj = null;
        }
    }

    /**
     * Builds a signed "1-1-33" request object with genVS instead of genS, using the SN as device
     * id, type_id 0 and the language from LangUtils. Returns null when id, password, SN or token
     * is empty. The object is only built here, not sent.
     */
    public ZalveTorRoot questZalveTorBodyGet(Context context) {
        ZalveTorRoot zalveTorRoot = new ZalveTorRoot();
        String tempID = usrInfo.getUsrID(),
                tempPS = usrInfo.getUsrPS(),
                tempSN = usrInfo.getUsrSN(),
                tempToken = usrInfo.getUsrTOKEN();
        if (TextUtils.isEmpty(tempID) || TextUtils.isEmpty(tempPS) ||
                TextUtils.isEmpty(tempSN) || TextUtils.isEmpty(tempToken)) {
            return null;
        }
        ZalveTorParams viParams = new ZalveTorParams();
        viParams.setPassword(tempPS);
        viParams.setDevice_id(tempSN);
        viParams.setSn(tempSN);
        viParams.setClient_id(tempID);
        viParams.setHardware(this.dev.getHardware());
        viParams.setToken(tempToken);
        viParams.setSystem_lang(LangUtils.getDstLang(context));
        viParams.setType_id(0);
        String method = "1-1-33";
        String [] vtsArr = CYUtil.genVS(method);
        ZalveTorSystem viSystem = new ZalveTorSystem();
        viSystem.setSign(vtsArr[0]);
        viSystem.setFrom(dev.getAppID());
        viSystem.setTime(vtsArr[1]);
        viSystem.setVersion("V1");

        zalveTorRoot.setMethod(method);
        zalveTorRoot.setParams(viParams);
        zalveTorRoot.setSystem(viSystem);
        return zalveTorRoot;
    }


    /**
     * Tears everything down: listener links, download tasks, both pools, the login loop, user and
     * host objects, flags and listeners. shutdownNow interrupts jobs still running. Afterwards
     * submitTask meets a null pool, so the instance cannot start tasks again.
     */
    public void release(Context mCtx) {
        if (mActivityLifeCycleListener != null) {
            mActivityLifeCycleListener.release();
            mActivityLifeCycleListener = null;
        }

        if (speedListeners != null) {
            speedListeners.clear();
            speedListeners = null;
        }
        if (updateTaskMap != null) {
            Future<DownloadUpdateTask> downloadTask;
            for (String pName : this.updateTaskMap.keySet()) {
                downloadTask = this.updateTaskMap.get(pName);
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                }
            }
            this.updateTaskMap.clear();
            this.updateTaskMap = null;
        }
        if (updateTaskObjMap != null) {
            DownloadUpdateTask downloadUpdateTask;
            for (String pName : this.updateTaskObjMap.keySet()) {
                downloadUpdateTask = this.updateTaskObjMap.get(pName);
                if (downloadUpdateTask != null) {
                    downloadUpdateTask.release();
                }
            }
            this.updateTaskObjMap.clear();
            this.updateTaskObjMap = null;
        }
        if (speedListeners != null) {
            speedListeners.clear();
            speedListeners = null;
        }
        if (taskPool != null) {
            taskPool.shutdownNow();
            taskPool = null;
        }
        if (downloadPool != null) {
            downloadPool.shutdownNow();
            downloadPool = null;
        }
        // Runs after the pools are shut down, so it only clears loginOK and the handle. The loop's
        // thread was already interrupted by shutdownNow.
        stopInitTask(true);
        stopUpdateSpeed();
        if (usrInfo != null) {
            usrInfo.release();
            usrInfo = null;
        }
        if (hostUtil != null) {
            hostUtil.release();
            hostUtil = null;
        }
        loginSerErr = null;
        loginOK = null;
        manually = null;
        dev = null;
        if (actListeners != null) {
            actListeners.clear();
            actListeners = null;
        }
        if (appAdapter != null) {
            appAdapter.release();
            appAdapter = null;
        }
        // The HTTP helper and the related-app helper are released last, after every task that
        // might still call them has been interrupted.
        OKHttpUtils.getIns().release();
        RelativeAppHelper.Ins().release();
    }
}
