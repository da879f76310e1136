/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.misc.IjkMediaFormat (not served): a
 * track's format; the stand-in player keeps only the language.
 */
package tv.danmaku.ijk.media.player.misc;

public class IjkMediaFormat {
    public final String language;

    public IjkMediaFormat(String language) {
        this.language = language;
    }
}
