package com.datas;

/** One episode of a MovieDetail: its title and stream URL. */
public class Play_url {
    private String title;
    private String play_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
