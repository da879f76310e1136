/*
 * Thin wrapper over android.util.Log that turns a null message into the text null. The WithLog
 * variants also pass "tag: msg" to ActCls.wLog together with the Application given to init, which
 * stays null until init runs.
 */
package com.rendara.utils;

import android.app.Application;
import android.util.Log;

import com.rendara.cls.ActCls;

/**
 * 日志; *WithLog 同时写入反馈日志文件(ActCls.wLog)
 */
public class MLog {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void dWithLog(String tag, String msg) {
        d(tag, msg);
        ActCls.wLog(app, tag + ": " + msg);
    }

    public static void eWithLog(String tag, String msg) {
        e(tag, msg);
        ActCls.wLog(app, tag + ": " + msg);
    }
}
