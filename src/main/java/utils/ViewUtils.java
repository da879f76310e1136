package utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * The app's small static helpers (the first commit calls the class ViewUtils in one file and e_2 in
 * the others, both under com.bumptech.glide, though it is no Glide class).
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** dp to px with the system display density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Short toast. */
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reply to the voice assistant's register request (com.welvaria.AIOpenReceiver, category 8):
     * announces this app as a video app, as a broadcast carrying the package and the category.
     */
    public static void registerWithVoiceAssistant(Context context) {
        android.content.Intent intent = new android.content.Intent("com.peasun.aispeech.action.app.register");
        intent.putExtra("package", context.getPackageName());
        intent.putExtra("category", 8L);
        context.sendBroadcast(intent);
    }

    /** The ijk player behind a media player, or null when it is none (or null). */
    public static tv.danmaku.ijk.media.player.IjkMediaPlayer asIjkMediaPlayer(tv.danmaku.ijk.media.player.IMediaPlayer player) {
        return player instanceof tv.danmaku.ijk.media.player.IjkMediaPlayer
                ? (tv.danmaku.ijk.media.player.IjkMediaPlayer) player : null;
    }
}
