/*
 * Helpers for loading, downsampling, merging, capturing and saving Android bitmaps. loadBitmapSync
 * and compressBitmap choose a BitmapFactory sample size from a byte count measured in megabytes,
 * then decode in RGB_565. mergeVertical and mergeHorizontal draw a list of bitmaps onto one new
 * canvas. addStatusBarColor and captureLongView build on those merges, then free the bitmaps they
 * consumed through recycleBitmap and recycleAll. saveBitmap picks the output format from the file
 * extension.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import c9.m_2;

import app.config.Logger;
import app.task.DataReporter;

/**
 * this class contains some of the method that can use with bitmap
 */
public final class BitmapUtils {

    /**
     * Decodes the file with a sample size chosen from bitmapLevel and the file size in megabytes
     * (1 << 20 bytes). Returns null for an empty path or a file that does not exist.
     */
    public static Bitmap loadBitmapSync(int bitmapLevel, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File imageFile = new File(filePath);

        if (!imageFile.exists()) {
            Logger.warn("BitmapUtils", "syncLoadBitmapFromFile: imageFile is not exists!",
                    true);
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        // order to save memory, input bitmap the default color is RGB_565
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Starting at 1 keeps full resolution whenever a branch below leaves the value alone, such
        // as when the file length is not positive.
        options.inSampleSize = 1;

        long imageBytes = imageFile.length();

        // A level of 0 or less keeps full size. Levels above 3 add (level minus 3) to the whole
        // number of megabytes, so level 5 with a 4 MB file gives 6.
        if (bitmapLevel <= 0) {
            // keep the original size
        } else if (bitmapLevel == 1) {
            // Level 1: files from 2 MB up to 6 MB use 2, files from 6 MB up to 10 MB use 3, and
            // any other size uses its whole megabytes, so a 12 MB file gets 12 and a 1.5 MB file
            // gets 1.
            if (imageBytes <= 0) {
                Logger.warn("BitmapUtils", "file length must be positive!", false);
            } else if (imageBytes >= 2 << 20 && imageBytes < 6 << 20) {
                options.inSampleSize = 2;
            } else if (imageBytes >= 6 << 20 && imageBytes < 10 << 20) {
                options.inSampleSize = 3;
            } else {
                options.inSampleSize = (int) (imageBytes / (1 << 20));
            }

        } else if (bitmapLevel == 2) {
            // Level 2 uses tighter bands: from 2 MB up to 3 MB gives 2, from 3 MB up to 6 MB gives
            // 3, and otherwise the value is the whole megabytes, so an 8 MB file gives 8.
            if (imageBytes > 0) {
                if (imageBytes >= (2 << 20) && imageBytes < (3 << 20)) {
                    options.inSampleSize = 2;
                } else if (imageBytes >= (3 << 20) && imageBytes < (6 << 20)) {
                    options.inSampleSize = 3;
                } else {
                    options.inSampleSize = (int) (imageBytes / (1 << 20));
                }

            } else {
                Logger.warn("BitmapUtils", "file length must be positive!", false);
            }

        } else if (bitmapLevel == 3) {

            // Level 3: from 1 MB up to 2 MB gives 2, from 2 MB up to 3 MB gives 3, and 4 MB to 6
            // MB inclusive gives 4. Other sizes fall to whole megabytes, so a 3.5 MB file gets 3.
            if (imageBytes > 0) {
                if (imageBytes >= (1 << 20) && imageBytes < (2 << 20)) {
                    options.inSampleSize = 2;
                } else if (imageBytes >= (2 << 20) && imageBytes < (3 << 20)) {
                    options.inSampleSize = 3;
                } else if (imageBytes >= (4 << 20) && imageBytes <= (6 << 20)) {
                    options.inSampleSize = 4;
                } else {
                    options.inSampleSize = (int) (imageBytes / (1 << 20));
                }

            } else {
                Logger.warn("BitmapUtils", "file length must be positive!", false);
            }

        } else {
            // higher levels add to the size in megabytes
            options.inSampleSize = (int) (imageBytes / (1 << 20)) + bitmapLevel - 3;
        }

        // Any exception from decoding is reported through DataReporter and then rethrown unchanged
        // to the caller.
        try {
            return BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            DataReporter.reportException(e);
            throw e;
        }
    }

    /**
     * remove color
     *
     * @param originBitmap source bitmap
     * @return transport bitmap
     */
    public static Bitmap compressBitmap(Bitmap originBitmap) {
        // The byte count of the in-memory pixels, used both to size the output buffer and to
        // choose the sample size.
        int byteCount = originBitmap.getByteCount();

        ByteArrayOutputStream baos = new ByteArrayOutputStream(byteCount);
        BufferedOutputStream bos = new BufferedOutputStream(baos);

        // Re-encodes the bitmap as JPEG at quality 100 into memory, which drops any alpha channel;
        // the decode below reads those bytes back.
        originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        try {
            // Flushing pushes the buffered JPEG bytes into baos; without it, toByteArray could
            // miss the final bytes.
            bos.flush();
        } catch (IOException e) {
            Logger.error("BitmapUtils", "compress bitmap error!");
            // sneakyThrow lets the checked IOException escape even though this method declares no
            // throws clause.
            throw sneakyThrow(e);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        if (byteCount > 0) {
            // Sample size from pixel bytes: above 1 MB up to 4 MB gives 2, above 4 MB and under 8
            // MB gives 3, above 8 MB and under 16 MB gives 4. Otherwise it is the square root of
            // the whole megabytes, so 20 MB gives 4 and 1 MB gives 1.
            if (byteCount > 1 << 20 && byteCount <= 4 << 20) {
                options.inSampleSize = 2;
            } else if (byteCount > 4 << 20 && byteCount < 8 << 20) {
                options.inSampleSize = 3;
            } else if (byteCount > 8 << 20 && byteCount < 16 << 20) {
                options.inSampleSize = 4;
            } else {
                options.inSampleSize = (int) Math.sqrt(byteCount / (1 << 20));
            }
        } else {
            Logger.warn("BitmapUtils", "invalid argument!", true);
            options.inSampleSize = -1;
        }
        Logger.debug("BitmapUtils", "inSampleSize: " + options.inSampleSize);
        // Decodes only the bytes actually written, from 0 to baos.size(), in RGB_565.
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), options);
    }

