/*
 * Immutable group of two Positions and an Index, with equality, hashing and text output that
 * accept null fields. Equal Triples always get equal hashes, because each field's hash, or 0 for
 * null, is combined by XOR.
 */
package model;

import core.Index;
import core.Position;

public final class Triple {

    public final Position first;
    public final Position second;
    public final Index index;

    public Triple(Position first, Position second, Index index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Triple)) return false;
        final Triple other = (Triple)o;
        return equalsNullSafe(first, other.first)
                && equalsNullSafe(second, other.second)
                && equalsNullSafe(index, other.index);
    }

    @Override
    public final String toString() {
        // The index is printed through its value field, or as "null" when it is absent.
        return "[ " + first + " , " + second + " : " + (index == null ? "null" : index.value) + " ]";
    }

    @Override
    public final int hashCode() {
        // XOR does not depend on order, so swapping first and second leaves the hash unchanged;
        // equals still tells the two apart.
        return hashOrZero(first) ^ hashOrZero(second) ^ hashOrZero(index);
    }

    //========================= static methods =======================================

    //null-safe equals
    public static boolean equalsNullSafe(Object o1, Object o2) {
        // Two nulls count as equal, and a null never equals a non-null.
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public static int hashOrZero(Object o) {
        if (o == null) return 0;
        return o.hashCode();
    }
}
