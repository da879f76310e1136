package com.live.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import com.views.medias.IRenderView;
import com.views.medias.SurfaceRenderView;

import utils.Settings;

/**
 * The live screens' video view (one class; program 1's VOD pages import it as
 * com.views.medias.IjkVideoView). It owns one ijk player per path: setVideoPath opens it with the
 * headers set before (auth headers of the screen), start() plays once prepared. Hardware or
 * software decoding follows Settings.getUsingMediaCodec() at open time (the screens' changeDec
 * writes that preference; setDecodeMode overrides it with utils.Settings' HW_DEC/HW_DEC_PLUS/SF_DEC).
 * The four listeners the screen sets, and renderView's surface while it exists, are handed to every
 * player. The detail screen also seeks, pauses, sets the speed, picks the aspect ratio of renderView
 * (currentAspectRatio) and reads the tracks of mediaPlayer.
 */
public class IjkVideoView extends FrameLayout {
    private static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3;

    public IjkMediaPlayer mediaPlayer;
    public IRenderView renderView;
    public int currentAspectRatio = IRenderView.AR_MATCH_PARENT;
    /** -1: Settings.getUsingMediaCodec(); else Settings.HW_DEC, HW_DEC_PLUS or SF_DEC */
    private int decodeMode = -1;
    private float speed = 1f;
    /** a seek asked for before the player was prepared (ms), -1 none */
    private long pendingSeek = -1;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private final Map<String, String> headers = new HashMap<>();
    private boolean speechMode;
    /** the render view's surface while it exists; every player draws into it */
    private SurfaceHolder surfaceHolder;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public IjkVideoView(Context context) {
        super(context);
        initRenderView();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderView();
    }

    private void initRenderView() {
        renderView = new SurfaceRenderView(getContext());
        renderView.setAspectRatio(currentAspectRatio);
        addView(renderView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER));
        ((SurfaceView) renderView.getView()).getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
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
        if (TextUtils.isEmpty(path)) return;
        IjkMediaPlayer mp = new IjkMediaPlayer();
        boolean mediaCodec = decodeMode < 0 ? new Settings(getContext()).getUsingMediaCodec() : decodeMode != Settings.SF_DEC;
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodec ? 1 : 0);
        mp.setSpeed(speed);
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            currentState = STATE_PREPARED;
            if (pendingSeek >= 0) {
                mp.seekTo(pendingSeek);
                pendingSeek = -1;
            }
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
        mp.setDisplay(surfaceHolder);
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

    public void pause() {
        if (mediaPlayer != null && currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            currentState = STATE_PREPARED;
        }
        targetState = STATE_PREPARED;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && currentState == STATE_PLAYING && mediaPlayer.isPlaying();
    }

    /** Milliseconds; -1 before the player is prepared. */
    public int getDuration() {
        return isPrepared() ? (int) mediaPlayer.getDuration() : -1;
    }

    /** Milliseconds played; 0 before the player is prepared. */
    public int getCurrentPosition() {
        return isPrepared() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /** Seeks at once when prepared, else when the player opened by setVideoPath is. */
    public void seekTo(int ms) {
        if (isPrepared()) {
            mediaPlayer.seekTo(ms);
        } else {
            pendingSeek = ms;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null) mediaPlayer.setSpeed(speed);
    }

    /** Decoder for the next setVideoPath: Settings.HW_DEC, HW_DEC_PLUS (mediacodec) or SF_DEC. */
    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public ITrackInfo[] getTrackInfo() {
        return mediaPlayer == null ? null : mediaPlayer.getTrackInfo();
    }

    private boolean isPrepared() {
        return mediaPlayer != null && (currentState == STATE_PREPARED || currentState == STATE_PLAYING);
    }

    public void stopPlayback() {
        release(true);
    }

    /** Drops the player and forgets a pending start(). */
    public void release() {
        release(true);
    }

    /** Drops the player; clearTargetState also forgets a pending start(). */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
        pendingSeek = -1;
        if (clearTargetState) targetState = STATE_IDLE;
    }

    /** While the voice input listens, the sound is muted. */
    public void setSpeechMode(boolean speechMode) {
        this.speechMode = speechMode;
        if (mediaPlayer != null) applyVolume(mediaPlayer);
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
