package app.completion;

import android.util.Pair;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.highlight.BasicCodeHighlighter;

/**
 * 'C' language tokens definition; CppLanguage adds the C++ keywords to these rules.
 */
public class FirstLanguageHighlighter extends BasicCodeHighlighter
{
	/**
	 * C keywords, also the C words of the completion lists (CKeywordSet, CppKeywordSet).
	 */
	public static final String[] KEYWORDS = {
		"auto", "break", "case", "char", "const", "continue", "default", "do",
		"double", "else", "enum", "extern", "float", "for", "goto", "if",
		"int", "long", "register", "restrict", "return", "short", "signed",
		"sizeof", "static", "struct", "switch", "typedef", "union", "unsigned", "void",
		"volatile", "while", "bool", "true", "false", "NULL",
		"include", "define", "ifdef", "ifndef", "endif", "pragma",
	};

	@Override
	public List<String> getKeywords() {
		return Arrays.asList(KEYWORDS);
	}

	@Override
	public List<Pair<Character, Character>> getBracketPairs() {
		// Works on a copy so the inherited pairs are not modified.
		LinkedList<Pair<Character, Character>> pairs = new LinkedList<>(super.getBracketPairs());
		pairs.add(new Pair<>('{', '}'));
		return pairs;
	}
}
