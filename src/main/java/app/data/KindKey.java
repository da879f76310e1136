package app.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A channel kind of the live apps: name is the key of its channel list, showName the label shown.
 * Equal by name (indexOf / contains on the kind list). The one class behind the imports
 * kind.KindKey, kinds.KindKey, model.KindKey, g5.KindKey and epg.KindKey.
 */
public class KindKey implements Serializable {
    public String name;
    public String showName;

    public KindKey() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KindKey && !TextUtils.isEmpty(name) && name.equals(((KindKey) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "KindKey{name=" + name + ", showName=" + showName + "}";
    }
}