    /**
     * rethrows a checked exception without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because generics are erased, the cast to T has no effect at run time, so the original
        // checked throwable is thrown as it is; the declared return type only lets callers write
        // throw.
        throw (T) thrown;
    }

    public static Bitmap addStatusBarColor(Bitmap source, @ColorInt int color) {
        // Looks up the platform status_bar_height dimension; when m_2.isInitialized() is false, -1
        // is passed in place of a resource id.
        int statusBarHeight = m_2.getDimensionPixelSize(
                m_2.isInitialized() && !TextUtils.isEmpty("status_bar_height")
                        && !TextUtils.isEmpty("dimen") && !TextUtils.isEmpty("android")
                        ? m_2.appContext.getResources()
                        .getIdentifier("status_bar_height", "dimen", "android")
                        : -1);

        // Without a usable height, the source is returned as it is and is not recycled.
        if (statusBarHeight <= 0) {
            return source;
        }

        Bitmap.Config config = source.getConfig();

        // Builds a strip as wide as the source and filled with the color, using the source's
        // config.
        Bitmap statusBarBitmap = Bitmap.createBitmap(source.getWidth(),
                statusBarHeight, config);
        new Canvas(statusBarBitmap).drawColor(color);

        // The same strip is placed both above and below the source, so the result is two strip
        // heights taller than the source.
        ArrayList<Bitmap> list = new ArrayList<>();
        list.add(statusBarBitmap);
        list.add(source);
        list.add(statusBarBitmap);
        Bitmap result = mergeVertical(list, color, config);

        // Both inputs are recycled after the merge, so callers must not use source once this
        // method returns.
        recycleBitmap(statusBarBitmap);
        recycleBitmap(source);

        return result;
    }

    /**
     * merge vertical
     *
     * @param bitmaps source bitmaps
     * @param bgColor background
     * @return merges bitmap
     */
    public static Bitmap mergeVertical(List<Bitmap> bitmaps, @ColorInt int bgColor,
            Bitmap.Config config) {
        // Returns null for any list that CollectionUtils.isListEmpty treats as empty.
        if (CollectionUtils.isListEmpty(bitmaps)) {
            return null;
        }

        // The canvas is as wide as the widest bitmap and as tall as all heights added together, so
        // a 100x20 bitmap and an 80x50 bitmap give 100x70.
        int totalMaxWidth = 0,
                totalMaxHeight = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (totalMaxWidth < bitmap.getWidth()) {
                totalMaxWidth = bitmap.getWidth();
            }
            totalMaxHeight += bitmap.getHeight();
        }

