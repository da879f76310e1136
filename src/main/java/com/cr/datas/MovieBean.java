/*
 * Holds one movie record of the offline catalogue: a long id, an int category id, a long ctime,
 * and twelve string fields such as title, url and actor. As a Parcelable, writeToParcel emits the
 * fifteen fields in declaration order, the Parcel constructor reads them back in the same order,
 * and CREATOR builds instances through that constructor. It defines no equals or hashCode, so
 * beans compare by identity.
 */
package com.cr.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** A movie of the offline catalogue (field names are the JSON keys). */
public class MovieBean implements Parcelable {
    private long id;
    /**
     * cid is an int while id and ctime are longs; writeToParcel uses writeInt and the constructor
     * readInt for it, so changing its type means changing both sides together.
     */
    private int cid;
    private long ctime;
    private String category_name;
    private String actor;
    private String img;
    private String content;
    private String title;
    private String url;
    private String area;
    private String language;
    /**
     * length and year are strings, so they are stored and parceled exactly as given, with no
     * numeric parsing.
     */
    private String length;
    private String year;
    private String letter;
    private String name;

    public MovieBean() {
    }

    /**
     * Parameters follow field declaration order, with twelve adjacent String parameters after the
     * three numbers, so a swap such as title and name still compiles.
     */
    public MovieBean(long id, int cid, long ctime, String category_name, String actor, String img, String content, String title, String url, String area, String language, String length, String year, String letter, String name) {
        this.id = id;
        this.cid = cid;
        this.ctime = ctime;
        this.category_name = category_name;
        this.actor = actor;
        this.img = img;
        this.content = content;
        this.title = title;
        this.url = url;
        this.area = area;
        this.language = language;
        this.length = length;
        this.year = year;
        this.letter = letter;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        // Includes the full content text and url, so the result can be long.
        return "MovieBean{id=" + id + ", cid=" + cid + ", ctime=" + ctime + ", category_name=" + category_name + ", actor=" + actor + ", img=" + img + ", content=" + content + ", title=" + title + ", url=" + url + ", area=" + area + ", language=" + language + ", length=" + length + ", year=" + year + ", letter=" + letter + ", name=" + name + "}";
    }

    /**
     * Reads mirror writeToParcel one for one; a Parcel stores no names, so a missing or reordered
     * read shifts every later string into the wrong field.
     */
    protected MovieBean(Parcel in) {
        id = in.readLong();
        cid = in.readInt();
        ctime = in.readLong();
        // Each readString returns null where null was written, so any string field may be null
        // after a round trip.
        category_name = in.readString();
        actor = in.readString();
        img = in.readString();
        content = in.readString();
        title = in.readString();
        url = in.readString();
        area = in.readString();
        language = in.readString();
        length = in.readString();
        year = in.readString();
        letter = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the format: three numbers first, then the twelve strings from
        // category_name to name.
        dest.writeLong(id);
        dest.writeInt(cid);
        dest.writeLong(ctime);
        dest.writeString(category_name);
        dest.writeString(actor);
        dest.writeString(img);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(area);
        dest.writeString(language);
        dest.writeString(length);
        dest.writeString(year);
        dest.writeString(letter);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 means the parceled contents hold no file descriptors.
        return 0;
    }

    public static final Creator<MovieBean> CREATOR = new Creator<MovieBean>() {
        @Override
        public MovieBean createFromParcel(Parcel in) {
            return new MovieBean(in);
        }

        @Override
        public MovieBean[] newArray(int size) {
            // newArray only allocates; its slots stay null until the Parcel code fills them.
            return new MovieBean[size];
        }
    };
}
