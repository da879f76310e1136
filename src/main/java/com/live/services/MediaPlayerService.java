package com.live.services;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Holds the player that plays on in the background (one class also for
 * com.views.medias.MediaPlayerService). Setting another player, or null, releases the held one.
 */
public class MediaPlayerService {
    private static IMediaPlayer sMediaPlayer;

    public static synchronized void setMediaPlayer(IMediaPlayer mp) {
        if (sMediaPlayer != null && sMediaPlayer != mp) sMediaPlayer.release();
        sMediaPlayer = mp;
    }
}
