/*
 * Relays the outcome of loading course HTML to an HtmlTextView: loaded text is rendered and shown,
 * and an error switches the view to its failed state.
 */
package app.course.content;

import network.ErrorType;
import app.text.TextCallback;

public final class HtmlTextCallback implements TextCallback {

	public final HtmlTextView htmlView;

	public HtmlTextCallback(HtmlTextView htmlView) {
		this.htmlView = htmlView;
	}

	@Override
	public final void onTextLoaded(String htmlText) {
		htmlView.setHtmlContent(htmlText);
		htmlView.showContent();
	}

	@Override
	public final void onError(ErrorType err) {
		htmlView.showLoadFailed(c9.m_2.toLoadFailedType(err));
	}

}
