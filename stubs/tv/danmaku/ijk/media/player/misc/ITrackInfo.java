/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.misc.ITrackInfo (not served): the
 * members the detail screen calls (track type constants, getFormat, getTrackType).
 */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;

    IjkMediaFormat getFormat();

    int getTrackType();
}
