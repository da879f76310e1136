/*
 * Holds the full detail of one movie: text fields, an episode list, page titles and a subtitle
 * map. It is a plain bean whose constructor, getters and setters hand over and keep the same
 * collection objects, so a change to a returned list or map shows up in this object. The
 * no-argument getSubtitles returns the whole map, and getSubtitles(String) looks up one entry in
 * it.
 */
package com.datas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Detail of a ZalveTor movie; play_url, pageTitles and subtitles (language to relative path) are stored as JSON text. */
public class MovieDetail {
    private long vod_id;
    private String name;
    private String content;
    private String vod_actor;
    private String vod_area;
    private String vod_director;
    private String vod_duration;
    private String vod_lang;
    private String vod_year;
    private String vod_pic;
    private String vod_pic_thumb;
    /**
     * A null collection here stays null rather than becoming empty, so callers must check before
     * iterating.
     */
    private List<Play_url> play_url;
    private ArrayList<String> pageTitles;
    private Map<String, String> subtitles;

    public MovieDetail() {
    }

    /**
     * Keeps the collection arguments by reference without copying; the arguments follow the field
     * order.
     */
    public MovieDetail(long vod_id, String name, String content, String vod_actor, String vod_area, String vod_director, String vod_duration, String vod_lang, String vod_year, String vod_pic, String vod_pic_thumb, List<Play_url> play_url, ArrayList<String> pageTitles, Map<String, String> subtitles) {
        this.vod_id = vod_id;
        this.name = name;
        this.content = content;
        this.vod_actor = vod_actor;
        this.vod_area = vod_area;
        this.vod_director = vod_director;
        this.vod_duration = vod_duration;
        this.vod_lang = vod_lang;
        this.vod_year = vod_year;
        this.vod_pic = vod_pic;
        this.vod_pic_thumb = vod_pic_thumb;
        this.play_url = play_url;
        this.pageTitles = pageTitles;
        this.subtitles = subtitles;
    }

    public long getVod_id() {
        return vod_id;
    }

    public void setVod_id(long vod_id) {
        this.vod_id = vod_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVod_actor() {
        return vod_actor;
    }

    public void setVod_actor(String vod_actor) {
        this.vod_actor = vod_actor;
    }

    public String getVod_area() {
        return vod_area;
    }

    public void setVod_area(String vod_area) {
        this.vod_area = vod_area;
    }

    public String getVod_director() {
        return vod_director;
    }

    public void setVod_director(String vod_director) {
        this.vod_director = vod_director;
    }

    public String getVod_duration() {
        return vod_duration;
    }

    public void setVod_duration(String vod_duration) {
        this.vod_duration = vod_duration;
    }

    public String getVod_lang() {
        return vod_lang;
    }

    public void setVod_lang(String vod_lang) {
        this.vod_lang = vod_lang;
    }

    public String getVod_year() {
        return vod_year;
    }

    public void setVod_year(String vod_year) {
        this.vod_year = vod_year;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public void setVod_pic(String vod_pic) {
        this.vod_pic = vod_pic;
    }

    public String getVod_pic_thumb() {
        return vod_pic_thumb;
    }

    public void setVod_pic_thumb(String vod_pic_thumb) {
        this.vod_pic_thumb = vod_pic_thumb;
    }

    public List<Play_url> getPlay_url() {
        return play_url;
    }

    /**
     * Replaces the reference; the previous list is left untouched.
     */
    public void setPlay_url(List<Play_url> play_url) {
        this.play_url = play_url;
    }

    public ArrayList<String> getPageTitles() {
        return pageTitles;
    }

    public void setPageTitles(ArrayList<String> pageTitles) {
        this.pageTitles = pageTitles;
    }

    /**
     * Returns the whole map, which may be null; the String overload below reads one entry.
     */
    public Map<String, String> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(Map<String, String> subtitles) {
        this.subtitles = subtitles;
    }

    /** Relative path of the subtitle file for a language; "" asks for the default one. Null when none. */
    public String getSubtitles(String lang) {
        // No map at all gives null, the same result as a missing language.
        if (subtitles == null) {
            return null;
        }
        // A null lang is looked up under the empty key. For example, with a map of en to
        // sub/en.srt, "en" gives sub/en.srt, "fr" gives null, and null gives null unless the map
        // has an empty-string key.
        return subtitles.get(lang == null ? "" : lang);
    }

    @Override
    public String toString() {
        // The collections print through their own toString, so a long episode list makes a long
        // string.
        return "MovieDetail{vod_id=" + vod_id + ", name=" + name + ", content=" + content + ", vod_actor=" + vod_actor + ", vod_area=" + vod_area + ", vod_director=" + vod_director + ", vod_duration=" + vod_duration + ", vod_lang=" + vod_lang + ", vod_year=" + vod_year + ", vod_pic=" + vod_pic + ", vod_pic_thumb=" + vod_pic_thumb + ", play_url=" + play_url + ", pageTitles=" + pageTitles + ", subtitles=" + subtitles + "}";
    }

}
