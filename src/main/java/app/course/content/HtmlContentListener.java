package app.course.content;

import app.error.ErrorType;
import app.text.TextCallback;
import common.CommonUtils;

/**
 * Puts loaded HTML into a ProblemDescribeView. Either callback ends the loading state.
 */
public final class HtmlContentListener implements TextCallback {

    public final ProblemDescribeView view;

    public HtmlContentListener(ProblemDescribeView view) {
        this.view = view;
    }

    @Override
    public final void onBindData(String text) {
        view.setHtmlContent(text);
        view.showContent();
    }

    @Override
    public final void onError(ErrorType errorType) {
        view.showLoadFailed(CommonUtils.toLoadFailedType(errorType));
    }

}
