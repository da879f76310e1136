/*
 * Holds the detail fields of one movie as plain data with getters and setters. Unlike the other
 * VOD classes here it does not implement Parcelable, so it cannot be written into a Parcel as it
 * stands.
 */
package com.datas;

import java.util.ArrayList;

/** Detail of one VOD movie; pageTitles ("1-10", "11-20", ...) are stored as JSON text. */
public class VODMovieDetail {
    /**
     * Nullable Long; the no-argument constructor leaves it null.
     */
    private Long id;
    private int mid;
    private int playUrlNum;
    private String title;
    private String area;
    private String language;
    private String year;
    private String director;
    private String actor;
    private String content;
    private String imgUrl;
    private String duration;
    /**
     * The list is held by reference: the constructor and setPageTitles store the caller's list,
     * and getPageTitles returns that same list, so a change made through any of them shows in this
     * object.
     */
    private ArrayList<String> pageTitles;

    /**
     * Leaves every field null or 0, pageTitles included, so getPageTitles can return null until it
     * is set.
     */
    public VODMovieDetail() {
    }

    /**
     * Arguments map one to one onto fields in declaration order; nothing is checked or copied.
     */
    public VODMovieDetail(Long id, int mid, int playUrlNum, String title, String area, String language, String year, String director, String actor, String content, String imgUrl, String duration, ArrayList<String> pageTitles) {
        this.id = id;
        this.mid = mid;
        this.playUrlNum = playUrlNum;
        this.title = title;
        this.area = area;
        this.language = language;
        this.year = year;
        this.director = director;
        this.actor = actor;
        this.content = content;
        this.imgUrl = imgUrl;
        this.duration = duration;
        this.pageTitles = pageTitles;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getPlayUrlNum() {
        return playUrlNum;
    }

    public void setPlayUrlNum(int playUrlNum) {
        this.playUrlNum = playUrlNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public ArrayList<String> getPageTitles() {
        return pageTitles;
    }

    public void setPageTitles(ArrayList<String> pageTitles) {
        this.pageTitles = pageTitles;
    }


    @Override
    public String toString() {
        // pageTitles prints through ArrayList's own toString, e.g. [1-10, 11-20], or as null when
        // unset.
        return "VODMovieDetail{id=" + id + ", mid=" + mid + ", playUrlNum=" + playUrlNum + ", title=" + title + ", area=" + area + ", language=" + language + ", year=" + year + ", director=" + director + ", actor=" + actor + ", content=" + content + ", imgUrl=" + imgUrl + ", duration=" + duration + ", pageTitles=" + pageTitles + "}";
    }

}
