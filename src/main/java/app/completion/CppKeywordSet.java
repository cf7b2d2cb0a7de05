/*
 * Like the C set, but the shared list holds the C keywords followed by CppLanguage.EXTRA_KEYWORDS.
 * It is filled once at class initialization and returned as-is on each call.
 */
package app.completion;

import app.completion2.BasicWordProvider;

import java.util.LinkedList;
import java.util.List;

public final class CppKeywordSet extends BasicWordProvider
{
	public static final CppKeywordSet INSTANCE = new CppKeywordSet();
	
	public static final LinkedList<String> keywords = new LinkedList<>();
	
	static {
		for(String k  : FirstLanguageHighlighter.KEYWORDS)
			keywords.add(k);
		for(String k : CppLanguage.EXTRA_KEYWORDS)
			keywords.add(k);
	}
	
	
	@Override
	public final List<String> getAllWords() {
		return keywords;
	}
}
