/*
 * Completes the type name that follows a new keyword at the end of the given text. Each registry
 * type matching the typed prefix contributes its constructors, and matching primitive type names
 * are added as keyword items. The return value tells whether anything was added.
 */
package app.autocomplete.providers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.autocomplete.core.ExpressionPath;
import app.completion2.CompleteItem;
import app.completion3.KeywordItem;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.*;

import app.classindex.ClassRegistry;
import app.completion3.TypeItem;

public final class NewExpressionCompleter extends CompletionBase {

	/**
	 * Group 2 is the name typed after new, and it must end a line. For "x = new Str" the prefix is
	 * Str; MULTILINE lets $ also match just before a line break.
	 */
	public static final Pattern newTypePattern =
			Pattern.compile("(\\s*new\\s+)(" + namePattern.pattern() + ")$",
					Pattern.MULTILINE);
	public static final String[] primitiveTypeNames =
			new String [] {
					"boolean", "byte", "double"
					, "char", "float", "int", "long", "short"
			};

	public NewExpressionCompleter(ClassRegistry resolver) {
		this.resolver = resolver;
	}

	public final ClassRegistry resolver;

	@Override
	public final boolean complete(JCCompilationUnit t, ExpressionPath path, String line, ArrayList<CompleteItem> completeList) {
		boolean addedNew = false;

		Matcher m = newTypePattern.matcher(line);
		if (m.find()) {
			String prefix = m.group(2);
			// An empty prefix, such as right after "new ", offers nothing rather than every type.
			if (!prefix.isEmpty()) {
				ArrayList<TypeItem> types = resolver.findByPrefix(prefix, null);
				for (TypeItem type : types) {
					ArrayList<CompleteItem> items = type.getConstructors();
					applyPrefixToAll(prefix, items);
					completeList.addAll(items);
					addedNew = true;
				}

				// add primitive types
				for (String primitiveType : primitiveTypeNames)
					if (primitiveType.startsWith(prefix)) {
						KeywordItem kc = new KeywordItem(primitiveType);
						applyPrefix(prefix, kc);
						completeList.add(kc);
						addedNew = true;
					}
			}
		}
		return addedNew;
	}
}
