/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.IjkMediaPlayer (native ijkplayer is not
 * served). No decoding: it reports what a player reports, as the app drives it.
 *  - prepareAsync: GET of the data source (mapped by the host setting, HostUtil.mapUrl; only
 *    loopback addresses are ever contacted) on a background thread, with the headers given; the
 *    body is read then; a 2xx answer -> onPrepared on the main looper, anything else ->
 *    onError(1, HTTP code or -1004). An HLS media playlist gives the duration (sum of #EXTINF) and
 *    the tracks (one video track, one audio track per #EXT-X-MEDIA:TYPE=AUDIO line, or one when
 *    there is none).
 *  - start: onInfo(701) buffering start, first bytes of the body -> onInfo(702); onCompletion when
 *    the position reaches the duration (at once for a body without a duration).
 *  - getCurrentPosition: milliseconds played (start/pause/seekTo, times the speed set).
 * The decoder option ("mediacodec") is only kept (getOption).
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.rendara.utils.HostUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<>();
    private String path;
    private Map<String, String> headers;
    private volatile byte[] body;
    private long duration;
    private float speed = 1f;
    private final List<IjkTrackInfo> tracks = new ArrayList<>();
    private int selectedAudio = -1;
    private final Runnable completion = () -> {
        if (this.released || !this.playing) return;
        this.position = getCurrentPosition();
        this.playing = false;
        if (this.onCompletion != null) this.onCompletion.onCompletion(this);
    };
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
                    byte[] b;
                    try (InputStream in = c.getInputStream()) {
                        b = readAll(in);
                    }
                    c.disconnect();
                    readPlaylist(new String(b, java.nio.charset.StandardCharsets.UTF_8));
                    body = b;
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
        if (playing || body == null) return;
        playing = true;
        startedAt = System.currentTimeMillis();
        post(() -> { if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_BUFFERING_START, 0); });
        if (body.length > 0) post(() -> { if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_BUFFERING_END, 0); });
        scheduleCompletion();
    }

    public void pause() {
        stop();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Milliseconds; 0 when the body gave none. */
    public long getDuration() {
        return duration;
    }

    public void seekTo(long ms) {
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        startedAt = System.currentTimeMillis();
        if (playing) scheduleCompletion();
    }

    public void setSpeed(float speed) {
        if (playing) {
            position = getCurrentPosition();
            startedAt = System.currentTimeMillis();
        }
        this.speed = speed;
        if (playing) scheduleCompletion();
    }

    public float getSpeed() {
        return speed;
    }

    public ITrackInfo[] getTrackInfo() {
        return tracks.toArray(new ITrackInfo[0]);
    }

    /** Index (in getTrackInfo) of the selected track of the type, -1 when none. */
    public int getSelectedTrack(int trackType) {
        return trackType == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO ? selectedAudio
                : trackType == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO && !tracks.isEmpty() ? 0 : -1;
    }

    public void selectTrack(int track) {
        if (track >= 0 && track < tracks.size() && tracks.get(track).getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
            selectedAudio = track;
        }
    }

    private void scheduleCompletion() {
        main.removeCallbacks(completion);
        long left = duration > 0 ? (long) ((duration - getCurrentPosition()) / speed) : 0;
        main.postDelayed(completion, Math.max(0, left));
    }

    private void readPlaylist(String text) {
        double seconds = 0;
        int audio = 0;
        tracks.clear();
        if (text.startsWith("#EXTM3U")) tracks.add(new IjkTrackInfo(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO, new IjkMediaFormat(null)));
        for (String line : text.split("\\r?\\n")) {
            if (line.startsWith("#EXTINF:")) {
                String v = line.substring(8);
                int comma = v.indexOf(',');
                seconds += Double.parseDouble((comma >= 0 ? v.substring(0, comma) : v).trim());
            } else if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("LANGUAGE=\"([^\"]*)\"").matcher(line);
                tracks.add(new IjkTrackInfo(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, new IjkMediaFormat(m.find() ? m.group(1) : null)));
                audio++;
            }
        }
        if (!tracks.isEmpty() && audio == 0) {
            tracks.add(new IjkTrackInfo(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, new IjkMediaFormat(null)));
        }
        selectedAudio = tracks.size() > 1 ? 1 : -1;
        duration = (long) (seconds * 1000);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) >= 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Override
    public void stop() {
        if (playing) position = getCurrentPosition();
        playing = false;
        main.removeCallbacks(completion);
    }

    @Override
    public void release() {
        stop();
        released = true;
        body = null;
    }

    @Override
    public long getCurrentPosition() {
        long p = playing ? position + (long) ((System.currentTimeMillis() - startedAt) * speed) : position;
        return duration > 0 ? Math.min(p, duration) : p;
    }

    @Override
    public void setVolume(float left, float right) {
    }

    /** The surface to draw into; the stand-in decodes nothing, so it draws nothing there. */
    public void setDisplay(SurfaceHolder holder) {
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
