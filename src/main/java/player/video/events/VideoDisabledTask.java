/*
 * Reports the given decoder counters to the dispatcher's listener through onVideoDisabled when
 * run, passing the same counters object it was constructed with.
 */
package player.video.events;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class VideoDisabledTask implements Runnable {
  public final VideoEventListener.EventDispatcher dispatcher;
  public final DecoderCounters decoderCounters;

  public VideoDisabledTask(VideoEventListener.EventDispatcher dispatcher,
      DecoderCounters decoderCounters) {
    this.dispatcher = dispatcher;
    this.decoderCounters = decoderCounters;
  }

  @Override
  public void run() {
    dispatcher.listener.onVideoDisabled(decoderCounters);
  }
}
