package app.pathinfo;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import com.eldatia.basic.view.BasicTextView;

import java.io.File;

import app.editor4.Project;

/**
 * Shows the output of a compile or run of a project. Its presenter writes the files of the bound
 * project by their path under src and colours the lines that report an error.
 */
public final class PathInfoView extends BasicTextView {
    public final Presenter presenter = new Presenter();

    public PathInfoView(Context context) {
        super(context);
        setTypeface(Typeface.MONOSPACE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextIsSelectable(true);
    }

    public static final class Presenter {
        /** Error lines are drawn in this colour. */
        public static final int ERROR_COLOR = 0xFFD32F2F;

        public Project project;

        public void bind(Project project) {
            this.project = project;
        }

        public CharSequence format(String output) {
            String text = output;
            if (project != null && project.srcDir != null) {
                text = text.replace(project.srcDir.getAbsolutePath() + File.separator, "");
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int lineStart = 0;
            while (lineStart < text.length()) {
                int lineEnd = text.indexOf('\n', lineStart);
                if (lineEnd < 0) {
                    lineEnd = text.length();
                }
                String line = text.substring(lineStart, lineEnd);
                if (line.contains("error") || line.contains("Error")) {
                    builder.setSpan(new ForegroundColorSpan(ERROR_COLOR), lineStart, lineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                lineStart = lineEnd + 1;
            }
            return builder;
        }
    }
}
