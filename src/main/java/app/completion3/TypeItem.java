/*
 * Contract for completion entries that stand for a type: name forms, modifiers, member lists,
 * name-based field and method lookup, and a resolve step.
 */
package app.completion3;

import java.util.ArrayList;

import lsp.range.TokenRangeProvider;

public abstract class TypeItem extends TokenRangeProvider {
	public abstract ArrayList getConstructors();

	public abstract ValueItem findField(String name);

	public abstract ArrayList<ValueItem> getFields();

	public abstract String getName();

	public abstract ExecutableItem findMethod(String name);

	public abstract ArrayList getMethods();

	public abstract int getModifiers();

	public abstract String getSimpleName();

	public abstract void resolve();
}
