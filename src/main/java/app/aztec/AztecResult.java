package app.aztec;

import s3.ResultPoint;

import y1.c_2;

import z3.BitMatrix;

public final class AztecResult extends c_2 {
    public final boolean compact;
    public final int dataBlockCount;
    public final int layerCount;

    public AztecResult(BitMatrix bits, ResultPoint[] points, boolean compact, int dataBlockCount, int layerCount) {
        // The base class gets a fixed 2; the compact flag and the block and layer counts stay
        // here.
        super(bits, points, 2);
        this.compact = compact;
        this.dataBlockCount = dataBlockCount;
        this.layerCount = layerCount;
    }
}
