/*
 * Completion entry for a fixed keyword, used as both text and source, with an empty label and the
 * inherited token range.
 */
package app.completion3;

import java.util.Objects;

import lsp.range.TokenRangeProvider;

public final class KeywordItem extends TokenRangeProvider {
	public final String keyword;

	public KeywordItem(String keyword) {
		super();

		// A null keyword fails here with a message naming it.
		Objects.requireNonNull(keyword, "keyword");
		this.keyword = keyword;
	}

	public final int getLine() {
		return 14;
	}

	public final String getText() {
		return this.keyword;
	}

	public final String getLabel() {
		return "";
	}

	public final String getSource() {
		return this.keyword;
	}
}
