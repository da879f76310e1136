/*
 * Row bean for the folding EPG list that can travel in a Parcel. writeToParcel and the Parcel
 * constructor use the same field order, and CREATOR rebuilds beans from that order. equals and
 * hashCode both depend on date alone, so the grouping by day stays consistent in sets and maps.
 */
package com.live.exact.datas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

import epg.EpgEntry;

/**
 * One row of the folding EPG list: a day header (itemType 0) holding that day's programmes, or a
 * programme row (itemType 1). Beans are equal when their dates are equal (grouping by day).
 */
public class SamedayEpgBean implements Parcelable, app.listing.adapter.MultiItem {
    public String date;
    public String title;
    public String timeRange;
    public int state;
    public int itemType;
    public ArrayList<EpgEntry> epgList;

    public SamedayEpgBean() {
    }

    /** Row type in the EPG column (app.listing.ui.EpgAdapter): 0 day, 1 programme. */
    @Override
    public int getItemType() {
        return itemType;
    }

    public ArrayList<EpgEntry> getEpgList() {
        return epgList;
    }

    @Override
    public boolean equals(Object o) {
        // Only date is compared, so a day header and a programme row with the same date are equal,
        // as are two different programmes on one day.
        return o instanceof SamedayEpgBean && Objects.equals(date, ((SamedayEpgBean) o).date);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(date);
    }

    @Override
    public String toString() {
        return "SamedayEpgBean{date=" + date + ", title=" + title + ", timeRange=" + timeRange
                + ", state=" + state + ", itemType=" + itemType + ", epgList=" + epgList + "}";
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later field.
     */
    protected SamedayEpgBean(Parcel in) {
        date = in.readString();
        title = in.readString();
        timeRange = in.readString();
        state = in.readInt();
        itemType = in.readInt();
        // EpgEntry.CREATOR rebuilds each entry; a null list written by writeTypedList comes back
        // as null.
        epgList = in.createTypedArrayList(EpgEntry.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(timeRange);
        dest.writeInt(state);
        dest.writeInt(itemType);
        dest.writeTypedList(epgList);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<SamedayEpgBean> CREATOR = new Creator<SamedayEpgBean>() {
        @Override
        public SamedayEpgBean createFromParcel(Parcel in) {
            return new SamedayEpgBean(in);
        }

        @Override
        public SamedayEpgBean[] newArray(int size) {
            return new SamedayEpgBean[size];
        }
    };
}
