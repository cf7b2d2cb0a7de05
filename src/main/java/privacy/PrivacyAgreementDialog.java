/*
 * Builds a two-button dialog whose title, agree and disagree labels come from string resources,
 * with the agreement text followed by two tappable links as its body. createBody appends each link
 * through appendLink, which puts a ClickableSpan over just that label. Tapping a label opens the
 * matching document through PrivacyDialogGate.
 */
package privacy;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.prinovik.pycoding.R;

import app.config.PrivacyDialogGate;
import app.dialog.ButtonDialog;
import app.ui2.DisplayUtils;
import c9.m_2;

/**
 * Asks the user to agree to the user agreement and the privacy policy before the app goes on;
 * both documents open from links in the text. The answer goes to the dialog's listener. It can't
 * be dismissed without an answer.
 */
public final class PrivacyAgreementDialog extends ButtonDialog<PrivacyAgreementDialog> {

    public PrivacyAgreementDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public CharSequence getTitleText() {
        return m_2.getString(R.string.privacy_agreement_dialog_title);
    }

    @Override
    public String getPositiveText() {
        return m_2.getString(R.string.privacy_agreement_agree);
    }

    @Override
    public View createNegativeButton() {
        View button = super.createNegativeButton();
        ((TextView) button).setText(m_2.getString(R.string.privacy_agreement_disagree));
        return button;
    }

    @Override
    public View createBody() {
        TextView textView = new TextView(getContext());
        SpannableStringBuilder text = new SpannableStringBuilder(m_2.getString(R.string.privacy_agreement_dialog_content));
        appendLink(text, m_2.getString(R.string.user_protocol_title), true);
        // The space keeps the two link labels apart so they do not read as one word.
        text.append(' ');
        appendLink(text, m_2.getString(R.string.user_privacy_title), false);
        textView.setText(text);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int padding = DisplayUtils.dpSize15;
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void appendLink(SpannableStringBuilder text, String label, final boolean userAgreement) {
        // Taken before the append, so the span covers exactly the new label;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends, such as the space and the second link, out
        // of this span.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first appendLink call passes true (user agreement) and the second passes
                // false (privacy policy).
                if (userAgreement) {
                    PrivacyDialogGate.INSTANCE.openUserAgreement(getContext());
                } else {
                    PrivacyDialogGate.INSTANCE.openPrivacyPolicy(getContext());
                }
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
