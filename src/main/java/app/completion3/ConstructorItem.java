/*
 * Completion entry for a constructor, holding the class name and its parameter types. The types
 * are either given directly or looked up through a ClassRegistry from a reflected constructor.
 * Text and source show the simple class name with comma-joined simple parameter names, while
 * toString drops the parameters; tokenRange covers the word typed after the last dot or space.
 */
package app.completion3;

import com.pelvimex.java_lsp.lsp.Position;
import com.pelvimex.java_lsp.lsp.Range;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;

import app.classindex.ClassRegistry;
import app.classindex.SignatureUtils;

import lsp.range.TokenRangeProvider;

public final class ConstructorItem extends TokenRangeProvider {
	public final String name;
	public final ArrayList<TypeItem> parameters = new ArrayList<>();

	public ConstructorItem(String className, ArrayList parameterTypes) {
		super();
		this.name = className;
		this.parameters.addAll(parameterTypes);
	}

	public ConstructorItem(Constructor constructor, ClassRegistry registry) {
		super();
		this.name = constructor.getName();
		Class[] parameterTypes = constructor.getParameterTypes();
		int length = parameterTypes.length;

		for (int i = 0; i < length; ++i) {
			Class type = parameterTypes[i];
			// Each reflected parameter class is mapped to its registry entry, in declaration
			// order.
			this.parameters.add(registry.findOrCreate(type));
		}

	}

	/**
	 * Joins simple names with commas and no spaces, so [String, int] gives "String,int", and an
	 * empty list gives an empty string. Every element must be a TypeItem or the cast throws.
	 */
	public static String joinTypes(ArrayList types) {
		StringBuilder builder = new StringBuilder();
		Iterator iterator = types.iterator();
		boolean first = true;

		while (iterator.hasNext()) {
			TypeItem type = (TypeItem) iterator.next();
			if (first) {
				first = false;
			} else {
				builder.append(",");
			}

			builder.append(type.getSimpleName());
		}

		return builder.toString();
	}

	public final int getLine() {
		return 4;
	}

	public final String getText() {
		return SignatureUtils.simpleName(this.name) + "(" + joinTypes(this.parameters) + ")";
	}

	/**
	 * Example: src "new Foo" with c 10 stops at the space at index 3, so index becomes 4 and the
	 * range starts at 10 - (7 - 4) = 7. With no separator the scan ends at -1, index becomes 0,
	 * and the whole src is covered.
	 */
	public final Range tokenRange(int i, int c, String src) {
		// The token starts after the last '.' or ' ' in the source
		int index = src.length();
		char current;
		do {
			if (--index < 0) {
				break;
			}

			current = src.charAt(index);
		} while (current != 46 && current != 32);
		++index;

		return new Range(new Position(i, c - (src.length() - index)), new Position(i, c));
	}

	public final String getLabel() {
		return "";
	}

	public final String getSource() {
		return SignatureUtils.simpleName(this.name) + "(" + joinTypes(this.parameters) + ")";
	}

	public final String toString() {
		return SignatureUtils.simpleName(this.name) + "()";
	}
}
