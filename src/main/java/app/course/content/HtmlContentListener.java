/*
 * Delivers loaded HTML to a ProblemDescribeView: success renders it and shows content, and an
 * error shows the load-failed state.
 */
package app.course.content;

import network.ErrorType;
import app.text.TextCallback;
import c9.m_2;

public final class HtmlContentListener implements TextCallback {

    public final ProblemDescribeView view;

    public HtmlContentListener(ProblemDescribeView view) {
        this.view = view;
    }

    @Override
    public final void onTextLoaded(String text) {
        view.setHtmlContent(text);
        view.showContent();
    }

    @Override
    public final void onError(ErrorType errorType) {
        view.showLoadFailed(m_2.toLoadFailedType(errorType));
    }

}
