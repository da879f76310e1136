/*
 * Holds a catch-up play URL together with its channel id; all three fields are public and may be
 * null.
 */
package com.live.exact.datas;


/** Catch-up stream of a channel. */
public class PlayBackData {
    public Long id;
    public String channelid;
    public String playUrl;

    public PlayBackData() {
    }

    public PlayBackData(Long id, String channelid, String playUrl) {
        this.id = id;
        this.channelid = channelid;
        this.playUrl = playUrl;
    }


    @Override
    public String toString() {
        return "PlayBackData{id=" + id + ", channelid=" + channelid + ", playUrl=" + playUrl + "}";
    }

}
