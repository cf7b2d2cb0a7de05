/*
 * Runnable posted by CodeShareBiz.captureCodeImage. It captures the editor as a bitmap, stacks a
 * QR footer from createQrCodeBitmap under it, restores the editor's previous text size, and passes
 * the result to the capture callback. A failed capture passes null.
 */
package share;

import android.graphics.Bitmap;

import app.config.AppConfigs;
import app.config.Logger;
import app.config.ServerConfig;
import kotlin.collections.CollectionsKt;
import util.BitmapUtils;

import java.util.List;

public final class CaptureBitmapTask implements Runnable {
    public final CodeShareBiz codeShareBiz;
    public final int backgroundColor;
    public final Bitmap.Config bitmapConfig;
    public final float codeTextSizePx;
    public final CodeShareBiz.CaptureImageCallback captureImageCallback;

    public CaptureBitmapTask(CodeShareBiz codeShareBiz, int backgroundColor, Bitmap.Config bitmapConfig, float codeTextSizePx, CodeShareBiz.CaptureImageCallback captureImageCallback) {
        this.codeShareBiz = codeShareBiz;
        this.backgroundColor = backgroundColor;
        this.bitmapConfig = bitmapConfig;
        this.codeTextSizePx = codeTextSizePx;
        this.captureImageCallback = captureImageCallback;
    }

    @Override
    public final void run() {
        CodeShareBiz shareBiz = codeShareBiz;
        int backgroundColor = this.backgroundColor;
        Bitmap.Config bitmapConfig = this.bitmapConfig;
        float codeTextSizePx = this.codeTextSizePx;
        CodeShareBiz.CaptureImageCallback callback = captureImageCallback;

        Bitmap bitmap = null;

        try {
            Bitmap codeOutput = shareBiz.codeEditorView.captureBitmap(backgroundColor, bitmapConfig);
            if (codeOutput != null) {
                Bitmap codeOutputConverted = BitmapUtils.addStatusBarColor(codeOutput, backgroundColor);
                if (codeOutputConverted != null) {
                    int outputWidth = codeOutputConverted.getWidth();
                    // The footer matches the capture's width and asks for at most 450 px of
                    // height, before createQrCodeBitmap's minimum applies. A 1080x2000 capture
                    // gets a 1080x450 request; a 1080x300 capture gets 1080x300.
                    int qrHeight = Math.min(450, codeOutputConverted.getHeight());
                    ServerConfig serverConfig = AppConfigs.serverConfig;
                    List itemList = CollectionsKt.listOf(new Bitmap[]{codeOutputConverted,
                            BasicShareableBiz.createQrCodeBitmap(outputWidth, qrHeight, backgroundColor,
                                    serverConfig.getApkDownloadPageUrl(), serverConfig.getCodeShareText(), bitmapConfig)});
                    bitmap = BitmapUtils.mergeVertical(itemList, backgroundColor, bitmapConfig);
                    // Both parts are recycled after merging, so only the merged bitmap is handed
                    // on.
                    BitmapUtils.recycleAll(itemList);
                }
            }
        } catch (Throwable e) {
            // Errors are logged and leave bitmap null, so the callback still runs and receives
            // null.
            Logger.logException(e);
        }

        // restore the text size changed before capturing
        shareBiz.codeEditorView.setCodeTextSizePx(codeTextSizePx);
        callback.onCaptured(bitmap);
    }
}