        Bitmap combine = Bitmap.createBitmap(totalMaxWidth, totalMaxHeight, config);

        Canvas c = new Canvas(combine);

        // A bgColor of 0 skips the fill and leaves the canvas as createBitmap made it.
        if (bgColor != 0) {
            c.drawColor(bgColor);
        }

        Paint paint = new Paint();
        paint.setDither(true);

        // Each bitmap is drawn at x 0, directly below the previous one, so narrower bitmaps end up
        // left-aligned.
        for (int i = 0, startY = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            c.drawBitmap(bitmap, 0, startY, paint);
            startY += bitmap.getHeight();
        }
        return combine;
    }

    /**
     * merge horizon
     */
    public static Bitmap mergeHorizontal(ArrayList<Bitmap> bitmaps, @ColorInt int bgColor,
            Bitmap.Config config) {
        if (bitmaps.isEmpty()) {
            return null;
        }

        // The canvas is as wide as all widths added together and as tall as the tallest bitmap, so
        // a 100x20 bitmap and an 80x50 bitmap give 180x50.
        int totalMaxWidth = 0,
                totalMaxHeight = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (totalMaxHeight < bitmap.getHeight()) {
                totalMaxHeight = bitmap.getHeight();
            }
            totalMaxWidth += bitmap.getWidth();
        }

        Bitmap combine = Bitmap.createBitmap(totalMaxWidth, totalMaxHeight, config);

        Canvas c = new Canvas(combine);

        if (bgColor != 0) {
            c.drawColor(bgColor);
        }

        Paint paint = new Paint();
        paint.setDither(true);

        // Bitmaps are drawn left to right at y 0, so shorter bitmaps end up top-aligned.
        for (int i = 0, startX = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            c.drawBitmap(bitmap, startX, 0, paint);
            startX += bitmap.getWidth();
        }

        return combine;
    }

    /**
     * Accepts null and can be called more than once, because bitmaps that are already recycled are
     * skipped.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleAll(List<Bitmap> bitmaps) {
        if (CollectionUtils.isListEmpty(bitmaps)) {
            return;
        }

        for (Bitmap bmp : bitmaps) {
            recycleBitmap(bmp);
        }
    }

    /**
     * The format follows the extension returned by FileUtils.getFileExtension: .png gives PNG,
     * .webp gives WEBP, and anything else gives JPEG. quality is passed straight to
     * Bitmap.compress.
     */
    public static void saveBitmap(Bitmap bitmap, int quality, File file) throws FileNotFoundException {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            Logger.error("BitmapUtils", "argument can not be null!");
        }
        FileUtils.createFile(file);
        String ext = FileUtils.getFileExtension(file);
        Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG; // default as JPEG
        if (ext.equals(".png")) {
            mFormat = Bitmap.CompressFormat.PNG;
        } else if (ext.equals(".webp")) {
            mFormat = Bitmap.CompressFormat.WEBP;
        }

        // A FileNotFoundException thrown while opening the stream propagates to the caller.
        OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(mFormat, quality, stream);
        } finally {
            // flush the buffered data to the file
            try {
                // Closing the stream also flushes its buffer to the file; a failure while closing
                // is only logged.
                stream.close();
            } catch (IOException e) {
                Logger.error("BitmapUtils", "close stream error!");
            }
        }

    }

    /**
     * @param view            the view to capture
     * @param offsetX         width to capture
     * @param offsetY         height to capture
     * @param backgroundColor Color background
     * @param config          bitmap config
     * @param scrollHandler   scrolls the view between slices
     * @return the captured bitmap, or null
     */
    public static Bitmap captureLongView(TextView view, int offsetX, int offsetY,
            int backgroundColor, Bitmap.Config config, ScrollHandler scrollHandler) {
        // Captures an offsetX by offsetY area by scrolling the view in steps of its own size and
        // drawing each visible tile. Each row of tiles is joined with mergeHorizontal, and the
        // rows are then joined with mergeVertical. For example, a 100x50 view with offsets 250x120
        // gives rows 50, 50 and 20 high, each made of tiles 100, 100 and 50 wide, merged into one
        // 250x120 bitmap.
        if (null == view) {
            return null;
        }

        // capture target width and height
        int mWidth = view.getWidth();
        int mHeight = view.getHeight();
        // If the view size or the requested size is not positive, null is returned before any
        // scrolling happens.
        if (mWidth <= 0 || mHeight <= 0 || offsetX <= 0 || offsetY <= 0) {
            return null;
        }

        List<Bitmap> slices;
        // record the LongCaptureView scroll position
        int originalX;
        int originalY;
        int visibleWidth;
        int visibleHeight;
        int viewWidthRemain;
        // save the slice bitmaps
        ArrayList<Bitmap> widthSlices;
        Bitmap widthSlice;

        try {
            slices = new ArrayList<>();
            // The original scroll position is saved so it can be restored once every row has been
            // captured.
            originalX = view.getScrollX();
            originalY = view.getScrollY();
            // scroll to top left
            scrollHandler.scrollTo(view, 0, 0);
        } catch (Throwable throwable) {
            Logger.logException(throwable);
            return null;
        }

        while (true) {

            try {

                // offsetY counts down by one view height per row. Once it reaches zero or below,
                // every row has been taken, so the view is scrolled back, the rows are merged and
                // the row bitmaps are freed.
                if (offsetY <= 0) {
                    // return the view scroll position
                    scrollHandler.scrollTo(view, originalX, originalY);

                    // merge all slices
                    Bitmap result = mergeVertical(slices, backgroundColor, config);

                    // free slices
                    recycleAll(slices);
                    return result;
                }

                // Returns to the left edge before each row.
                scrollHandler.scrollTo(view, 0, view.getScrollY());

                // The last row may be shorter than the view: its height is the remaining height or
                // one full view height, whichever is smaller.
                visibleHeight = Math.min(offsetY, mHeight);
                offsetY -= mHeight;

                widthSlices = new ArrayList<>();
                viewWidthRemain = offsetX;
            } catch (Throwable throwable) {
                // On any failure here, null is returned without scrolling the view back.
                Logger.logException(throwable);
                return null;
            }

            while (viewWidthRemain > 0) {

                try {

                    // The last tile in a row may be narrower than the view.
                    visibleWidth = Math.min(viewWidthRemain, mWidth);
                    viewWidthRemain -= mWidth;

                    widthSlice = Bitmap.createBitmap(visibleWidth, visibleHeight, config);

                    Canvas canvas = new Canvas(widthSlice);

                    // drawCanvas visible view part
                    canvas.translate(-view.getScrollX(), -view.getScrollY());

                    // The canvas was first translated by minus the scroll offset, so the visible
                    // part of the view lands at the tile's origin.
                    view.draw(canvas);

                    widthSlices.add(widthSlice);

                    // scroll view to next part
                    scrollHandler.scrollTo(view, view.getScrollX() + mWidth, view.getScrollY());

                } catch (Throwable e) {
                    // A failure on any tile ends the current row early; the tiles drawn so far are
                    // still merged.
                    break;
                }
            }

            try {
                Bitmap widthSlicesCombine = mergeHorizontal(widthSlices, backgroundColor, config);
                if (widthSlicesCombine != null) {
                    slices.add(widthSlicesCombine);
                }

                // Tiles are freed once merged. mergeHorizontal returns null only for an empty row,
                // and such a row is skipped.
                recycleAll(widthSlices);

                // Moves down one view height while keeping x; the next row scrolls back to x 0.
                scrollHandler.scrollTo(view, view.getScrollX(), view.getScrollY() + mHeight);
            } catch (Throwable throwable) {
                Logger.logException(throwable);
                return null;
            }
        }
    }

    public interface SaveCallback {

        void onSuccess(Bitmap bitmap, File file);

        void onError(Throwable e);

    }

    /**
     * A hook for how the capture scrolls the view; the default calls view.scrollTo, and
     * implementations can override it.
     */
    public interface ScrollHandler {

        default void scrollTo(TextView view, int x, int y) {
            view.scrollTo(x, y);
        }
    }

}
