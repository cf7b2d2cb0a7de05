/*
 * Word provider for C keywords, copied from FirstLanguageHighlighter.KEYWORDS once at class
 * initialization. getAllWords returns that same shared list on every call.
 */
package app.completion;

import app.completion2.BasicWordProvider;

import java.util.LinkedList;
import java.util.List;

public final class CKeywordSet extends BasicWordProvider
{
	public static final CKeywordSet INSTANCE = new CKeywordSet();
	
	public static final LinkedList<String> keywords = new LinkedList<>();
	
	static {
		for(String k : FirstLanguageHighlighter.KEYWORDS)
			keywords.add(k);
	}
	
	
	@Override
	public final List<String> getAllWords() {
		return keywords;
	}
}
