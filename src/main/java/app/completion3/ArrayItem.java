/*
 * Completion entry for an array type, built from a component type name. Its text, source and
 * string form are all that name followed by "[]", so "int" yields "int[]". Range lookup is
 * inherited unchanged, and the label is always empty.
 */
package app.completion3;

import com.pelvimex.java_lsp.lsp.Range;

import lsp.range.TokenRangeProvider;

public final class ArrayItem extends TokenRangeProvider {
	public String componentType;

	public ArrayItem(String componentType) {
		super();
		this.componentType = componentType;
	}

	public final int getLine() {
		// The same fixed value for every array entry.
		return 4;
	}

	public final String getText() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.componentType);
		builder.append("[]");
		return builder.toString();
	}

	public final Range tokenRange(int i, int c, String src) {
		return super.tokenRange(i, c, src);
	}

	public final String getLabel() {
		return "";
	}

	public final String getSource() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.componentType);
		builder.append("[]");
		return builder.toString();
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.componentType);
		builder.append("[]");
		return builder.toString();
	}
}
