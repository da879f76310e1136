package util;

/**
 * The live screen's account holder for playback requests (id and token copied from UsrInfo once
 * the token is valid) and the platform level it compares with (ExoPlayer's Util.SDK_INT).
 */
public final class Util {
    public static final int SDK_INT = com.google.android.exoplayer2.util.Util.SDK_INT;
    public static String token;
    public static String userId;

    private Util() {
    }
}
