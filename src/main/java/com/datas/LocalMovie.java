/*
 * Carries one locally kept movie record between Android components as a Parcelable: an id, a name,
 * image and play strings, two int counters and favourite and history flags. A Parcel stores values
 * without names, so writeToParcel and the Parcel constructor must use the same order and types.
 * CREATOR is what the platform calls to rebuild the object.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** A played, favourite or history movie of the ZalveTor app (data.db). */
public class LocalMovie implements Parcelable {
    private long vod_id;
    private String name;
    private String vod_pic;
    private String vod_thumb;
    private String playUrl;
    private int urlIndex;
    private int playProgress;
    private boolean isFav;
    private boolean isHis;

    public LocalMovie() {
    }

    /**
     * Arguments are positional: the two booleans come last, and String arguments can be swapped
     * without a compile error.
     */
    public LocalMovie(long vod_id, String name, String vod_pic, String vod_thumb, String playUrl, int urlIndex, int playProgress, boolean isFav, boolean isHis) {
        this.vod_id = vod_id;
        this.name = name;
        this.vod_pic = vod_pic;
        this.vod_thumb = vod_thumb;
        this.playUrl = playUrl;
        this.urlIndex = urlIndex;
        this.playProgress = playProgress;
        this.isFav = isFav;
        this.isHis = isHis;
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

    public String getVod_pic() {
        return vod_pic;
    }

    public void setVod_pic(String vod_pic) {
        this.vod_pic = vod_pic;
    }

    public String getVod_thumb() {
        return vod_thumb;
    }

    public void setVod_thumb(String vod_thumb) {
        this.vod_thumb = vod_thumb;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean isHis() {
        return isHis;
    }

    public void setIsHis(boolean isHis) {
        this.isHis = isHis;
    }

    /** Second name of setIsFav used by app/home/DetailFragment. */
    public void setFav(boolean isFav) {
        this.isFav = isFav;
    }

    @Override
    public String toString() {
        // Includes every field; null strings appear as the text null.
        return "LocalMovie{vod_id=" + vod_id + ", name=" + name + ", vod_pic=" + vod_pic + ", vod_thumb=" + vod_thumb + ", playUrl=" + playUrl + ", urlIndex=" + urlIndex + ", playProgress=" + playProgress + ", isFav=" + isFav + ", isHis=" + isHis + "}";
    }

    /**
     * Reads in exactly the order writeToParcel wrote: one long, four strings, two ints, then two
     * bytes. Any mismatch shifts every later value.
     */
    protected LocalMovie(Parcel in) {
        vod_id = in.readLong();
        name = in.readString();
        vod_pic = in.readString();
        vod_thumb = in.readString();
        playUrl = in.readString();
        urlIndex = in.readInt();
        playProgress = in.readInt();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        isFav = in.readByte() != 0;
        isHis = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(vod_id);
        dest.writeString(name);
        dest.writeString(vod_pic);
        dest.writeString(vod_thumb);
        dest.writeString(playUrl);
        dest.writeInt(urlIndex);
        dest.writeInt(playProgress);
        // Each boolean goes into one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeByte((byte) (isHis ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android needs a public static field with exactly this name to unparcel the type.
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Creator<LocalMovie> CREATOR = new Creator<LocalMovie>() {
        @Override
        public LocalMovie createFromParcel(Parcel in) {
            return new LocalMovie(in);
        }

        @Override
        public LocalMovie[] newArray(int size) {
            // Only allocates the array, with every slot null, as the platform needs for typed
            // arrays.
            return new LocalMovie[size];
        }
    };
}
