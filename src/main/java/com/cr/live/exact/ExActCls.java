/*
 * Process-wide singleton that runs two background jobs through the submitTask method it inherits.
 * One is an app-initialisation job that reports readiness through a Handler. The other downloads a
 * channel list, saves and parses a non-empty response, and then notifies every registered
 * OnActListener. Each job's Future is kept so that starting the job again, or onStop, can cancel
 * it. The volatile scanChalListF flag is raised before a scan is submitted and lowered at its end,
 * so a scan request made while one is flagged is ignored.
 */
package com.cr.live.exact;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cr.live.exact.parsers.ChalListParser;
import com.googletranslationer.db.GoogleTranslationer;
import com.rendara.cls.ActCls;
import com.rendara.interfaces.OnActListener;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Future;

import utils.AppMain;

public class ExActCls extends ActCls {
    private static final String TAG = ExActCls.class.getSimpleName();

    private static ExActCls ins = null;
    private InitAppTask initAppTaskObj;

    private Future<?> scanChalListTask;
    /**
     * This flag is written by the scanning worker and by callers, and volatile makes the worker's
     * final reset visible to other threads.
     */
    public volatile boolean scanChalListF = false;
    private Future<?> initAppTask;
    public int chalTotalNum;

    private ExActCls() {
        super();
    }

    /**
     * Double-checked creation: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ExActCls Ins() {
        if (ins == null) {
            synchronized (ExActCls.class) {
                if (ins == null) {
                    ins = new ExActCls();
                }
            }
        }
        return ins;
    }

    private void stopInitApp() {
        // cancel(true) interrupts the job if it is running; the task object is then released so
        // its context and handler are dropped even if it never ran.
        if (this.initAppTask != null) {
            this.initAppTask.cancel(true);
            this.initAppTask = null;
        }
        if (this.initAppTaskObj != null) {
            this.initAppTaskObj.release();
            this.initAppTaskObj = null;
        }
    }

    private void stopScanChalList() {
        if (scanChalListTask != null) {
            this.scanChalListTask.cancel(true);
            this.scanChalListTask = null;
        }
        scanChalListF = false;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public void initApp(Context ctx, Handler handler) {
        // Any earlier init job is stopped first, so only one is tracked at a time.
        this.stopInitApp();
        this.initAppTaskObj = new InitAppTask(this, ctx, handler);
        this.initAppTask = this.submitTask(this.initAppTaskObj);
    }

    @Override
    public void onStop(Context ctx) {
        super.onStop(ctx);
        this.stopScanChalList();
        this.stopInitApp();
    }

    public void scanChalList() {
        // The flag is set on the calling thread before submission, so a second call made right
        // after this one is ignored even before the worker has started.
        if(scanChalListF){
            return;
        }
        this.stopScanChalList();
        scanChalListF = true;
        this.scanChalListTask = this.submitTask(new ScanChalListTask(this));
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public static class ScanChalListTask implements Runnable {
        /**
         * If the referenced instance has been collected by the time the task runs, run returns
         * without fetching.
         */
        private final WeakReference<ExActCls> ref;

        public ScanChalListTask(ExActCls activityCls) {
            this.ref = new WeakReference<>(activityCls);
        }

        @Override
        public void run() {
            ExActCls hostCls = this.ref.get();
            if (hostCls == null) {
                return;
            }
            String valStr = OKHttpUtils.getIns().getUrlStr("http://live.example:26789/list/ghjnvq5o/cr.json", hostCls.reqInnerHeaders(AppMain.ctx(), true));
            String.format("ScanChalListTask valStr = %s", valStr);
            // A null or empty response skips saving and parsing, but listeners still receive
            // onGetDataOver, so they learn that the fetch ended either way.
            if (!TextUtils.isEmpty(valStr)) {
                //save to device sd cards.
                Utils.saveDataToSD(AppMain.ctx(), "cr_live_datas.json", valStr);
                ChalListParser parser = new ChalListParser(hostCls);
                parser.parse(valStr);
                parser.release();
            }
            List<OnActListener> list = hostCls.getActListeners();
            for(OnActListener listener : list){
                listener.onGetDataOver();
            }
            // The flag is lowered only after the listeners have run, so a scanChalList call made
            // from inside onGetDataOver is still ignored.
            hostCls.scanChalListF = false;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public static class InitAppTask implements Runnable {
        /**
         * Strong references are held until release, which run always calls in its finally block.
         */
        private ExActCls hostCls;
        private Handler handler;
        private Context context;

        public InitAppTask(ExActCls hostCls, Context context, Handler handler) {
            this.hostCls = hostCls;
            this.handler = handler;
            this.context = context;
        }

        public void release() {
            this.handler = null;
            this.context = null;
            this.hostCls = null;
        }

        @Override
        public void run() {
            // Message 0 goes to the handler only if the translator reports itself initialised
            // after init. Exceptions, including an interrupt from cancel(true) during the short
            // sleep, are printed and swallowed, and the finally block drops the references in
            // every outcome.
            try {
                GoogleTranslationer.Ins().init(this.context, true, false);
                if (GoogleTranslationer.Ins().isInited()) {
                    if (this.handler != null) {
                        this.handler.sendEmptyMessage(0);
                    }
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.release();
            }
        }
    }
    public int getChalTotalNum() {
        return chalTotalNum;
    }
}
