/*
 * Wraps each subclass's content view in a frame and a rounded card, so every dialog fragment built
 * on it shares one layout. onCreate applies the style from getStyleResId before the dialog is
 * built. onCreateView asks createContentView for the body and puts it in a FrameLayout tinted by
 * getBackgroundColor. That frame goes inside a MaxSizeCardView with the getCornerRadius radius.
 * Width and both lifecycle methods are final; height, style, color and radius are hooks for
 * subclasses.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinovik.pycoding.R;

import app.core2.BasicApplication;
import app.view.MaxSizeCardView;
import ui.basic.BasicDialogFragment;

public abstract class BaseDialogFragment extends BasicDialogFragment {

    /**
     * Supplies the dialog body; it is called on every onCreateView, and its result fills the whole
     * frame.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public int getBackgroundColor() {
        return 0;
    }

    public int getCornerRadius() {
        return 0;
    }

    @Override
    public int getHeight() {
        return -2;
    }

    public int getStyleResId() {
        return R.style.CommonDialogFragment;
    }

    @Override
    public final int getWidth() {
        return -1;
    }

    // 创建时设置对话框样式
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, as DialogFragment needs for setStyle to take effect;
        // because the method is final, subclasses change the style only through getStyleResId.
        setStyle(STYLE_NORMAL, getStyleResId());
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // Falls back from the container's context to getContext() to the application instance, so the
        // views never get a null context.
        Context context = null;
        if (container != null) {
            context = container.getContext();
        }
        if (context == null) {
            context = getContext();
            if (context == null) {
                context = BasicApplication.instance;
            }
        }
        FrameLayout frameLayout = new FrameLayout(context);
        // 0 means "no background", so the frame keeps its default; a color whose value is exactly
        // 0 cannot be applied this way.
        if (getBackgroundColor() != 0) {
            frameLayout.setBackgroundColor(getBackgroundColor());
        }
        frameLayout.setPadding(0, 0, 0, 0);
        frameLayout.addView(
                this.createContentView(inflater, container, savedInstanceState),
                new FrameLayout.LayoutParams(-1, -1)
        );
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
        MaxSizeCardView cardView = new MaxSizeCardView(context);
        // The card itself is transparent (color 0), so only the frame's color, if any, shows
        // inside the rounded corners.
        cardView.setCardBackgroundColor(0);
        cardView.setRadius(getCornerRadius());
        cardView.addView(frameLayout);
        return cardView;
    }
}
