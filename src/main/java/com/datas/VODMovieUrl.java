/*
 * Holds one play URL of a movie, with the kid, pid and mid ids, its index, two progress counters
 * and the URL text. It is Parcelable through a fixed write order that the Parcel constructor reads
 * back in the same order.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** One play URL of a VOD movie with its play progress. */
public class VODMovieUrl implements Parcelable {
    /**
     * Nullable Long; writeValue and readValue carry it through a Parcel, null included.
     */
    private Long id;
    private int kid;
    private int pid;
    private int mid;
    private int urlIndex;
    private int playProgress;
    private int playTotalProgress;
    private String url;

    public VODMovieUrl() {
    }

    /**
     * Stores arguments as given; nothing ties playProgress to playTotalProgress, so a progress
     * above the total is kept as it is.
     */
    public VODMovieUrl(Long id, int kid, int pid, int mid, int urlIndex, int playProgress, int playTotalProgress, String url) {
        this.id = id;
        this.kid = kid;
        this.pid = pid;
        this.mid = mid;
        this.urlIndex = urlIndex;
        this.playProgress = playProgress;
        this.playTotalProgress = playTotalProgress;
        this.url = url;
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
        return "VODMovieUrl{id=" + id + ", kid=" + kid + ", pid=" + pid + ", mid=" + mid + ", urlIndex=" + urlIndex + ", playProgress=" + playProgress + ", playTotalProgress=" + playTotalProgress + ", url=" + url + "}";
    }

    protected VODMovieUrl(Parcel in) {
        // Reads back in writeToParcel's order, id then six ints then url; both sides must change
        // together or every later field is misread.
        id = (Long) in.readValue(Long.class.getClassLoader());
        kid = in.readInt();
        pid = in.readInt();
        mid = in.readInt();
        urlIndex = in.readInt();
        playProgress = in.readInt();
        playTotalProgress = in.readInt();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeInt(mid);
        dest.writeInt(urlIndex);
        dest.writeInt(playProgress);
        dest.writeInt(playTotalProgress);
        // A null url is written and read back as null by writeString and readString.
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild a VODMovieUrl from a Parcel through the protected constructor;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<VODMovieUrl> CREATOR = new Creator<VODMovieUrl>() {
        @Override
        public VODMovieUrl createFromParcel(Parcel in) {
            return new VODMovieUrl(in);
        }

        @Override
        public VODMovieUrl[] newArray(int size) {
            return new VODMovieUrl[size];
        }
    };
}
