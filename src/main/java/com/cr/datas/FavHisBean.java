/*
 * Carries one movie's favourite and history state, keyed by id, and passes between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the six fields in the same order
 * (long id, int timestamp, byte flag, two ints, string url), and CREATOR rebuilds instances
 * through that constructor. Unlike ActorBean and KindBean it defines no equals or hashCode, so two
 * beans compare by identity even with the same id.
 */
package com.cr.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** Favourite flag, history time (seconds) and play progress of a catalogue movie, by movie id. */
public class FavHisBean implements Parcelable {
    private long id;
    private int hisTimestamp;
    private boolean isFav;
    private int playProgress;
    private int playTotalProgress;
    private String url;

    public FavHisBean() {
    }

    public FavHisBean(long id, int hisTimestamp, boolean isFav, int playProgress, int playTotalProgress, String url) {
        this.id = id;
        this.hisTimestamp = hisTimestamp;
        this.isFav = isFav;
        this.playProgress = playProgress;
        this.playTotalProgress = playTotalProgress;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getHisTimestamp() {
        return hisTimestamp;
    }

    public void setHisTimestamp(int hisTimestamp) {
        this.hisTimestamp = hisTimestamp;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getPlayTotalProgress() {
        return playTotalProgress;
    }

    public void setPlayTotalProgress(int playTotalProgress) {
        this.playTotalProgress = playTotalProgress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public String toString() {
        return "FavHisBean{id=" + id + ", hisTimestamp=" + hisTimestamp + ", isFav=" + isFav + ", playProgress=" + playProgress + ", playTotalProgress=" + playTotalProgress + ", url=" + url + "}";
    }

    /**
     * Reads must follow writeToParcel's order exactly; a Parcel carries no field names, so
     * swapping the two progress reads would silently exchange their values.
     */
    protected FavHisBean(Parcel in) {
        id = in.readLong();
        hisTimestamp = in.readInt();
        // The boolean travels as one byte: any nonzero byte reads back as true, matching the 1 or
        // 0 written below.
        isFav = in.readByte() != 0;
        playProgress = in.readInt();
        playTotalProgress = in.readInt();
        // readString returns null where writeString wrote null, so url may be null after a round
        // trip.
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(hisTimestamp);
        // Parcel's writeBoolean is not used here; the byte form pairs with readByte in the
        // constructor.
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeInt(playProgress);
        dest.writeInt(playTotalProgress);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // 0 means the parceled contents hold no file descriptors.
        return 0;
    }

    public static final Creator<FavHisBean> CREATOR = new Creator<FavHisBean>() {
        @Override
        public FavHisBean createFromParcel(Parcel in) {
            return new FavHisBean(in);
        }

        @Override
        public FavHisBean[] newArray(int size) {
            // newArray only allocates; every slot stays null until the Parcel code fills it.
            return new FavHisBean[size];
        }
    };
}
