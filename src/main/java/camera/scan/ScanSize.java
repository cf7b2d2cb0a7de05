/*
 * Immutable width-height pair with aspect-preserving scaling toward a target, ordering by pixel
 * area and equality on both dimensions.
 */
package camera.scan;

public final class ScanSize implements Comparable {
    public final int width;
    public final int height;

    public ScanSize(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    /**
     * 按原始宽高比缩放，使结果完全覆盖给定尺寸的边界。
     * 结果的宽高都不小于目标尺寸，可能在一个方向上超出目标边界。
     */
    public final ScanSize scaleToFit(ScanSize target) {
        // Cross-multiplying compares aspect ratios without division: 4x3 against 16x9 tests 36 <=
        // 48, so width is pinned to 16 and height becomes 16*3/4 = 12, covering 16x9.
        return this.width * target.height <= target.width * this.height ?
                new ScanSize(target.width, target.width * this.height / this.width) : new ScanSize(target.height * this.width / this.height, target.height);
    }

    /**
     * 按原始宽高比缩放，使结果完全落在给定尺寸的边界之内。
     * 结果的宽高都不大于目标尺寸。
     */
    public final ScanSize scaleToFill(ScanSize target) {
        // The reversed test pins the other side: 4x3 against 16x9 gives 36 >= 48 false, so height
        // is 9 and width 9*4/3 = 12, inside 16x9. Integer division truncates the computed side.
        return this.width * target.height >= target.width * this.height ?
                new ScanSize(target.width, target.width * this.height / this.width) : new ScanSize(target.height * this.width / this.height, target.height);
    }

    @Override
    public final int compareTo(Object other1) {
        ScanSize other = (ScanSize) other1;
        // Ordering uses area only, so 640x480 and 480x640 compare as 0 although equals is false.
        int thisPixels = this.height * this.width;
        int otherPixels = other.height * other.width;
        if (otherPixels < thisPixels) {
            return 1;
        }
        return otherPixels > thisPixels ? -1 : 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || ScanSize.class != o.getClass()) {
            return false;
        } else {
            ScanSize other = (ScanSize) o;
            return this.width == other.width && this.height == other.height;
        }
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, since both dimensions feed the hash.
        return this.width * 31 + height;
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }

}
