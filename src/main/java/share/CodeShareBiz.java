/*
 * Share actions for the code editor: copying code to the clipboard, saving a rendered image of it,
 * and sending that image through the system share sheet. Every image action goes through
 * captureCodeImage. That method temporarily sets the editor to the default text size and posts a
 * CaptureBitmapTask, whose callback decides what happens to the bitmap. Handlers end with
 * dismissLoadingDialog, directly or from their callbacks, matching the dialog BasicShareableBiz
 * shows before dispatch.
 */
package share;

import android.graphics.Bitmap;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.common.ShareResult;
import app.config.FeatureFlags;
import app.config.Logger;
import kotlin.Unit;
import app.editor.ui.CodeFileItem;
import kotlin.jvm.functions.Function1;
import app.iter.LambdaBase;
import c9.m_2;
import app.loading2.LoadingCallback;
import observer.AppConfig;
import app.codetemplate.TaskRunner;
import shareitem.CopyCodeItem;
import shareitem.SaveImageItem;
import shareitem.ShareChannelItem;
import shareitem.ShareFileItem;
import shareitem.ShareImageItem;
import shareitem.ShareItem;
import kotlin.collections.CollectionsKt;
import util.BackgroundExecutor;
import util.ThreadUtils;
import util.ToastUtils;

import java.io.File;
import java.util.List;

public final class CodeShareBiz extends BasicShareableBiz {
    public final CodeFileItem codeEditorHolder;
    public final CodesEditor codeEditorView;
    /**
     * Created once per instance and used as the target for share-result posts such as
     * ShareImageClickAction's. Its failure handler picks the toast text.
     */
    public final CodeShareBiz.CodeShareResultCallback shareResultCallback;

    public CodeShareBiz(CodeFileItem codeEditorHolder, CodesEditor codeEditorView, LoadingCallback shareHost) {
        super(shareHost);
        this.codeEditorHolder = codeEditorHolder;
        this.codeEditorView = codeEditorView;
        this.shareResultCallback = new CodeShareBiz.CodeShareResultCallback();
    }

    @Override
    public final void onCopyCodeItem(CopyCodeItem shareItem) {
        CharSequence codes = this.codeEditorView.getCodes();
        // Empty code skips the clipboard entirely and shows the empty-code tip instead.
        boolean codeEmpty = codes.length() == 0;
        int tips;
        if (codeEmpty) {
            tips = R.string.share_copy_code_is_empty_tips;
        }
        else {
            CodesEditor codesEditor = this.codeEditorView;
            String codes2 = codesEditor.getCodes();
            // The clip is built from the editor's current language and code, and the copy result
            // picks the succeeded or failed tip.
            boolean result = AppConfig.copyToClipboard(AppConfig.buildCodeClip(codesEditor.getCurrentCodesLanguage(), codes2));
            tips = result ? R.string.share_copy_code_succeed_tips : R.string.share_copy_code_failed_tips;
        }

        ToastUtils.showToastResId(tips);

        this.dismissLoadingDialog();
    }

    @Override
    public final void onSaveImageItem(SaveImageItem shareItem) {
        // Errors and successes both dismiss the loading dialog; only the toast text differs.
        BackgroundExecutor.TaskCallback taskCallback = new BackgroundExecutor.TaskCallback() {
            @Override
            public final void onError(Throwable e) {
                Logger.logException(e);
                ToastUtils.showToastResId(R.string.normal_load_failed_tips);
                CodeShareBiz.this.dismissLoadingDialog();
            }

            @Override
            public final void onSuccess() {
                ToastUtils.showToastResId(R.string.share_code_image_save_local_tips);
                CodeShareBiz.this.dismissLoadingDialog();
            }
        };

        this.captureCodeImage(new BitmapLoadHandler(taskCallback, this));
    }

    @Override
    public final void onShareFileItem(ShareFileItem shareItem) {

        // Receives the saved File from BitmapSaver and switches to the main thread before handing
        // it to SaveOutputFileTask.
        final class ShareFileConsumer extends LambdaBase implements Function1 {
            @Override
            public final Object invoke(Object value) {
                File argCopy = (File) value;
                CodeShareBiz shareBiz = CodeShareBiz.this;
                ThreadUtils.runOnMainThread(new SaveOutputFileTask(shareBiz, argCopy, false));
                return Unit.INSTANCE;
            }
        }

        ShareFileConsumer shareFileConsumer = new ShareFileConsumer();
        // File and channel shares differ only in the number given to BitmapSaver and the boolean
        // given to SaveOutputFileTask. Both end in the system share sheet.
        this.captureCodeImage(new BitmapSaver(50, shareFileConsumer));
    }


