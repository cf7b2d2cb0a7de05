package app.dialog2;

import android.view.View;

import app.view.BasicClickListener;

/**
 * <p>
 * 取消按钮的监听，关闭分享对话框
 */
public final class CancelClickListener extends BasicClickListener {
    public final ShareDialog dialog;

    public CancelClickListener(ShareDialog dialog) {
        super(null);
        this.dialog = dialog;
    }

    /**
     * super runs first, then the share dialog is dismissed.
     */
    @Override
    public final void handleClick2(View v) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
        super.handleClick2(v);
        dialog.dismiss();
    }
}
