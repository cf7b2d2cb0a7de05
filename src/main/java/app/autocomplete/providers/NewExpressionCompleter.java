package app.autocomplete.providers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.autocomplete.core.ExpressionPath;
import app.completion2.CompleteItem;
import app.symbol.KeywordCompletion;

import v9.f_2;

import types.ClassCache;
import types.ClassInfo;

public final class NewExpressionCompleter extends CompletionBase {

	/**
	 * Matches "new" plus a name at the end of a line, with group 2 being the partial type name.
	 * MULTILINE lets $ match at any line end, so find() takes the first such line.
	 */
	public static final Pattern newTypePattern =
			Pattern.compile("(\\s*new\\s+)(" + namePattern.pattern() + ")$",
					Pattern.MULTILINE);
	public static final String[] primitiveTypeNames =
			new String [] {
					"boolean", "byte", "double"
					, "char", "float", "int", "long", "short"
			};

	public NewExpressionCompleter(ClassCache resolver) {
		this.resolver = resolver;
	}

	public final ClassCache resolver;

	@Override
	public final boolean complete(f_2.n t, ExpressionPath path, String line, ArrayList<CompleteItem> completeList) {
		boolean addedNew = false;

		Matcher m = newTypePattern.matcher(line);
		if (m.find()) {
			String prefix = m.group(2);
			// An empty name after "new" adds nothing.
			if (!prefix.isEmpty()) {
				ArrayList<ClassInfo> types = resolver.findClasses(prefix, null);
				// Adds the constructors of every class matching the prefix.
				for (ClassInfo type : types) {
					ArrayList<CompleteItem> items = type.getConstructors();
					applyPrefixToAll(prefix, items);
					completeList.addAll(items);
					addedNew = true;
				}

				// add primitive types
				for (String primitiveType : primitiveTypeNames)
					if (primitiveType.startsWith(prefix)) {
						KeywordCompletion kc = new KeywordCompletion(primitiveType);
						applyPrefix(prefix, kc);
						completeList.add(kc);
						addedNew = true;
					}
			}
		}
		// True only if at least one item was added.
		return addedNew;
	}
}
