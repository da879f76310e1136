/*
 * Plain holder for one tag with one text per language. It is filled either through the empty
 * constructor and setters or through the three-argument constructor, and any field may stay null.
 */
package com.datas;

/** A filter tag in Chinese, English and Malay. */
public class Area_all {
    private String zh;
    private String en;
    private String ms;

    public Area_all() {
    }

    public Area_all(String zh, String en, String ms) {
        this.zh = zh;
        this.en = en;
        this.ms = ms;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }
}
