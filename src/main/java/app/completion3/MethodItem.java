/*
 * Completion entry for a method: its name, an optional return type, and its parameter types kept
 * as class-name strings rather than TypeItems. Text and source show the name with comma-joined
 * simple parameter names, and the label shows the return type's simple name. tokenRange covers the
 * text after the last dot. The three constructors differ in how parameters arrive: an adopted
 * list, a copied list, or names read from a reflected method.
 */
package app.completion3;

import com.pelvimex.java_lsp.lsp.Position;
import com.pelvimex.java_lsp.lsp.Range;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.classindex.ClassRegistry;
import app.classindex.SignatureUtils;

public final class MethodItem extends ExecutableItem {
	public final TypeItem returnType;
	/**
	 * Holds qualified names, which formatParameters and toString reduce to simple names through
	 * SignatureUtils.
	 */
	public ArrayList<String> parameterTypes = new ArrayList<>();
	public final String name;

	/**
	 * Stores the caller's list itself, so later changes to that list show in this item. The return
	 * type stays null, which gives an empty label.
	 */
	public MethodItem(String name, ArrayList parameterTypes) {
		super();
		new ArrayList<>();
		this.name = name;
		this.returnType = null;
		this.parameterTypes = parameterTypes;
	}

	/**
	 * Copies the names into this item's own list, so the caller's list can change afterwards
	 * without effect here.
	 */
	public MethodItem(String name, ArrayList parameterTypes, TypeItem returnType) {
		super();
		new ArrayList<>();
		this.name = name;
		this.parameterTypes.addAll(parameterTypes);
		this.returnType = returnType;
	}

	public MethodItem(Method method, ClassRegistry registry) {
		super();
		new ArrayList<>();
		this.name = method.getName();
		method.getModifiers();
		// The return type comes from the registry, while parameters are kept only as the names
		// Class.getName gives.
		this.returnType = registry.findOrCreate(method.getReturnType());
		Class[] types = method.getParameterTypes();
		int length = types.length;

		for (int i = 0; i < length; ++i) {
			Class type = types[i];
			this.parameterTypes.add(type.getName());
		}

	}

	public final int getLine() {
		return 2;
	}

	public final String getText() {
		return this.name + "(" + this.formatParameters() + ")";
	}

	/**
	 * Uses the same dot scan as FieldItem: for src "a.b", the dot at index 1 gives start 2, a
	 * range one character long ending at c. With no dot, start is 0.
	 */
	public final Range tokenRange(int i, int c, String src) {
		// The token starts after the last '.' in the source
		int index = src.length();

		int start;
		do {
			if (--index < 0) {
				start = index + 1;
				break;
			}
		} while (src.charAt(index) != 46);

		start = index + 1;
		return new Range(new Position(i, c - (src.length() - start)), new Position(i, c));
	}

	public final String getLabel() {
		TypeItem type = this.returnType;
		return type == null ? "" : type.getSimpleName();
	}

	public final String getSource() {
		return this.name + "(" + this.formatParameters() + ")";
	}

	public final String getName() {
		return this.name;
	}

	public final TypeItem getType() {
		return this.returnType;
	}

	/**
	 * Example: the names java.lang.String and int give "String,int".
	 */
	public final String formatParameters() {
		StringBuilder builder = new StringBuilder();
		Iterator iterator = this.parameterTypes.iterator();
		boolean first = true;

		while (iterator.hasNext()) {
			String parameterType = (String) iterator.next();
			if (first) {
				first = false;
			} else {
				builder.append(",");
			}

			builder.append(SignatureUtils.simpleName(parameterType));
		}

		return builder.toString();
	}

	/**
	 * Builds the same comma list as formatParameters by adding a comma after every entry except
	 * the last.
	 */
	public final String toString() {
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < this.parameterTypes.size(); ++i) {
			String parameterType = (String) this.parameterTypes.get(i);
			if (i == this.parameterTypes.size() - 1) {
				builder.append(SignatureUtils.simpleName(parameterType));
				break;
			}

			builder.append(SignatureUtils.simpleName(parameterType));
			builder.append(",");
		}

		return this.name + "(" + builder.toString() + ")";
	}
}
