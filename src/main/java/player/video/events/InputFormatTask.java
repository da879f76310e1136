/*
 * Wraps a new input Format and reports it to the dispatcher's listener when run, passing on the
 * same Format reference it was given.
 */
package player.video.events;

import com.google.android.exoplayer2.Format;

public final class InputFormatTask implements Runnable {
  public final VideoEventListener.EventDispatcher dispatcher;
  public final Format format;

  public InputFormatTask(VideoEventListener.EventDispatcher dispatcher, Format format) {
    this.dispatcher = dispatcher;
    this.format = format;
  }

  @Override
  public void run() {
    dispatcher.listener.onVideoInputFormatChanged(format);
  }
}
