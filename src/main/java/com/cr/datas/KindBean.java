/*
 * Holds a catalogue category as an id and a name, with equality and hashing by id alone, so two
 * beans with the same id but different names are equal. As a Parcelable it writes the id as a long
 * and then the name as a string, and the Parcel constructor reads them back in that order.
 */
package com.cr.datas;

import android.os.Parcel;
import android.os.Parcelable;

/** A category of the offline catalogue (id = cid). Equal by id. */
public class KindBean implements Parcelable {
    private long id;
    private String name;

    public KindBean() {
    }

    public KindBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // name is ignored, so renaming a category does not change whether it matches an existing
        // bean.
        return o instanceof KindBean && ((KindBean) o).id == id;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits of id, consistent with equals comparing
        // only id.
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "KindBean{id=" + id + ", name=" + name + "}";
    }

    protected KindBean(Parcel in) {
        id = in.readLong();
        // The read order must match writeToParcel; name may come back null if null was written.
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KindBean> CREATOR = new Creator<KindBean>() {
        @Override
        public KindBean createFromParcel(Parcel in) {
            return new KindBean(in);
        }

        @Override
        public KindBean[] newArray(int size) {
            return new KindBean[size];
        }
    };
}
