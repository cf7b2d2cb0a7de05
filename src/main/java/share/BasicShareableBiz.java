/*
 * Base for share features. Given a clicked share item, it shows a loading dialog on the host,
 * dispatches to the handler for that item type, and leaves each handler to end with
 * dismissLoadingDialog. showShareDialog registers the object under a fresh numeric id in
 * IdRegistry, stores the id in the dialog arguments and hands the dialog the list from
 * buildShareChannelItems. createQrCodeBitmap renders a footer strip with a QR code, centred text
 * and the app icon; CaptureBitmapTask stacks that strip under captured code images.
 */
package share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.fragment.app.FragmentManager;

import app.core2.AppContext;

import com.prinovik.pycoding.R;

import app.common.IdRegistry;
import app.config.Logger;
import app.dialog2.ShareDialog;
import c9.m_2;
import app.loading2.LoadingCallback;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import qrcode.QrCodeEncoder;
import shareitem.CopyCodeItem;
import shareitem.CopyLinkItem;
import shareitem.SaveImageItem;
import shareitem.ShareChannelItem;
import shareitem.ShareFileItem;
import shareitem.ShareImageItem;
import shareitem.ShareItem;
import shareitem.ShareItemClickListener;
import util.BitmapUtils;

import java.util.List;

public abstract class BasicShareableBiz implements ShareItemClickListener {
    /**
     * The host that displays the loading dialog. It may be null, in which case both loading calls
     * do nothing.
     */
    public final LoadingCallback shareHost;

    public BasicShareableBiz(LoadingCallback shareHost) {
        this.shareHost = shareHost;
    }

    @Override
    public final void onShareItemClick(ShareItem shareItem) {
        // Every recognised item shows the loading dialog before its handler runs. Each handler,
        // including the defaults below, must therefore reach dismissLoadingDialog on every path,
        // or the dialog stays up. Unrecognised items are only logged, and no dialog is shown for
        // them.
        if (shareItem instanceof ShareFileItem) {
            showLoadingDialog();
            onShareFileItem((ShareFileItem) shareItem);
        }
        else if (shareItem instanceof ShareChannelItem) {
            showLoadingDialog();
            onShareChannelItem((ShareChannelItem) shareItem);
        }
        else if (shareItem instanceof ShareImageItem) {
            showLoadingDialog();
            onShareImageItem((ShareImageItem) shareItem);
        }
        else if (shareItem instanceof SaveImageItem) {
            showLoadingDialog();
            onSaveImageItem((SaveImageItem) shareItem);
        }
        else if (shareItem instanceof CopyLinkItem) {
            showLoadingDialog();
            onCopyLinkItem((CopyLinkItem) shareItem);
        }
        else if (shareItem instanceof CopyCodeItem) {
            showLoadingDialog();
            onCopyCodeItem((CopyCodeItem) shareItem);
        }
        else {
            Logger.warn("BasicShareableBiz", "onShareItemClick() called with: shareItem = " + shareItem + ", unsupported share channel");
        }

    }

    public abstract void onShareFileItem(ShareFileItem shareItem);

    public abstract void onShareChannelItem(ShareChannelItem shareChannelItem);

    public abstract void onShareImageItem(ShareImageItem shareItem);

    /**
     * The default only calls dismissLoadingDialog, balancing the showLoadingDialog made in
     * onShareItemClick for item types a subclass does not handle.
     */
    public void onSaveImageItem(SaveImageItem shareItem) {
        dismissLoadingDialog();
    }

    public void onCopyLinkItem(CopyLinkItem shareItem) {
        dismissLoadingDialog();
    }

    public void onCopyCodeItem(CopyCodeItem shareItem) {
        dismissLoadingDialog();
    }

    public final void dismissLoadingDialog() {
        LoadingCallback loadingCallback = shareHost;
        if (loadingCallback != null) {
            loadingCallback.showLoadingUi(LoadingUiType.DIALOG_TYPE);
        }

    }

    public abstract List<ShareItem> buildShareChannelItems();

    /**
     * The tip text is the generic loading string, and DIALOG_TYPE here matches the type used in
     * dismissLoadingDialog.
     */
    public final void showLoadingDialog() {
        LoadingCallback loadingCallback = shareHost;
        if (loadingCallback != null) {
            String messageContent = m_2.getString(R.string.normal_load_tips);
            LoadingTip messageData = new LoadingTip(LoadingUiType.DIALOG_TYPE, messageContent);
            loadingCallback.showLoadingTip(messageData);
        }
    }

