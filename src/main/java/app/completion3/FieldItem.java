/*
 * Completion entry for a field, holding its name and a TypeItem for its type. The type is either
 * given or resolved through a ClassRegistry from a reflected field. The label is the type's simple
 * name, the inserted text is the bare name, and tokenRange covers the text after the last dot.
 */
package app.completion3;

import com.pelvimex.java_lsp.lsp.Position;
import com.pelvimex.java_lsp.lsp.Range;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.classindex.ClassRegistry;

public final class FieldItem extends ValueItem {
	public final TypeItem type;
	public final String name;

	public FieldItem(int modifiers, TypeItem type, String name) {
		super();
		this.name = name;
		this.type = type;
	}

	public FieldItem(Field field, ClassRegistry registry) {
		super();
		this.name = field.getName();
		// The declared type is mapped to its registry entry.
		this.type = registry.findOrCreate(field.getType());
		if (Modifier.isStatic(field.getModifiers())) {
			// Reading a static value can throw; any exception is caught and ignored, so the item
			// is still built.
			try {
				Object value;
				boolean primitive = field.getType().isPrimitive();
				value = field.get((Object) null);
				if (primitive) {
					value.toString();
				} else {
					Class valueClass = value.getClass();
				}
			} catch (Exception e) {
				;
			}
		}

	}

	public final int getLine() {
		return 5;
	}

	public final String getText() {
		return this.name;
	}

	/**
	 * Example: src "obj.fie" with c 20 stops at the dot at index 3, so start is 4 and the range
	 * begins at 20 - 3 = 17. Without a dot, start is 0 and the whole src is covered. Inside the
	 * loop, start briefly holds the scanned character code.
	 */
	public final Range tokenRange(int i, int c, String src) {
		// The token starts after the last '.' in the source
		int index = src.length();

		int start;
		do {
			if (--index < 0) {
				start = index + 1;
				return new Range(new Position(i, c - (src.length() - start)), new Position(i, c));
			}

			start = src.charAt(index);
		} while (start != 46);

		start = index + 1;
		return new Range(new Position(i, c - (src.length() - start)), new Position(i, c));
	}

	public final String getLabel() {
		TypeItem fieldType = this.type;
		// A null type gives an empty label.
		return fieldType == null ? "" : fieldType.getSimpleName();
	}

	public final String getSource() {
		return this.name;
	}

	public final String getName() {
		return this.name;
	}

	public final TypeItem getType() {
		return this.type;
	}

	public final String toString() {
		return this.name;
	}
}
