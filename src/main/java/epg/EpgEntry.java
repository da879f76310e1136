/*
 * Holds one programme's times, channel id, title and display times, and lets it cross Android
 * component boundaries as a Parcelable. writeToParcel flattens the six fields, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package epg;

import android.os.Parcel;
import android.os.Parcelable;

/** One EPG programme (table EPG_OBJ). Times are in seconds; foreId is the channel's EPG id. Also imported as model.EpgEntry by the callers. */
public class EpgEntry implements Parcelable {
    public Long playTimestamp;
    public Long endTimestamp;
    public String foreId;
    public String title;
    public String showPlayTime;
    /**
     * As EpgParser fills them, these are HH:mm renderings of the two timestamps in the device's
     * default time zone.
     */
    public String showEndTime;

    public EpgEntry() {
    }

    public EpgEntry(Long playTimestamp, Long endTimestamp, String foreId, String title, String showPlayTime, String showEndTime) {
        this.playTimestamp = playTimestamp;
        this.endTimestamp = endTimestamp;
        this.foreId = foreId;
        this.title = title;
        this.showPlayTime = showPlayTime;
        this.showEndTime = showEndTime;
    }


    @Override
    public String toString() {
        return "EpgEntry{playTimestamp=" + playTimestamp + ", endTimestamp=" + endTimestamp + ", foreId=" + foreId + ", title=" + title + ", showPlayTime=" + showPlayTime + ", showEndTime=" + showEndTime + "}";
    }

    protected EpgEntry(Parcel in) {
        // Boxed Longs go through readValue/writeValue so a null timestamp survives; reads must
        // keep the write order below, or fields land in the wrong slots.
        playTimestamp = (Long) in.readValue(Long.class.getClassLoader());
        endTimestamp = (Long) in.readValue(Long.class.getClassLoader());
        foreId = in.readString();
        title = in.readString();
        showPlayTime = in.readString();
        showEndTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(playTimestamp);
        dest.writeValue(endTimestamp);
        dest.writeString(foreId);
        dest.writeString(title);
        dest.writeString(showPlayTime);
        dest.writeString(showEndTime);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    /**
     * Android requires this static field to rebuild EpgEntry objects and arrays from a Parcel.
     */
    public static final Creator<EpgEntry> CREATOR = new Creator<EpgEntry>() {
        @Override
        public EpgEntry createFromParcel(Parcel in) {
            return new EpgEntry(in);
        }

        @Override
        public EpgEntry[] newArray(int size) {
            return new EpgEntry[size];
        }
    };
}
