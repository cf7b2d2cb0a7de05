/*
 * Extends the C highlighter for C++. getKeywords adds EXTRA_KEYWORDS to the base keywords, and
 * createSettings supplies a style subclass that adds no behavior of its own.
 */
package app.completion;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.highlight.DefaultHighlightStyle;
import app.highlight.HighlightStyle;

/**
 * 'C++' language tokens definition
 */
public final class CppLanguage extends FirstLanguageHighlighter
{
	/**
	 * C++ keywords in addition to the C keywords.
	 */
	public static final String[] EXTRA_KEYWORDS = {
		"template",
		"inline",
		"friend",
		"class",
		"new",
		"delete",
		"explicit",
		"export",
		"using",
		"namespace",
		"public",
		"protected",
		"private",
		"operator",
		"this",
		"try",
		"typeid",
		"typename",
		"virtual",
	};
	
	
	public CppLanguage() {
		super();
	}
	
	
	@Override
	public final List<String> getKeywords() {
		// The keywords go into a new list on each call, so the list from super is left untouched
		// and repeated calls don't pile up duplicates.
		LinkedList<String> list = new LinkedList<>(super.getKeywords());
		list.addAll(Arrays.asList(EXTRA_KEYWORDS));
		return list;
	}
	
	public static final class CppKeywordMatcher extends DefaultHighlightStyle
	{
	}

	@Override
	public final HighlightStyle createSettings() {
		return new CppKeywordMatcher();
	}
}
