/*
 * Keeps a decoder name with its initialization timestamp and duration in final fields. When run,
 * it passes all three to the dispatcher's listener through onVideoDecoderInitialized; run() does
 * not check that listener, so it must be non-null.
 */
package player.video.events;

public final class DecoderInitTask implements Runnable {
  public final VideoEventListener.EventDispatcher dispatcher;
  public final String decoderName;
  public final long initializedTimestampMs;
  public final long initializationDurationMs;

  public DecoderInitTask(VideoEventListener.EventDispatcher dispatcher, String decoderName,
      long initializedTimestampMs, long initializationDurationMs) {
    this.dispatcher = dispatcher;
    this.decoderName = decoderName;
    this.initializedTimestampMs = initializedTimestampMs;
    this.initializationDurationMs = initializationDurationMs;
  }

  @Override
  public void run() {
    dispatcher.listener.onVideoDecoderInitialized(decoderName, initializedTimestampMs,
        initializationDurationMs);
  }
}