    public final void showShareDialog(FragmentManager fm) {
        ShareDialog shareDialog = new ShareDialog();
        // getAndIncrement gives each call a distinct id. Only the int goes into the arguments, so
        // the registry entry is the sole reference to this object that the id can reach.
        int shareRequestId = IdRegistry.nextId.getAndIncrement();
        IdRegistry.registry.put(shareRequestId, this);
        Bundle arguments = shareDialog.getArguments();
        // A new fragment may have no arguments, so a fresh Bundle is set to keep requireArguments
        // below from throwing.
        shareDialog.setArguments(arguments == null ? new Bundle() : arguments);
        shareDialog.requireArguments().putInt("key_share_request_id", shareRequestId);
        List<ShareItem> shareChannelItems = this.buildShareChannelItems();
        SharePanelView sharePanelView = shareDialog.shareView;
        boolean hasSharePanelView = sharePanelView != null;
        // the panel view may not exist yet; keep the items until it is created
        if (hasSharePanelView) {
            sharePanelView.setShareChannelItems(shareChannelItems);
        } else {
            shareDialog.pendingChannels = shareChannelItems;
        }
        String tag = "BasicShareableBiz-ShareDialogFragment";
        shareDialog.show(fm, tag);
    }

    /**
     * Draws the QR code on the left, the text centered in the middle and the app icon on the right.
     */
    public static Bitmap createQrCodeBitmap(int width, int height, int backgroundColor, String qrCodeContent, String text, Bitmap.Config bitmapConfig) {
        // Non-positive sizes return null without drawing. Any Throwable while drawing also yields
        // null, so callers must handle a null bitmap.
        if (width > 0 && height > 0) {
            Bitmap bitmap;
            try {
                float padding = m_2.getDimension(R.dimen.dp10);
                float widthF = width;
                float qrSize = widthF / 4.0F;
                float two = 2;
                // The strip is at least tall enough for the QR square plus padding above and
                // below. Example: width 1080 gives qrSize 270; with padding 30 px the minimum is
                // 330, so a requested height of 450 stays 450.
                int outputHeight = Math.max(height, (int) (two * padding + qrSize));
                bitmap = Bitmap.createBitmap(width, outputHeight, bitmapConfig);
                Canvas canvas = new Canvas(bitmap);
                // A zero colour skips the fill, leaving the new bitmap's initial pixels.
                if (backgroundColor != 0) {
                    canvas.drawColor(backgroundColor);
                }

                int qrSizePx = (int) qrSize;
                Bitmap qrBitmap = QrCodeEncoder.encode(qrCodeContent, qrSizePx, qrSizePx);
                Paint qrCodePaint = new Paint();
                qrCodePaint.setDither(true);
                // Example: outputHeight 450 and qrSize 270 put the QR and icon tops at 90,
                // centring both vertically.
                float qrTop = (outputHeight - qrSize) / two;
                canvas.drawBitmap(qrBitmap, padding, qrTop, qrCodePaint);
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(m_2.getDimension(R.dimen.dp16));
                textPaint.setAntiAlias(true);
                textPaint.setColor(-12303292);
                float textLeft = qrSize + padding;
                // Text sits between the QR code and an equal margin on the right. With width 1080,
                // qrSize 270 and padding 30, it starts at x 300 and is 480 wide. A non-positive
                // width skips the text.
                float staticLayoutWidth = widthF - two * textLeft;
                if (staticLayoutWidth > 0.0F) {
                    Layout staticLayout = new StaticLayout(text, textPaint, (int) staticLayoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                    canvas.save();
                    canvas.translate(textLeft, (height - staticLayout.getHeight()) / 2.0F);
                    staticLayout.draw(canvas);
                    canvas.restore();
                }

                Bitmap appIconBitmap = m_2.drawableToBitmap(m_2.getDrawable(AppContext.application.getApplicationInfo().icon), qrSizePx, qrSizePx, bitmapConfig);
                // The icon is scaled to the same square as the QR code and placed as its mirror at
                // the right edge: 1080 - 270 - 30 gives x 780.
                canvas.drawBitmap(appIconBitmap, widthF - qrSize - padding, qrTop, qrCodePaint);
                // Both intermediate bitmaps are recycled once drawn, and only the composed bitmap
                // is returned.
                BitmapUtils.recycleBitmap(qrBitmap);
                BitmapUtils.recycleBitmap(appIconBitmap);
            } catch (Throwable e) {
                bitmap = null;
            }
            return bitmap;
        }

        return null;
    }
}
