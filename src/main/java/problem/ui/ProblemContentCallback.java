/*
 * Receives either the rendered statement view or the error that stopped rendering.
 */
package problem.ui;

import android.widget.TextView;

public interface ProblemContentCallback {
    void onContentReady(TextView contentView);

    void onContentError(Throwable tr);
}
