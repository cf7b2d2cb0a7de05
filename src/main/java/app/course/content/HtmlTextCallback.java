package app.course.content;

import error.ErrorType;
import loader.TextCallback;

/**
 * Sends the result of an HtmlText load to its view: text replaces the loading state with content,
 * an error shows the converted error.
 */
public final class HtmlTextCallback implements TextCallback {

	public final HtmlTextView htmlView;

	public HtmlTextCallback(HtmlTextView htmlView) {
		this.htmlView = htmlView;
	}

	@Override
	public final void showHtml(String htmlText) {
		htmlView.setHtmlContent(htmlText);
		htmlView.showContent();
	}

	@Override
	public final void showDetails(ErrorType err) {
		htmlView.showError(c9.m_2.P0(err));
	}

}
