/*
 * Appends time-stamped entries to a file in the app's private storage. The stream is opened on the
 * first write and kept open until release, and both methods are synchronized, so entries written
 * from different threads do not interleave.
 */
package com.rendara.utils;

import android.content.Context;

import java.io.FileOutputStream;

/**
 * 应用私有目录里的日志文件(追加), 每条前加时间; release 后再写会重新打开
 */
public class FileLog {
    private final Context context;
    private final String name;
    private final int mode;
    private FileOutputStream out;

    public FileLog(Context context, String name, int mode) {
        // Keeps the application context rather than the caller's context.
        this.context = context.getApplicationContext();
        this.name = name;
        // MODE_APPEND is always added, so reopening the file after release continues it instead of
        // overwriting it.
        this.mode = mode | Context.MODE_APPEND;
    }

    public synchronized void writeLog(String log) {
        try {
            // A write after release reopens the stream here; write errors are swallowed and the
            // entry is lost.
            if (out == null) out = context.openFileOutput(name, mode);
            out.write(("\n" + Utils.genGMT8_FullTime() + "\n" + log + "\n").getBytes("UTF-8"));
            out.flush();
        } catch (Exception e) {
        }
    }

    public synchronized void release() {
        try {
            if (out != null) out.close();
        } catch (Exception e) {
        }
        out = null;
    }
}
