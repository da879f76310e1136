/*
 * Holds one movie row with its ids, play position, title, image and two flags, and makes it
 * Parcelable by writing its nine fields in a fixed order that the Parcel constructor reads back in
 * the same order.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** A movie of a VOD kind; in oth.db the same row carries the favourite/history flags. */
public class VODMovie implements Parcelable {
    /**
     * Nullable Long, sent through the Parcel with writeValue and readValue so that null survives.
     */
    private Long id;
    private int kid;
    private int pid;
    private int mid;
    private int playPos;
    private String title;
    private String img;
    /**
     * Both booleans travel through the Parcel as one byte each: 1 for true, 0 for false.
     */
    private boolean isFav;
    private boolean isHistory;

    public VODMovie() {
    }

    public VODMovie(Long id, int kid, int pid, int mid, int playPos, String title, String img, boolean isFav, boolean isHistory) {
        this.id = id;
        this.kid = kid;
        this.pid = pid;
        this.mid = mid;
        this.playPos = playPos;
        this.title = title;
        this.img = img;
        this.isFav = isFav;
        this.isHistory = isHistory;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getPlayPos() {
        return playPos;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }


    @Override
    public String toString() {
        return "VODMovie{id=" + id + ", kid=" + kid + ", pid=" + pid + ", mid=" + mid + ", playPos=" + playPos + ", title=" + title + ", img=" + img + ", isFav=" + isFav + ", isHistory=" + isHistory + "}";
    }

    protected VODMovie(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        kid = in.readInt();
        pid = in.readInt();
        mid = in.readInt();
        playPos = in.readInt();
        title = in.readString();
        img = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isFav = in.readByte() != 0;
        isHistory = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must mirror the Parcel constructor exactly; a new boolean added here needs a
        // matching readByte there at the same position.
        dest.writeValue(id);
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeInt(mid);
        dest.writeInt(playPos);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeByte((byte) (isHistory ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR hands each Parcel to the protected constructor; newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<VODMovie> CREATOR = new Creator<VODMovie>() {
        @Override
        public VODMovie createFromParcel(Parcel in) {
            return new VODMovie(in);
        }

        @Override
        public VODMovie[] newArray(int size) {
            return new VODMovie[size];
        }
    };
}