    @Override
    public final void onShareChannelItem(ShareChannelItem shareChannelItem) {

        final class ShareChannelFileConsumer extends LambdaBase implements Function1 {
            @Override
            public final Object invoke(Object value) {
                File argCopy = (File) value;
                CodeShareBiz shareBiz = CodeShareBiz.this;
                ThreadUtils.runOnMainThread(new SaveOutputFileTask(shareBiz, argCopy, true));
                return Unit.INSTANCE;
            }
        }

        ShareChannelFileConsumer shareChannelFileConsumer = new ShareChannelFileConsumer();
        this.captureCodeImage(new BitmapSaver(75, shareChannelFileConsumer));
    }

    @Override
    public final void onShareImageItem(ShareImageItem shareItem) {
        BackgroundExecutor.TaskCallback taskCallback = new BackgroundExecutor.TaskCallback() {
            @Override
            public final void onError(Throwable e) {
                Logger.logException(e);
                ToastUtils.showToastResId(R.string.normal_load_failed_tips);
                CodeShareBiz.this.dismissLoadingDialog();
            }

            @Override
            public final void onSuccess() {
                CodeShareBiz shareBiz = CodeShareBiz.this;
                // The TaskRunner is queued to the main thread before the loading dialog is
                // dismissed in the same callback.
                ThreadUtils.runOnMainThread(new TaskRunner(3, shareBiz));
                CodeShareBiz.this.dismissLoadingDialog();
            }
        };
        this.captureCodeImage(new BitmapLoadHandler(taskCallback, this));
    }

    @Override
    public final List<ShareItem> buildShareChannelItems() {
        List<ShareItem> result;
        boolean featureEnabled = FeatureFlags.featureEnabled;

        // With the flag set, only save-image and copy-code are offered. Otherwise there are five
        // entries, in the order file, channel, image, save, copy.
        if (featureEnabled) {
            ShareItem[] channels = {
                    new SaveImageItem(),
                    new CopyCodeItem()
            };

            result = CollectionsKt.listOf(channels);
        }
        else {
            ShareItem[] channels = {
                    new ShareFileItem(),
                    new ShareChannelItem(),
                    new ShareImageItem(),
                    new SaveImageItem(),
                    new CopyCodeItem()
            };
            result = CollectionsKt.listOf(channels);
        }

        return result;
    }

    /**
     * Captures the editor content at the default text size; the task restores the previous size afterwards.
     */
    public final void captureCodeImage(CodeShareBiz.CaptureImageCallback captureImageCallback) {
        // The background colour and the current size are read before the size changes, so the task
        // can restore the user's size afterwards.
        int backgroundColor = codeEditorView.getCodeBackgroundColor();
        Bitmap.Config config = Bitmap.Config.RGB_565;
        float codeTextSizePx = codeEditorView.getCodeTextSizePx();
        codeEditorView.setCodeTextSizePx(m_2.getDimension(R.dimen.default_code_text_size));
        CaptureBitmapTask captureTask = new CaptureBitmapTask(this, backgroundColor, config, codeTextSizePx, captureImageCallback);
        // post queues the task on the view's message queue, so the capture happens after this
        // method returns rather than right after the size change.
        codeEditorView.post(captureTask);
    }

    public interface CaptureImageCallback {
        void onCaptured(Bitmap bitmap);
    }

    public static final class CodeShareResultCallback extends AppConfig {
        @Override
        public final void onShareFailed(ShareResult shareResult) {
            super.onShareFailed(shareResult);
            // Code -2 gets the dedicated too-much-code tip. Any other failure shows the result's
            // own message.
            boolean overflow = shareResult.code == -2;
            if (overflow) {
                ToastUtils.showToastResId(R.string.can_not_share_code_too_more_tips);
            }
            else {
                ToastUtils.showToast(0, shareResult.message);
            }
        }
    }
}
