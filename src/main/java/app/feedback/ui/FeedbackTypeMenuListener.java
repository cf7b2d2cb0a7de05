/*
 * Builds and shows the feedback-type menu when its view is clicked. It adds one entry per language
 * from Language.getLanguages(), then a code-editor entry and an "other" entry. It wraps them in a
 * FeedbackOptionAdapter dialog and wires in FeedbackTypeSelectListener, so a pick writes its label
 * back to the activity.
 */
package app.feedback.ui;

import android.view.View;

import com.prinovik.pycoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;

import app.compile.Language;
import app.view.BasicClickListener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class FeedbackTypeMenuListener extends BasicClickListener {
    public final FeedbackActivity activity;

    public FeedbackTypeMenuListener(FeedbackActivity activity) {
        // Passes null to BasicClickListener; the behaviour comes from overriding handleClick2.
        super(null);
        this.activity = activity;
    }

    @Override
    public final void handleClick2(View v) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
        super.handleClick2(v);
        FeedbackActivity activity = this.activity;
        final int i = FeedbackActivity.DEFAULT_INDEX;
        activity.getClass();
        // A fresh list is built on every click, so the menu follows the current language set each
        // time.
        List linkedList = new LinkedList();
        Iterator<Language> iterator = Language.getLanguages().iterator();
        while (iterator.hasNext()) {
            Language bean = iterator.next();
            bean.getClass();
            // The Python language gets the interpreter template and every other language the
            // compiler template. Both templates are formatted with the language's languageString.
            String string = c9.m_2.getString(bean != Language.LANGUAGE_PYTHON
                    ? R.string.feedback_type_compiler : R.string.feedback_type_interpreter);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(\n             \u2026  }\n                    )");
            // Arrays.copyOf with length 1 just yields the one-element argument array for
            // String.format.
            String format = String.format(string, Arrays.copyOf(new Object[]{bean.languageString}, 1));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
            linkedList.add(new TextItemData(format));
        }
        // The fixed entries go after all language entries, so the last two menu positions are
        // always code editor and other.
        String string2 = c9.m_2.getString(R.string.feedback_type_code_editor);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.feedback_type_code_editor)");
        linkedList.add(new TextItemData(string2));
        String string3 = c9.m_2.getString(R.string.feedback_type_other);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.feedback_type_other)");
        linkedList.add(new TextItemData(string3));
        FeedbackOptionAdapter feedbackOptionAdapter = new FeedbackOptionAdapter(activity, linkedList);
        // The select listener gets the adapter itself so it can dismiss the dialog after a pick.
        feedbackOptionAdapter.adapter.itemClickListener = new FeedbackTypeSelectListener(this.activity, feedbackOptionAdapter);
        feedbackOptionAdapter.show();
    }
}
