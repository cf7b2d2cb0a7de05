/*
 * Describes one class for completion: its dotted name and modifiers, plus public lists of
 * constructors, fields, methods and inner types that start empty for callers to fill. Display
 * strings split the name at its last dot. Field and method lookups walk the superType chain, so
 * linked ClassItems act as one member table that follows inheritance.
 */
package app.completion3;

import com.pelvimex.java_lsp.lsp.Range;

import app.classindex.SignatureUtils;

import java.util.ArrayList;

/**
 * Completion entry for a class and its members. Field and method lookups continue into the
 * superclass.
 */
public final class ClassItem extends TypeItem {
	public final String name;
	public final int modifiers;
	public final ArrayList<ConstructorItem> constructors = new ArrayList<>();
	public final ArrayList<ValueItem> fields = new ArrayList<>();
	public final ArrayList<ExecutableItem> methods = new ArrayList<>();
	public final ArrayList<TypeItem> innerTypes = new ArrayList<>();
	/**
	 * Null ends the lookup chain in findField and findMethod; neither constructor sets it.
	 */
	public TypeItem superType;

	/**
	 * Only the name and modifiers are taken from the reflected class; the member lists stay empty.
	 */
	public ClassItem(Class tClass) {
		super();
		this.name = tClass.getName();
		this.modifiers = tClass.getModifiers();
		boolean ignored = tClass.isPrimitive();
		ignored = tClass.isAnnotation();
		ignored = tClass.isEnum();
	}

	public ClassItem(String qualifiedName, int modifiers, boolean isSynthetic, boolean isAnonymous) {
		super();
		this.name = qualifiedName;
		this.modifiers = modifiers;
	}

	public final int getLine() {
		return 7;
	}

	public final String getText() {
		return this.getSimpleName();
	}

	public final Range tokenRange(int i, int c, String src) {
		return super.tokenRange(i, c, src);
	}

	public final String getLabel() {
		return "";
	}

	public final String getSource() {
		// For "java.util.List" this gives "List (java.util)"; a name with no dot gives just the
		// simple name.
		return this.getPackageName().isEmpty() ? this.getSimpleName() : this.getSimpleName() + " (" + this.getPackageName() + ")";
	}

	public final ArrayList getConstructors() {
		return this.constructors;
	}

	/**
	 * The first name match wins. Own fields are searched before the superclass's, and the search
	 * repeats upward until superType is null.
	 */
	public final ValueItem findField(String name) {
		for (ValueItem field : this.fields) {
			if (field.getName().equals(name)) {
				return field;
			}
		}
		// Fall back to the superclass
		TypeItem superType = this.superType;
		if (superType != null) {
			return superType.findField(name);
		}
		return null;
	}

	public final ArrayList<ValueItem> getFields() {
		return this.fields;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Works like findField: own methods are matched by name only, so among overloads the first in
	 * the list wins, and then the superType chain is searched.
	 */
	public final ExecutableItem findMethod(String name) {
		for (ExecutableItem method : this.methods) {
			if (method.getName().equals(name)) {
				return method;
			}
		}
		// Fall back to the superclass
		TypeItem superType = this.superType;
		if (superType != null) {
			return superType.findMethod(name);
		}
		return null;
	}

	public final ArrayList getMethods() {
		return this.methods;
	}

	public final int getModifiers() {
		return this.modifiers;
	}

	public final String getSimpleName() {
		return SignatureUtils.simpleName(this.name);
	}

	public final void resolve() {}

	public final String getPackageName() {
		// Everything before the last dot: "a.b.C" gives "a.b", and "C" gives an empty string.
		return this.name.contains(".") ? this.name.substring(0, this.name.lastIndexOf(".")) : "";
	}

	public final String toString() {
		return this.name;
	}
}
