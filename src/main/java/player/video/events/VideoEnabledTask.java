/*
 * Forwards decoder counters to onVideoEnabled on whichever thread runs the task, taking the
 * counters' monitor first. The listener is called after that lock is released, so the callback
 * never holds it while other code waits on it.
 */
package player.video.events;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class VideoEnabledTask implements Runnable {
  public final VideoEventListener.EventDispatcher dispatcher;
  public final DecoderCounters decoderCounters;

  public VideoEnabledTask(VideoEventListener.EventDispatcher dispatcher,
      DecoderCounters decoderCounters) {
    this.dispatcher = dispatcher;
    this.decoderCounters = decoderCounters;
  }

  @Override
  public void run() {
    // Empty block synchronizes with writers of the counters before reporting them.
    synchronized (decoderCounters) {}
    dispatcher.listener.onVideoEnabled(decoderCounters);
  }
}
