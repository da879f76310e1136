/*
 * Holds the Surface that received the first rendered frame and hands it to the dispatcher's
 * listener through onRenderedFirstFrame when the task runs.
 */
package player.video.events;

import android.view.Surface;

public final class RenderedSurfaceTask implements Runnable {
  public final VideoEventListener.EventDispatcher dispatcher;
  public final Surface surface;

  public RenderedSurfaceTask(VideoEventListener.EventDispatcher dispatcher,
      Surface surface) {
    this.dispatcher = dispatcher;
    this.surface = surface;
  }

  @Override
  public void run() {
    dispatcher.listener.onRenderedFirstFrame(surface);
  }
}
