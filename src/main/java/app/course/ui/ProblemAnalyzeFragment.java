/*
 * Dialog that shows a problem's analysis as markdown fetched from a URL passed in its arguments,
 * with a finish view that closes it. AnalyzeEnterClickListener puts the URL under the key read in
 * createContent.
 */
package app.course.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.NetMarkdownTextView;

import app.dialog2.TitleDialogFragment;
import app.ui2.DisplayUtils;

public final class ProblemAnalyzeFragment extends TitleDialogFragment {

    public static final int DEFAULT_FLAG = 0;

    public NetMarkdownTextView markdownTextView;

    @Override
    public int getHeight() {
        int screenHeight = DisplayUtils.getScreenHeight();
        // The height is four fifths of the screen height, multiplied before dividing; a 2001 px
        // screen gives 8004 / 5 = 1600.
        return screenHeight * 4 / 5;
    }

    @NonNull
    @Override
    public View createContent(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_course_problem_analyze, container, false);
        markdownTextView = contentView.findViewById(R.id.course_problem_analyze_markdown_view);
        FrameLayout markdownContainerView = contentView.findViewById(R.id.course_problem_extra_view_container);

        Bundle arguments = getArguments();
        // The value is read as Object and its type is checked, so a missing argument or a
        // non-string value becomes an empty URL rather than a crash.
        Object value = null == arguments ? null : arguments.get("key_problem_analyze_text_url");
        String textUrl = value instanceof String ? (String) value : null;
        markdownTextView.setTextUrl(null == textUrl ? "" : textUrl);

        View v = contentView.findViewById(R.id.course_problem_analyze_finish_view);
        v.setOnClickListener(new DismissClickListener(this));
        return contentView;
    }

    @Override
    public String getDialogTitle() {
        return c9.m_2.getText(R.string.course_section_problem_analyze_text);
    }

}
