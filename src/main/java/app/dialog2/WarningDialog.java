/*
 * Warning dialog with a fixed title from a string resource. createBody stacks a 48dp warning icon,
 * centred horizontally, above a padded text view with centred text, inside a vertical layout.
 * onCreate installs a button listener that passes presses on to the public listener3. The positive
 * button reports onDismiss and the negative button reports onConfirm. Callers fill textView and
 * set listener3; while listener3 is null, presses are not passed on.
 */
package app.dialog2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.dialog.ButtonListener;
import app.ui2.DisplayUtils;
import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;
import c9.m_2;

public final class WarningDialog extends BaseViewDialog<WarningDialog> {

    /**
     * Read again at each button press, so a listener assigned or cleared after onCreate is still
     * respected.
     */
    public WarningDialogListener listener3;

    public interface WarningDialogListener {
        void onConfirm(WarningDialog dialog);
        void onDismiss(WarningDialog dialog);
    }

    public final BasicImageView iconView;
    public final BasicTextView textView;

    public WarningDialog(
             final Activity context) {
        super(context);

        iconView = new BasicImageView(context);
        textView = new BasicTextView(context);
    }

    @Override
    public final CharSequence getTitleText() {
        return m_2.getString(R.string.compiler_action_dialog_title);
    }

    @Override
    public final View createBody() {
        final LinearLayout rootLayout = new VerticalLinearLayout(getContext());

        // The icon is a fixed square, 48dp converted to pixels from the dimension resource, with a
        // 15dp gap below it.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                m_2.getDimensionPixelSize(R.dimen.dp48),
                m_2.getDimensionPixelSize(R.dimen.dp48)
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = DisplayUtils.dpSize15;
        iconView.setImageDrawable(m_2.getDrawable(R.drawable.ic_operate_warning));

        rootLayout.addView(iconView, layoutParams);

        // The text view wraps its content, so it is only as wide as its text plus 10dp of padding
        // on each side.
        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params2.bottomMargin = DisplayUtils.dpSize15;
        int itemPadding = DisplayUtils.dpSize10;
        textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        textView.setGravity(Gravity.CENTER);
        rootLayout.addView(textView, params2);
        return rootLayout;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous listener looks up listener3 on every press instead of capturing it, so the
        // current value is always the one used.
        listener = new ButtonListener<WarningDialog>() {

            @Override
            public void onPositive(WarningDialog dialog) {
                if (listener3 != null)
                    listener3.onDismiss(dialog);
            }

            @Override
            public void onNegative(WarningDialog dialog) {
                if (listener3 != null)
                    listener3.onConfirm(dialog);
            }
        };
    }
}
