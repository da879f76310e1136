/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.IjkLibLoader (ijkplayer is not served
 * as a Maven artifact). Only the type is named: the app passes null to loadLibrariesOnce.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
