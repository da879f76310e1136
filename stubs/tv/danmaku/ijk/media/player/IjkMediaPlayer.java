/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.IjkMediaPlayer (native ijkplayer is not
 * served). No decoding: it reports what a player reports, as the app drives it.
 *  - prepareAsync: GET of the data source (mapped by the host setting, HostUtil.mapUrl; only
 *    loopback addresses are ever contacted) on a background thread, with the headers given;
 *    a 2xx answer -> onPrepared on the main looper, anything else -> onError(1, HTTP code or -1004).
 *  - start: onInfo(701) buffering start, then the body is read as the "stream": first bytes ->
 *    onInfo(702), end of body -> onCompletion, broken read -> onError(1, -1004).
 *  - getCurrentPosition: milliseconds played since start (frozen by stop).
 * The decoder option ("mediacodec") is only kept (getOption).
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

import com.rendara.utils.HostUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<>();
    private String path;
    private Map<String, String> headers;
    private volatile HttpURLConnection conn;
    private volatile boolean released;
    private volatile boolean playing;
    private long startedAt;
    private long position;
    private OnPreparedListener onPrepared;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnCompletionListener onCompletion;

    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static boolean native_profileBegin(String libName) {
        return true;
    }

    public static boolean native_profileEnd() {
        return true;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + "/" + name, value);
    }

    public Long getOption(int category, String name) {
        return options.get(category + "/" + name);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        this.path = path;
        this.headers = headers;
    }

    @Override
    public void prepareAsync() {
        new Thread(() -> {
            int code = MEDIA_ERROR_IO;
            try {
                URL url = new URL(HostUtil.mapUrl(path));
                if (!isLoopback(url.getHost())) throw new IOException("not a local address: " + url.getHost());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                code = c.getResponseCode();
                if (code >= 200 && code < 300) {
                    conn = c;
                    post(() -> { if (onPrepared != null) onPrepared.onPrepared(this); });
                    return;
                }
                c.disconnect();
            } catch (IOException | RuntimeException e) {
                code = MEDIA_ERROR_IO;
            }
            int extra = code;
            post(() -> { if (onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, extra); });
        }, "ijk-standin-prepare").start();
    }

    @Override
    public void start() {
        HttpURLConnection c = conn;
        if (playing || c == null) return;
        playing = true;
        startedAt = System.currentTimeMillis();
        post(() -> { if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_BUFFERING_START, 0); });
        new Thread(() -> {
            byte[] buf = new byte[8192];
            boolean first = true;
            try (InputStream in = c.getInputStream()) {
                int n;
                while (!released && (n = in.read(buf)) >= 0) {
                    if (first && n > 0) {
                        first = false;
                        post(() -> { if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_BUFFERING_END, 0); });
                    }
                }
                post(() -> {
                    position = getCurrentPosition();
                    playing = false;
                    if (onCompletion != null) onCompletion.onCompletion(this);
                });
            } catch (IOException e) {
                post(() -> { if (onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO); });
            }
        }, "ijk-standin-play").start();
    }

    @Override
    public void stop() {
        if (playing) position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void release() {
        stop();
        released = true;
        HttpURLConnection c = conn;
        conn = null;
        if (c != null) c.disconnect();
    }

    @Override
    public long getCurrentPosition() {
        return playing ? position + System.currentTimeMillis() - startedAt : position;
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    /** Decided from the name alone: no name look-up leaves the machine. */
    private static boolean isLoopback(String host) {
        return host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]") || host.equals("::1");
    }

    /** Events after release() are dropped, as a released player reports nothing. */
    private void post(Runnable r) {
        main.post(() -> { if (!released) r.run(); });
    }
}
