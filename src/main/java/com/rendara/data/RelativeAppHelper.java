/*
 * Singleton created on first use. release drops it under the same class lock that synchronized Ins
 * uses, so the next Ins builds a new instance.
 */
package com.rendara.data;

/**
 * 关联应用的单例, 随 ActCls.release 释放
 */
public class RelativeAppHelper {
    private static RelativeAppHelper ins;

    public static synchronized RelativeAppHelper Ins() {
        if (ins == null) ins = new RelativeAppHelper();
        return ins;
    }

    public void release() {
        synchronized (RelativeAppHelper.class) {
            ins = null;
        }
    }
}
