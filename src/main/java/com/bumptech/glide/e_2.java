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

    /** Short toast at a gravity, y px from that edge (program 2's live screen). */
    public static void J(Context context, String message, int gravity, int y) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, y);
        toast.show();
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
}
