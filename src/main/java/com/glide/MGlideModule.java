package com.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.rendara.cls.ActCls;
import com.rendara.listeners.OnSimpleActListener;

/**
 * Glide's link to the login engine: the screens set {@link #actCls} and {@link #appContext};
 * {@link #paused} and {@link #resume()} pause/resume image requests. Poster URLs reach the stand-in
 * server through the host setting (HostUtil) before they are handed to Glide.
 */
public final class MGlideModule {
    public static ActCls actCls;
    public static Context appContext;
    public static Object fetcher;
    public static Object client;
    public static boolean paused;

    private MGlideModule() {
    }

    public static void resume() {
        Context ctx = appContext;
        if (ctx != null && !paused) {
            Glide.with(ctx).resumeRequests();
        }
    }

    /** Listens to the login engine for Glide (nothing to do on its events here). */
    public static final class GlideActListener extends OnSimpleActListener {
        public Object owner;

        public GlideActListener(Object owner) {
            this.owner = owner;
        }
    }
}
