/*
 * Fixed table of tiers, each with an id, four integer dimensions and a Group of segments. The
 * constructor derives totalSize from the group by adding (segment size + group rows) * segment
 * count for each segment. rows comes from the one-segment constructor argument, or is fixed for
 * the two-segment form, and toString returns only the id.
 */
package envconfig;

public final class ConfigTier {
    /**
     * Ids run from 1 to 30 in order, so TIERS[i].id equals i + 1. Tiers 1 to 24 have width equal
     * to height and padding equal to spacing; tiers 25 to 30 differ in both.
     */
    public static final ConfigTier[] TIERS = new ConfigTier[]{
            new ConfigTier(1, 10, 10, 8, 8, new Group(5, new Segment(1, 3))),
            new ConfigTier(2, 12, 12, 10, 10, new Group(7, new Segment(1, 5))),
            new ConfigTier(3, 14, 14, 12, 12, new Group(10, new Segment(1, 8))),
            new ConfigTier(4, 16, 16, 14, 14, new Group(12, new Segment(1, 12))),
            new ConfigTier(5, 18, 18, 16, 16, new Group(14, new Segment(1, 18))),
            new ConfigTier(6, 20, 20, 18, 18, new Group(18, new Segment(1, 22))),
            new ConfigTier(7, 22, 22, 20, 20, new Group(20, new Segment(1, 30))),
            new ConfigTier(8, 24, 24, 22, 22, new Group(24, new Segment(1, 36))),
            new ConfigTier(9, 26, 26, 24, 24, new Group(28, new Segment(1, 44))),
            new ConfigTier(10, 32, 32, 14, 14, new Group(36, new Segment(1, 62))),
            new ConfigTier(11, 36, 36, 16, 16, new Group(42, new Segment(1, 86))),
            new ConfigTier(12, 40, 40, 18, 18, new Group(48, new Segment(1, 114))),
            new ConfigTier(13, 44, 44, 20, 20, new Group(56, new Segment(1, 144))),
            new ConfigTier(14, 48, 48, 22, 22, new Group(68, new Segment(1, 174))),
            new ConfigTier(15, 52, 52, 24, 24, new Group(42, new Segment(2, 102))),
            new ConfigTier(16, 64, 64, 14, 14, new Group(56, new Segment(2, 140))),
            new ConfigTier(17, 72, 72, 16, 16, new Group(36, new Segment(4, 92))),
            new ConfigTier(18, 80, 80, 18, 18, new Group(48, new Segment(4, 114))),
            new ConfigTier(19, 88, 88, 20, 20, new Group(56, new Segment(4, 144))),
            new ConfigTier(20, 96, 96, 22, 22, new Group(68, new Segment(4, 174))),
            new ConfigTier(21, 104, 104, 24, 24, new Group(56, new Segment(6, 136))),
            new ConfigTier(22, 120, 120, 18, 18, new Group(68, new Segment(6, 175))),
            new ConfigTier(23, 132, 132, 20, 20, new Group(62, new Segment(8, 163))),
            new ConfigTier(24, 144, 144, 22, 22, new Group(new Segment(8, 156), new Segment(2, 155))),
            new ConfigTier(25, 8, 18, 6, 16, new Group(7, new Segment(1, 5))),
            new ConfigTier(26, 8, 32, 6, 14, new Group(11, new Segment(1, 10))),
            new ConfigTier(27, 12, 26, 10, 24, new Group(14, new Segment(1, 16))),
            new ConfigTier(28, 12, 36, 10, 16, new Group(18, new Segment(1, 22))),
            new ConfigTier(29, 16, 36, 14, 16, new Group(24, new Segment(1, 32))),
            new ConfigTier(30, 16, 48, 14, 22, new Group(28, new Segment(1, 49)))
    };
    public final int id;
    public final int width;
    public final int height;
    public final int padding;
    public final int spacing;
    public final Group group;
    /**
     * Computed once in the constructor from the group, not passed in.
     */
    public final int totalSize;

    public ConfigTier(int id, int widthDp, int heightDp, int paddingDp, int spacingDp, Group tierGroup) {
        this.id = id;
        this.width = widthDp;
        this.height = heightDp;
        this.padding = paddingDp;
        this.spacing = spacingDp;
        this.group = tierGroup;
        int result = 0;
        for (Segment segment : tierGroup.segments) {
            // For example, tier 1 gives (3 + 5) * 1 = 8. Tier 15 gives (102 + 42) * 2 = 288. Tier
            // 24 gives (156 + 62) * 8 + (155 + 62) * 2 = 1744 + 434 = 2178.
            result += (segment.size + tierGroup.rows) * segment.count;
        }
        this.totalSize = result;
    }

    public static final class Group {
        /**
         * Added to every segment's size in the totalSize sum, so it counts once per segment unit.
         */
        public final int rows;
        public final Segment[] segments;

        public Group(int rows, Segment segment) {
            this.rows = rows;
            this.segments = new Segment[]{
                    segment
            };
        }

        // Two-segment groups always use 62 rows.
        public Group(Segment first, Segment second) {
            this.rows = 62;
            this.segments = new Segment[]{
                    first, second
            };
        }
    }

    public static final class Segment {
        /**
         * Multiplies (size + rows) in totalSize; the table uses counts from 1 to 8.
         */
        public final int count;
        public final int size;

        public Segment(int count, int size) {
            this.count = count;
            this.size = size;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
