/*
 * Holds one row of a list answer as plain fields, each with a getter and setter, and makes the row
 * Parcelable so it can be passed through an Android Parcel. The Parcel constructor and
 * writeToParcel carry all twenty-one fields in one fixed order, and CREATOR builds rows from that
 * stream. getVVersions is the only derived value: it splits vod_version into tags each time it is
 * called and stores nothing back.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** A search or voice-search result (as Movie_list, vod_serial is text). */
public class Search_list implements Parcelable {
    /**
     * vod_id is the only long field here; it goes through the Parcel with writeLong and readLong,
     * so changing its type means changing both Parcel methods together.
     */
    private long vod_id;
    private int id;
    private int type_id_1;
    private int vod_total;
    private String vod_serial;
    private int vod_state;
    private int vod_status;
    private String name;
    private String vod_class;
    private String vod_lang;
    private String vod_area;
    private String vod_pic;
    private String vod_pic_thumb;
    private String vod_actor;
    private String vod_director;
    private String vod_remarks;
    private String vod_year;
    private String vod_version;
    private String vod_score;
    private String vod_time;
    private String vod_rel_vod;

    /**
     * Leaves every number at 0 and every String at null until the setters fill them.
     */
    public Search_list() {
    }

    /**
     * Takes all twenty-one fields in declaration order and stores each argument as is, with no
     * checks, so nulls and negative counts pass straight through.
     */
    public Search_list(long vod_id, int id, int type_id_1, int vod_total, String vod_serial, int vod_state, int vod_status, String name, String vod_class, String vod_lang, String vod_area, String vod_pic, String vod_pic_thumb, String vod_actor, String vod_director, String vod_remarks, String vod_year, String vod_version, String vod_score, String vod_time, String vod_rel_vod) {
        this.vod_id = vod_id;
        this.id = id;
        this.type_id_1 = type_id_1;
        this.vod_total = vod_total;
        this.vod_serial = vod_serial;
        this.vod_state = vod_state;
        this.vod_status = vod_status;
        this.name = name;
        this.vod_class = vod_class;
        this.vod_lang = vod_lang;
        this.vod_area = vod_area;
        this.vod_pic = vod_pic;
        this.vod_pic_thumb = vod_pic_thumb;
        this.vod_actor = vod_actor;
        this.vod_director = vod_director;
        this.vod_remarks = vod_remarks;
        this.vod_year = vod_year;
        this.vod_version = vod_version;
        this.vod_score = vod_score;
        this.vod_time = vod_time;
        this.vod_rel_vod = vod_rel_vod;
    }

    public long getVod_id() {
        return vod_id;
    }

