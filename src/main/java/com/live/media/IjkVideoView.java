package com.live.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import utils.Settings;

/**
 * The live screens' video view (one class; program 1's VOD pages import it as
 * com.views.medias.IjkVideoView). It owns one ijk player per path: setVideoPath opens it with the
 * headers set before (auth headers of the screen), start() plays once prepared. Hardware or
 * software decoding follows Settings.getUsingMediaCodec() at open time (the screens' changeDec
 * writes that preference). The four listeners the screen sets are handed to every player.
 */
public class IjkVideoView extends FrameLayout {
    private static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3;

    private IjkMediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private final Map<String, String> headers = new HashMap<>();
    private boolean speechMode;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    /** Headers for the next setVideoPath (the screen refreshes them when the token changes). */
    public void setHeaders(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) this.headers.putAll(headers);
    }

    public void setVideoPath(String path) {
        release(false);
        seekBaseMs = 0;
        if (TextUtils.isEmpty(path)) return;
        IjkMediaPlayer mp = new IjkMediaPlayer();
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec",
                new Settings(getContext()).getUsingMediaCodec() ? 1 : 0);
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) onPreparedListener.onPrepared(p);
            if (targetState == STATE_PLAYING) start();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p != mediaPlayer) return true;
            currentState = targetState = STATE_ERROR;
            return onErrorListener != null && onErrorListener.onError(p, what, extra);
        });
        mp.setOnInfoListener((p, what, extra) -> onInfoListener != null && onInfoListener.onInfo(p, what, extra));
        mp.setOnCompletionListener(p -> {
            currentState = targetState = STATE_IDLE;
            if (onCompletionListener != null) onCompletionListener.onCompletion(p);
        });
        mp.setDataSource(path, new HashMap<>(headers));
        applyVolume(mp);
        mediaPlayer = mp;
        currentState = STATE_PREPARING;
        mp.prepareAsync();
    }

    public void start() {
        if (mediaPlayer != null && (currentState == STATE_PREPARED || currentState == STATE_PLAYING)) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void stopPlayback() {
        release(true);
    }

    /** Drops the player; clearTargetState also forgets a pending start(). */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
        if (clearTargetState) targetState = STATE_IDLE;
    }

    /** While the voice input listens, the sound is muted. */
    public void setSpeechMode(boolean speechMode) {
        this.speechMode = speechMode;
        if (mediaPlayer != null) applyVolume(mediaPlayer);
    }

    /** Program 1's VOD player: the aspect ratio asked for (4, 5, 6) and what draws the picture. */
    public int currentAspectRatio;
    public com.views.medias.AspectRatioRenderer renderView;
    private long seekBaseMs;
    private int durationMs;
    private float speed = 1f;
    private int decodeMode;

    public boolean isPlaying() {
        return mediaPlayer != null && currentState == STATE_PLAYING;
    }

    /** Stops taking time; start() goes on. */
    public void pause() {
        if (mediaPlayer != null && currentState == STATE_PLAYING) {
            mediaPlayer.stop();
            currentState = STATE_PREPARED;
        }
        targetState = STATE_PREPARED;
    }

    /** Position in ms: the seek base plus what the player has played since. */
    public int getCurrentPosition() {
        return (int) (seekBaseMs + (mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition()));
    }

    public int getDuration() {
        return durationMs;
    }

    public void setDuration(int ms) {
        durationMs = ms;
    }

    public void seekTo(int ms) {
        seekBaseMs = Math.max(0, ms) - (mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition());
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    /** Decoder for the next open (program 1's DSpeedDialog code 5: 0 soft, 1 hard). */
    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public int getDecodeMode() {
        return decodeMode;
    }

    public void releasePlayer() {
        release(true);
    }

    public void destroy() {
        release(true);
    }

    private void applyVolume(IMediaPlayer mp) {
        float v = speechMode ? 0f : 1f;
        mp.setVolume(v, v);
    }
}
