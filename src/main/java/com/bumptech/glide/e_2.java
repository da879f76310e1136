package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.widget.Toast;

/**
 * Not a Glide class: the app's small static helpers, kept under the name the callers use.
 */
public final class e_2 {
    private e_2() {
    }

    /** dp to px with the system display density, rounded. */
    public static int B(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Toast at a gravity and y offset (AppMain's custom toast); the context is the caller's. */
    public static void J(Context context, String message, int gravity, int yOffset) {
        utils.AppMain.showToast(message, gravity, 0, yOffset);
    }

    /** Short toast. */
    public static void K(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Gesture direction 1..8 (1, 2, 8 up; 3 right; 4, 5, 6 down; 7 left): utils.GestureEvent's. */
    public static int p(MotionEvent e1, MotionEvent e2) {
        return utils.GestureEvent.getEventDirection(e1, e2);
    }

    /**
     * Reply to the voice assistant's register request (com.welvaria.AIOpenReceiver, category 8):
     * announces this app as a video app, as a broadcast carrying the package and the category.
     */
    public static void E(Context context) {
        android.content.Intent intent = new android.content.Intent("com.peasun.aispeech.action.app.register");
        intent.putExtra("package", context.getPackageName());
        intent.putExtra("category", 8L);
        context.sendBroadcast(intent);
    }

    /** The ijk player behind a media player, or null when it is none (or null). */
    public static tv.danmaku.ijk.media.player.IjkMediaPlayer s(tv.danmaku.ijk.media.player.IMediaPlayer player) {
        return player instanceof tv.danmaku.ijk.media.player.IjkMediaPlayer
                ? (tv.danmaku.ijk.media.player.IjkMediaPlayer) player : null;
    }
}
