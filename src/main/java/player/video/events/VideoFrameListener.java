/*
 * Callbacks for video size changes and the first rendered frame.
 */
package player.video.events;

public interface VideoFrameListener {
  void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
      float pixelWidthHeightRatio);

  void onRenderedFirstFrame();
}
