/*
 * Turns the text read from a problem's statement file into a rendered TextView. onSuccess parses
 * the text as markdown and renders it with a URL prefix built from the problem id, then passes the
 * view to the ProblemContentCallback. onFailure wraps the read error together with the file path.
 * Both failure routes report the exception and then call onContentError, so the callback hears
 * back in every case.
 */
package problem.ui;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfigs;
import app.task.DataReporter;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.problem_judge.problem.Problem;

import markdown.MarkdownParser;

import util.FileUtils;

public final class ProblemReadCallback implements FileUtils.TextReadListener {

    public final Context context;
    public final Problem problem;
    public final ProblemContentCallback callback;

    public ProblemReadCallback(FragmentActivity context, Problem problem, ProblemContentCallback callback) {
        this.context = context;
        this.problem = problem;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String fileAbsolutePath, String content) {
        Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
        Intrinsics.checkNotNullParameter(content, "text");
        // Catching Throwable, not just Exception, means even errors from parsing or rendering
        // reach onContentError rather than escaping the file reader.
        try {
            final MarkdownParser markdownParser = new MarkdownParser(content);
            final Context context = this.context;
            final String resourceUrlPrefix = AppConfigs.serverConfig.getProblemsUrl(problem.id);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(resourceUrlPrefix, "resourceUrlPrefix");
            final TextView textView = new TextView(context);
            markdownParser.renderToTextView(context, resourceUrlPrefix, textView);
            textView.setSelected(true);
            callback.onContentReady(textView);
        } catch (Throwable th) {
            DataReporter.reportException(th);
            callback.onContentError(th);
        }
    }

    @Override
    public final void onFailure(String fileAbsolutePath, Exception e) {
        Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");
        // For example, a path of /data/p/1.md gives the message "Read problem failed,
        // fileAbsolutePath = /data/p/1.md", with the original exception as the cause.
        Throwable th = new Throwable(Intrinsics.stringPlus("Read problem failed, fileAbsolutePath = ", fileAbsolutePath), e);
        DataReporter.reportException(th);
        callback.onContentError(th);
    }

}
