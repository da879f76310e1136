/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.IMediaPlayer (not served): the
 * constants, listener types and calls the app and com.live.media.IjkVideoView use.
 */
package tv.danmaku.ijk.media.player;

import java.util.Map;

public interface IMediaPlayer {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_IO = -1004;

    void setDataSource(String path, Map<String, String> headers);

    void prepareAsync();

    void start();

    void stop();

    void release();

    long getCurrentPosition();

    void setVolume(float left, float right);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnCompletionListener(OnCompletionListener l);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
