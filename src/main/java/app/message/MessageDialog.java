/*
 * Dialog that wraps one text view in a scroll view and shows a placeholder text until a caller
 * replaces it.
 */
package app.message;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;

import com.eldatia.basic.view.BasicTextView;
import com.prinovik.pycoding.R;

import app.codeview.DialogSizes;
import app.dialog.BaseDialog;
import c9.m_2;

/** Shows a scrollable message; tappable spans in it (such as diagnostics) respond to taps. */
public final class MessageDialog extends BaseDialog<MessageDialog> {

    public final BasicTextView messageView;

    public MessageDialog(Context context) {
        super(context);
        messageView = new BasicTextView(context);
        // LinkMovementMethod routes taps to ClickableSpans in the text; without it the spans would
        // not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(m_2.getText(R.string.message_dialog_empty_tips));
    }

    @Override
    public CharSequence getTitleText() {
        return m_2.getText(R.string.message_dialog_title);
    }

    @Override
    public int getDialogWidth() {
        return DialogSizes.getDialogWidth();
    }

    @Override
    public View createContent() {
        // The message view is created once in the constructor, and each content build places it in
        // a new ScrollView so long text scrolls.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(messageView);
        return scrollView;
    }
}
