package app.aztec;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.DetectorResult;

import com.google.zxing.common.BitMatrix;

public final class AztecResult extends DetectorResult {
    public final boolean compact;
    public final int dataBlockCount;
    public final int layerCount;

    public AztecResult(BitMatrix bits, ResultPoint[] points, boolean compact, int dataBlockCount, int layerCount) {
        // The base class gets the bits and points; the compact flag and the block and layer counts stay
        // here.
        super(bits, points);
        this.compact = compact;
        this.dataBlockCount = dataBlockCount;
        this.layerCount = layerCount;
    }
}
