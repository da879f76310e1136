/*
 * Declares the video playback callbacks and an EventDispatcher that pairs a Handler with a
 * listener. The Task classes in this package call the dispatcher's listener directly.
 * videoSizeChanged instead posts an anonymous Runnable to the handler, so that callback runs on
 * the handler's thread.
 */
package player.video.events;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public interface VideoEventListener {

  final class EventDispatcher {
    public final Handler handler;
    public final VideoEventListener listener;

    public EventDispatcher(Handler handler, VideoEventListener listener) {
      this.handler = handler;
      this.listener = listener;
    }

    public void videoSizeChanged(int width, int height, int unappliedRotationDegrees,
        float pixelWidthHeightRatio) {
      // A null listener makes this call a no-op, so a dispatcher built without a listener can
      // still receive size changes.
      if (listener != null) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
          }
        });
      }
    }
  }

  void onVideoEnabled(DecoderCounters counters);

  void onVideoDecoderInitialized(String decoderName,
      long initializedTimestampMs, long initializationDurationMs);

  void onVideoInputFormatChanged(Format format);

  void onDroppedFrames(int count, long elapsedMs);

  void onVideoSizeChanged(int width, int height,
      int unappliedRotationDegrees, float pixelWidthHeightRatio);

  void onRenderedFirstFrame(Surface surface);

  void onVideoDisabled(DecoderCounters counters);
}
