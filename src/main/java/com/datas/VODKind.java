/*
 * Holds one category with its pid and kid links, sort value and paging counters as plain fields,
 * and makes it Parcelable. The Parcel constructor and writeToParcel move all twelve fields in one
 * fixed order. Nothing in the class computes or checks the counters, so every change comes from
 * callers through the setters.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** A VOD category (pid/kid tree) with its UI and cache paging counters. */
public class VODKind implements Parcelable {
    /**
     * Boxed Long so it can be null; the Parcel code uses writeValue and readValue for it, because
     * writeLong has no way to carry null.
     */
    private Long id;
    private int pid;
    private int kid;
    private int sort;
    private int uiPageIndex;
    private int uiPageTotalNum;
    private int cachePageIndex;
    private int cachePageMod;
    private int cachePageTotalNum;
    private int totalMovieNum;
    private int hotNum;
    private String name;

    /**
     * Leaves id and name null and every counter at 0.
     */
    public VODKind() {
    }

    /**
     * Stores each argument as given, with no range check between any index and its total counter.
     */
    public VODKind(Long id, int pid, int kid, int sort, int uiPageIndex, int uiPageTotalNum, int cachePageIndex, int cachePageMod, int cachePageTotalNum, int totalMovieNum, int hotNum, String name) {
        this.id = id;
        this.pid = pid;
        this.kid = kid;
        this.sort = sort;
        this.uiPageIndex = uiPageIndex;
        this.uiPageTotalNum = uiPageTotalNum;
        this.cachePageIndex = cachePageIndex;
        this.cachePageMod = cachePageMod;
        this.cachePageTotalNum = cachePageTotalNum;
        this.totalMovieNum = totalMovieNum;
        this.hotNum = hotNum;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getUiPageIndex() {
        return uiPageIndex;
    }

    public void setUiPageIndex(int uiPageIndex) {
        this.uiPageIndex = uiPageIndex;
    }

    public int getUiPageTotalNum() {
        return uiPageTotalNum;
    }

    public void setUiPageTotalNum(int uiPageTotalNum) {
        this.uiPageTotalNum = uiPageTotalNum;
    }

    public int getCachePageIndex() {
        return cachePageIndex;
    }

    public void setCachePageIndex(int cachePageIndex) {
        this.cachePageIndex = cachePageIndex;
    }

    public int getCachePageMod() {
        return cachePageMod;
    }

    public void setCachePageMod(int cachePageMod) {
        this.cachePageMod = cachePageMod;
    }

    public int getCachePageTotalNum() {
        return cachePageTotalNum;
    }

    public void setCachePageTotalNum(int cachePageTotalNum) {
        this.cachePageTotalNum = cachePageTotalNum;
    }

    public int getTotalMovieNum() {
        return totalMovieNum;
    }

    public void setTotalMovieNum(int totalMovieNum) {
        this.totalMovieNum = totalMovieNum;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        // Prints every field, counters included, for logs.
        return "VODKind{id=" + id + ", pid=" + pid + ", kid=" + kid + ", sort=" + sort + ", uiPageIndex=" + uiPageIndex + ", uiPageTotalNum=" + uiPageTotalNum + ", cachePageIndex=" + cachePageIndex + ", cachePageMod=" + cachePageMod + ", cachePageTotalNum=" + cachePageTotalNum + ", totalMovieNum=" + totalMovieNum + ", hotNum=" + hotNum + ", name=" + name + "}";
    }

    protected VODKind(Parcel in) {
        // readValue reads the type tag that writeValue wrote and gives back a Long, or null when
        // null was written.
        id = (Long) in.readValue(Long.class.getClassLoader());
        // Ten ints and then name follow in the same order writeToParcel uses; reordering either
        // side alone misreads every later field.
        pid = in.readInt();
        kid = in.readInt();
        sort = in.readInt();
        uiPageIndex = in.readInt();
        uiPageTotalNum = in.readInt();
        cachePageIndex = in.readInt();
        cachePageMod = in.readInt();
        cachePageTotalNum = in.readInt();
        totalMovieNum = in.readInt();
        hotNum = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before the value, so a null id is sent as the tag alone and
        // reads back as null.
        dest.writeValue(id);
        dest.writeInt(pid);
        dest.writeInt(kid);
        dest.writeInt(sort);
        dest.writeInt(uiPageIndex);
        dest.writeInt(uiPageTotalNum);
        dest.writeInt(cachePageIndex);
        dest.writeInt(cachePageMod);
        dest.writeInt(cachePageTotalNum);
        dest.writeInt(totalMovieNum);
        dest.writeInt(hotNum);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    /**
     * Android finds this field by name when it rebuilds a VODKind from a Parcel; it goes through
     * the protected Parcel constructor.
     */
    public static final Creator<VODKind> CREATOR = new Creator<VODKind>() {
        @Override
        public VODKind createFromParcel(Parcel in) {
            return new VODKind(in);
        }

        @Override
        public VODKind[] newArray(int size) {
            return new VODKind[size];
        }
    };
}
