/*
 * Value holder that copies a list into a new ArrayList and stores an index and a flag that is
 * always false. Equality and hashing use only the items and the flag, so two instances with equal
 * items but different indexes are equal.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {

    public final ArrayList items ;
    public final int index;
    public final boolean flag;

    public ItemList(List items, int index) {
        // The copy means later changes to the passed list are not seen here; a null list throws
        // NullPointerException.
        this.items = new ArrayList(items);
        this.index = index;
        this.flag = false;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ItemList)) return false;
        final ItemList other = (ItemList) o;
        return items.equals(other.items)
                && flag == other.flag;
    }

    @Override
    public final int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(flag).hashCode();
    }

    @Override
    public final String toString() {
        return "{ " + items + " }";
    }
}
