/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.misc.IjkTrackInfo (not served): one
 * track of the stream, as IjkMediaPlayer.getTrackInfo lists them.
 */
package tv.danmaku.ijk.media.player.misc;

public class IjkTrackInfo implements ITrackInfo {
    private final int trackType;
    private final IjkMediaFormat format;

    public IjkTrackInfo(int trackType, IjkMediaFormat format) {
        this.trackType = trackType;
        this.format = format;
    }

    @Override
    public IjkMediaFormat getFormat() {
        return format;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }
}
