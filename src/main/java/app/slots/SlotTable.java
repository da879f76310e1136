package app.slots;

import java.util.Arrays;

public final class SlotTable {

    public static final SlotTable EMPTY = new SlotTable();


    public final Slot[] slots;

    public final int size;

    /**
     * All values which are represented by slots in the table.
     */
    public final long[] values;

    /**
     * Copies options, so later writes to the caller's array never reach values; each position gets
     * its own Slot with no indices.
     */
    public SlotTable(long... options) {
        size = options.length;

        // Throws NullPointerException if options is null.
        values = Arrays.copyOf(options, size);

        slots = new Slot[size];

        for (int i = 0; i < size; i++) {
            slots[i] = new Slot();
        }
    }


    public static final class Slot {

        public final int[] indices;

        public Slot() {
            indices = new int[0];
        }
    }
}
