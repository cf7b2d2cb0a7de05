/*
 * Offers the Java keywords as completion words through a shared INSTANCE, copying
 * JavaLanguage.KEYWORDS into one static list when the class loads.
 */
package javacompletion;

import java.util.LinkedList;
import java.util.List;

import app.completion2.BasicWordProvider;

/**
 * Java语言关键字
 *
 */
public final class JavaKeywords extends BasicWordProvider {

	public static final JavaKeywords INSTANCE = new JavaKeywords();

	public static final LinkedList<String> KEYWORD_LIST = new LinkedList<>();

	static {
		for (String k : JavaLanguage.KEYWORDS) {
			KEYWORD_LIST.add(k);
		}
	}

    @Override
    public final List<String> getAllWords() {
        // Every call returns the same mutable list, so a caller that changes it changes it for all
        // callers.
        return KEYWORD_LIST;
    }
}