    public void setVod_id(long vod_id) {
        this.vod_id = vod_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType_id_1() {
        return type_id_1;
    }

    public void setType_id_1(int type_id_1) {
        this.type_id_1 = type_id_1;
    }

    public int getVod_total() {
        return vod_total;
    }

    public void setVod_total(int vod_total) {
        this.vod_total = vod_total;
    }

    public String getVod_serial() {
        return vod_serial;
    }

    public void setVod_serial(String vod_serial) {
        this.vod_serial = vod_serial;
    }

    public int getVod_state() {
        return vod_state;
    }

    public void setVod_state(int vod_state) {
        this.vod_state = vod_state;
    }

    public int getVod_status() {
        return vod_status;
    }

    public void setVod_status(int vod_status) {
        this.vod_status = vod_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVod_class() {
        return vod_class;
    }

    public void setVod_class(String vod_class) {
        this.vod_class = vod_class;
    }

    public String getVod_lang() {
        return vod_lang;
    }

    public void setVod_lang(String vod_lang) {
        this.vod_lang = vod_lang;
    }

    public String getVod_area() {
        return vod_area;
    }

    public void setVod_area(String vod_area) {
        this.vod_area = vod_area;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public void setVod_pic(String vod_pic) {
        this.vod_pic = vod_pic;
    }

    public String getVod_pic_thumb() {
        return vod_pic_thumb;
    }

    public void setVod_pic_thumb(String vod_pic_thumb) {
        this.vod_pic_thumb = vod_pic_thumb;
    }

    public String getVod_actor() {
        return vod_actor;
    }

    public void setVod_actor(String vod_actor) {
        this.vod_actor = vod_actor;
    }

    public String getVod_director() {
        return vod_director;
    }

    public void setVod_director(String vod_director) {
        this.vod_director = vod_director;
    }

    public String getVod_remarks() {
        return vod_remarks;
    }

    public void setVod_remarks(String vod_remarks) {
        this.vod_remarks = vod_remarks;
    }

    public String getVod_year() {
        return vod_year;
    }

    public void setVod_year(String vod_year) {
        this.vod_year = vod_year;
    }

    public String getVod_version() {
        return vod_version;
    }

    public void setVod_version(String vod_version) {
        this.vod_version = vod_version;
    }

    public String getVod_score() {
        return vod_score;
    }

    public void setVod_score(String vod_score) {
        this.vod_score = vod_score;
    }

    public String getVod_time() {
        return vod_time;
    }

    public void setVod_time(String vod_time) {
        this.vod_time = vod_time;
    }

    public String getVod_rel_vod() {
        return vod_rel_vod;
    }

    public void setVod_rel_vod(String vod_rel_vod) {
        this.vod_rel_vod = vod_rel_vod;
    }

    /** Versions tag list (e.g. "4k,1080p,国语"); the separator is not fixed by the server, so
     * commas, slashes, bars and white space all split. Not stored. */
    public String[] getVVersions() {
        // A null or all-blank vod_version gives null, not an empty array, so callers must check
        // for null before looping.
        if (vod_version == null || vod_version.trim().isEmpty()) {
            return null;
        }
        // Trim drops outer white space first, then a run of separators counts as one, and the
        // class holds the full-width comma as well as the ASCII one; e.g. " 4k, 1080p / HDR "
        // gives ["4k", "1080p", "HDR"]. A leading comma or slash still yields an empty first
        // element, because String.split keeps a leading empty string when the match has width;
        // trailing empties are dropped.
        return vod_version.trim().split("[,，/|\\s]+");
    }

    @Override
    public String toString() {
        // Lists every field by name for logs; a null String prints as "null".
        return "Search_list{vod_id=" + vod_id + ", id=" + id + ", type_id_1=" + type_id_1 + ", vod_total=" + vod_total + ", vod_serial=" + vod_serial + ", vod_state=" + vod_state + ", vod_status=" + vod_status + ", name=" + name + ", vod_class=" + vod_class + ", vod_lang=" + vod_lang + ", vod_area=" + vod_area + ", vod_pic=" + vod_pic + ", vod_pic_thumb=" + vod_pic_thumb + ", vod_actor=" + vod_actor + ", vod_director=" + vod_director + ", vod_remarks=" + vod_remarks + ", vod_year=" + vod_year + ", vod_version=" + vod_version + ", vod_score=" + vod_score + ", vod_time=" + vod_time + ", vod_rel_vod=" + vod_rel_vod + "}";
    }

    /**
     * Reads in exactly the order writeToParcel writes, since a Parcel carries no field names; one
     * read out of order or missing would shift every later value into the wrong field.
     */
    protected Search_list(Parcel in) {
        vod_id = in.readLong();
        id = in.readInt();
        type_id_1 = in.readInt();
        vod_total = in.readInt();
        // readString gives back null where null was written, so absent text survives the round
        // trip.
        vod_serial = in.readString();
        vod_state = in.readInt();
        vod_status = in.readInt();
        name = in.readString();
        vod_class = in.readString();
        vod_lang = in.readString();
        vod_area = in.readString();
        vod_pic = in.readString();
        vod_pic_thumb = in.readString();
        vod_actor = in.readString();
        vod_director = in.readString();
        vod_remarks = in.readString();
        vod_year = in.readString();
        vod_version = in.readString();
        vod_score = in.readString();
        vod_time = in.readString();
        vod_rel_vod = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format shared with the Parcel constructor: one long, three ints,
        // one String, two ints, then fourteen Strings.
        dest.writeLong(vod_id);
        dest.writeInt(id);
        dest.writeInt(type_id_1);
        dest.writeInt(vod_total);
        dest.writeString(vod_serial);
        dest.writeInt(vod_state);
        dest.writeInt(vod_status);
        dest.writeString(name);
        dest.writeString(vod_class);
        dest.writeString(vod_lang);
        dest.writeString(vod_area);
        dest.writeString(vod_pic);
        dest.writeString(vod_pic_thumb);
        dest.writeString(vod_actor);
        dest.writeString(vod_director);
        dest.writeString(vod_remarks);
        dest.writeString(vod_year);
        dest.writeString(vod_version);
        dest.writeString(vod_score);
        dest.writeString(vod_time);
        dest.writeString(vod_rel_vod);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR; createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<Search_list> CREATOR = new Creator<Search_list>() {
        @Override
        public Search_list createFromParcel(Parcel in) {
            return new Search_list(in);
        }

        @Override
        public Search_list[] newArray(int size) {
            return new Search_list[size];
        }
    };
}
