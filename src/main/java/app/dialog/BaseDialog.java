/*
 * A Dialog that shows and dismisses only while it is attached to an Activity, and that builds its
 * content in onCreate. onCreate creates a DialogBody, whose createBody asks this dialog's
 * createContent for the view, and titles it with getTitleText. setContent then places it in a
 * padded white frame inside a rounded CardView. Subclasses shape the result by overriding
 * getCornerRadius, getContentPadding, getTitleText, getDialogWidth and createContent. The window
 * is then given the getDialogWidth width and wrap-content height, centred, made transparent and
 * animated.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.prinovik.pycoding.R;

import app.config.Logger;
import dialog.LazyAttachLayout;
import util.ToastUtils;

public class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    /**
     * Kept as passed so show and dismiss can check that it is an Activity; onCreate and DialogBody
     * build their views with it.
     */
    public final Context context;
    public final CardView cardView;

    public BaseDialog(Context context) {
        super(context, 0);
        this.context = context;

        cardView = new CardView(context, null);
    }

    @Override
    public final void dismiss() {
        // Dismisses only while the context is an Activity and the dialog is showing, also while the
        // Activity finishes or is destroyed. Once the Activity is gone its windows are already
        // removed, so that failure is only logged. With a non-Activity context it never dismisses.
        if(context instanceof Activity && isShowing()) {
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.logThrowable(e);
            }
        }
    }

    @Override
    public final void show() {
        // Shows only for a live Activity when the dialog is not already showing. Any Throwable
        // thrown while showing becomes an unknown-error toast and does not propagate.
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()
                && !isShowing()) {
            try {
                super.show();
            } catch(Throwable e) {
                ToastUtils.showToastResId(R.string.unknown_error_tips);
            }
        }
    }

    public final void setContent(LazyAttachLayout content) {
        // Clears earlier content, so a repeated call replaces the wrapper rather than stacking a
        // second one.
        cardView.removeAllViews();
        content.attachContent();

        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.setBackgroundColor(Color.WHITE);
        int padding = getContentPadding();
        wrapper.setPadding(padding, padding, padding, padding);
        // -1 is MATCH_PARENT, so the content fills the padded wrapper.
        wrapper.addView(content, new FrameLayout.LayoutParams(-1, -1));
        cardView.addView(wrapper);

        cardView.setRadius(getCornerRadius());

        setContentView(cardView);
    }

    public int getCornerRadius() {
        return 0;
    }

    public int getContentPadding() {
        return 0;
    }

    public CharSequence getTitleText() {
        return null;
    }

    public int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The base version throws, so any subclass that goes through onCreate and DialogBody has to
     * override it.
     */
    public View createContent() {
        throw new NullPointerException();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug("BasicDialog", "onCreate: " + this);
        super.onCreate(savedInstanceState);

        DialogBody content = new DialogBody(this, context);
        content.attachContent();
        content.setTitle(getTitleText());

        setContent(content);

        // 设置 dialog 的窗口
        Window window = getWindow();
        if (window != null) {
            window.setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // The transparent window background lets the CardView's rounded corners show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.Animation_AppCompat_DropDownUp);
        }
    }

    @Override
    public final void onStart() {
        Logger.debug("BasicDialog", "onStart: " + this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.debug("BasicDialog", "onStop: " + this);
        super.onStop();
    }
}
