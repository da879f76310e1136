/*
 * Captures a dropped-frame count and the elapsed milliseconds it covers, then forwards both to the
 * dispatcher's listener when run; that listener must be non-null by then.
 */
package player.video.events;

public final class DroppedFramesTask implements Runnable {
  public final VideoEventListener.EventDispatcher dispatcher;
  public final int droppedFrameCount;
  public final long elapsedMs;

  public DroppedFramesTask(VideoEventListener.EventDispatcher dispatcher,
      int droppedFrameCount, long elapsedMs) {
    this.dispatcher = dispatcher;
    this.droppedFrameCount = droppedFrameCount;
    this.elapsedMs = elapsedMs;
  }

  @Override
  public void run() {
    dispatcher.listener.onDroppedFrames(droppedFrameCount, elapsedMs);
  }
}
