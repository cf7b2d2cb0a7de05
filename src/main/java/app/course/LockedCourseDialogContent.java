/*
 * Body and button for the locked-course dialog. The body is a centered text view showing the tips
 * message, padded by DisplayUtils.dpSize15 on every side. The base class's bottom button is
 * relabeled with the confirm text, and all strings come from resources.
 */
package app.course;

import android.content.Context;
import android.view.View;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import app.ui2.DisplayUtils;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;

import dialog.ButtonDialogView;

public final class LockedCourseDialogContent extends ButtonDialogView {
    public LockedCourseDialogContent(Context context) {
        super(context);
        Intrinsics.checkNotNullExpressionValue(context, "context");
    }

    @Override
    public final BasicTextView createBottomButton() {
        // The button keeps the base class's styling and only gets new text.
        BasicTextView basicTextView = super.createBottomButton();
        basicTextView.setText(m_2.getString(R.string.course_locked_dialog_confirm_text));
        return basicTextView;
    }

    @Override
    public final View createBodyContent() {
        BasicTextView basicTextView = new BasicTextView(getContext());
        // 17 is Gravity.CENTER, which centers the text both horizontally and vertically.
        basicTextView.setGravity(17);
        basicTextView.setText(m_2.getString(R.string.course_locked_dialog_tips_content));
        int i = DisplayUtils.dpSize15;
        basicTextView.setPadding(i, i, i, i);
        return basicTextView;
    }
}
