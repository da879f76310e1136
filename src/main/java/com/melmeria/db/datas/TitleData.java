/*
 * Holds one title row's text fields and mid, and can be passed between components as a Parcelable;
 * TitleDataDao fills it from a cursor and binds it on insert.
 */
package com.melmeria.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** A title of the speech database (movie name, actor, ...). */
public class TitleData implements Parcelable {
    /**
     * The text SpeechDBMgr.matchTitles searches with LIKE, stored as SRC_TEXT.
     */
    private String srcText;
    private String showName;
    private String textType;
    private String img;
    /**
     * Maps to the NOT NULL MID column, so it is a primitive that defaults to 0.
     */
    private long mid;

    public TitleData() {
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    /** Same title: same movie id, text and type (indexOf in VodManager). */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof TitleData)) {
            return false;
        }
        TitleData other = (TitleData) o;
        // showName and img are not compared, so two titles that differ only in display name or
        // image are equal.
        return mid == other.mid && java.util.Objects.equals(srcText, other.srcText)
                && java.util.Objects.equals(textType, other.textType);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields equals compares, so equal titles get equal hashes.
        return java.util.Objects.hash(mid, srcText, textType);
    }

    @Override
    public String toString() {
        return "TitleData{srcText=" + srcText + ", showName=" + showName + ", textType=" + textType + ", img=" + img + ", mid=" + mid + "}";
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every value.
     */
    protected TitleData(Parcel in) {
        srcText = in.readString();
        showName = in.readString();
        textType = in.readString();
        img = in.readString();
        mid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(srcText);
        dest.writeString(showName);
        dest.writeString(textType);
        dest.writeString(img);
        dest.writeLong(mid);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<TitleData> CREATOR = new Creator<TitleData>() {
        @Override
        public TitleData createFromParcel(Parcel in) {
            return new TitleData(in);
        }

        @Override
        public TitleData[] newArray(int size) {
            return new TitleData[size];
        }
    };
}
