/*
 * Tip dialog in a padded frame with its width taken from DialogSizes. The constructor creates a
 * title, a code display view and a container. createBody stacks them vertically on a white
 * background and gives the message view half the screen height. The positive button keeps the base
 * button and only swaps its text for the i_know string resource.
 */
package app.dialog2;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import app.codeview.CodeShowView;
import app.codeview.DialogSizes;
import app.ui2.DisplayUtils;
import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;
import c9.m_2;

public final class TipDialog extends BasePaddedDialog<TipDialog> {

    public final BasicTextView titleView;
    public final CodeShowView messageView;
    public final LinearLayout container;

    public TipDialog(
            final FragmentActivity context) {
        super(context);

        titleView = new BasicTextView(context);
        messageView = new CodeShowView(context, 0);
        container = new LinearLayout(context);
    }

    @Override
    public final int getDialogWidth() {
        return DialogSizes.getDialogWidth();
    }

    @Override
    public final View createBody() {
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        container.setBackgroundColor(Color.WHITE);
        titleView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        // The size is read back in pixels and set in pixels, so the unit stays consistent. For
        // example, 40px becomes 60px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.50f);

        // The title is added first so that it sits above the message in the vertical container.
        container.addView(titleView);

        // Reuse existing layout params if present, otherwise create new ones
        final ViewGroup.LayoutParams messageParams = messageView.getLayoutParams();
        // Existing params are changed in place rather than replaced, which keeps any extra fields
        // that object carries. The view is added to the container right after, so the new size
        // applies when it is laid out.
        if (messageParams != null) {
            messageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Integer division, so a 2401px screen gives a message area 1200px tall.
            messageParams.height = DisplayUtils.getScreenHeight() / 2;
        } else {
            messageView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DisplayUtils.getScreenHeight() / 2
                    )
            );
        }
        container.addView(messageView);
        return container;
    }

    @Override
    public final BasicTextView createPositiveButton() {
          // Only the text is changed, so the styling and click handling from the superclass stay
          // as they were.
          BasicTextView button =
              super.createPositiveButton();
        button.setText(m_2.getString(R.string.i_know));
        return button;
    }

}
