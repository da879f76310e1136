/*
 * Defines a fixed table of thirty levels, each with four size values and a group of steps, and
 * derives a weight for each level when it is built. A Group holds one limit shared by all its
 * steps, and a Step holds a count and a size. The constructor adds up count times (size plus
 * limit) over the group's steps, so a level's weight depends only on its group.
 */
package app.table;

public final class Level {

    
    /**
     * Entries are ordered so that LEVELS[i] has id i + 1, from 1 to 30; only level 24 uses the
     * two-step group constructor.
     */
    public static final Level[] LEVELS = {
        new Level(1, 10, 10, 8, 8,
                new Group(5,
                        new Step(1, 3))),
        new Level(2, 12, 12, 10, 10,
                new Group(7,
                        new Step(1, 5))),
        new Level(3, 14, 14, 12, 12,
                new Group(10,
                        new Step(1, 8))),
        new Level(4, 16, 16, 14, 14,
                new Group(12,
                        new Step(1, 12))),
        new Level(5, 18, 18, 16, 16,
                new Group(14,
                        new Step(1, 18))),
        new Level(6, 20, 20, 18, 18,
                new Group(18,
                        new Step(1, 22))),
        new Level(7, 22, 22, 20, 20,
                new Group(20,
                        new Step(1, 30))),
        new Level(8, 24, 24, 22, 22,
                new Group(24,
                        new Step(1, 36))),
        new Level(9, 26, 26, 24, 24,
                new Group(28,
                        new Step(1, 44))),
        new Level(10, 32, 32, 14, 14,
                new Group(36,
                        new Step(1, 62))),
        new Level(11, 36, 36, 16, 16,
                new Group(42,
                        new Step(1, 86))),
        new Level(12, 40, 40, 18, 18,
                new Group(48,
                        new Step(1, 114))),
        new Level(13, 44, 44, 20, 20,
                new Group(56,
                        new Step(1, 144))),
        new Level(14, 48, 48, 22, 22,
                new Group(68,
                        new Step(1, 174))),
        new Level(15, 52, 52, 24, 24,
                new Group(42,
                        new Step(2, 102))),
        new Level(16, 64, 64, 14, 14,
                new Group(56,
                        new Step(2, 140))),
        new Level(17, 72, 72, 16, 16,
                new Group(36,
                        new Step(4, 92))),
        new Level(18, 80, 80, 18, 18,
                new Group(48,
                        new Step(4, 114))),
        new Level(19, 88, 88, 20, 20,
                new Group(56,
                        new Step(4, 144))),
        new Level(20, 96, 96, 22, 22,
                new Group(68,
                        new Step(4, 174))),
        new Level(21, 104, 104, 24, 24,
                new Group(56,
                        new Step(6, 136))),
        new Level(22, 120, 120, 18, 18,
                new Group(68,
                        new Step(6, 175))),
        new Level(23, 132, 132, 20, 20,
                new Group(62,
                        new Step(8, 163))),
        new Level(24, 144, 144, 22, 22,
                new Group(new Step(8, 156), new Step(2, 155))),
        new Level(25, 8, 18, 6, 16,
                new Group(7,
                        new Step(1, 5))),
        new Level(26, 8, 32, 6, 14,
                new Group(11,
                        new Step(1, 10))),
        new Level(27, 12, 26, 10, 24,
                new Group(14,
                        new Step(1, 16))),
        new Level(28, 12, 36, 10, 16,
                new Group(18,
                        new Step(1, 22))),
        new Level(29, 16, 36, 14, 16,
                new Group(24,
                        new Step(1, 32))),
        new Level(30, 16, 48, 14, 22,
                new Group(28,
                        new Step(1, 49))),
    };

    
    public final int id;

    
    public final int width;

    
    public final int height;

    
    public final int innerWidth;

    
    public final int innerHeight;

    
    public final Group group;

    
    /**
     * Computed once in the constructor from group and never changed afterwards; see the worked
     * example in the loop below.
     */
    public final int weight;

    /**
     * Stores every argument as given, with no range checks, then derives weight; a null group
     * throws NullPointerException when its limit is read.
     */
    public Level(
            int id,
            int width, int height, int innerWidth, int innerHeight,
            Group group) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.innerWidth = innerWidth;
        this.innerHeight = innerHeight;
        this.group = group;

        final int l = group.limit;
        final Step[] parts = group.parts;
        int v = 0;
        
        // Sum of count * (size + limit) over all steps
        for (Step s : parts) {
            // Level 1 has limit 5 and one step (1, 3), giving 1 * (3 + 5) = 8; level 24 has limit
            // 62 and steps (8, 156) and (2, 155), giving 8 * 218 + 2 * 217 = 2178.
            v += s.count * (s.size + l);
        }
        weight = v;
    }

    @Override
    public String toString() {
        // Prints only the id, so level 24 shows as "24".
        return String.valueOf(id);
    }

    
    public static final class Group {

        
        public final int limit;

        
        /**
         * Holds one or two steps in the order given to the constructor; the weight loop visits all
         * of them.
         */
        public final Step[] parts;

        /**
         * Single-step groups take their limit from the caller.
         */
        public Group(int limit, Step front) {
            this.limit = limit;
            this.parts = new Step[]{front};
        }

        /**
         * Two-step groups always get limit 62, and that one value is added to both steps when
         * weight is summed.
         */
        public Group(Step front, Step back) {
            this.limit = 62;
            this.parts = new Step[]{front, back};
        }
    }

    
    public static final class Step {

        
        public final int count;

        
        public final int size;

        public Step(int count, int size) {
            this.count = count;
            this.size = size;
        }
    }
}
