/*
 * Wraps a camera preview's luminance bytes with their size and a top/left offset; cropRect and
 * rotated are set elsewhere.
 */
package camera.scan;

import android.graphics.Rect;

public final class PreviewFrame {
    public com.journeyapps.barcodescanner.RawImageData luminance;
    public int top, left;
    public Rect cropRect;
    public boolean rotated;

    public PreviewFrame(byte[] data, int width, int height, int top, int left) {
        this.luminance = new com.journeyapps.barcodescanner.RawImageData(data, width, height);
        this.left = left;
        this.top = top;
        // Arrays shorter than width times height are rejected, e.g. 640x480 needs at least 307200
        // bytes.
        if (width * height > data.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. " + width + "x" + height + " > " + data.length);
        }
    }
}
