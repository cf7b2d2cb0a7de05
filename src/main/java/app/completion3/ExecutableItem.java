/*
 * A callable member with a name and a result type.
 */
package app.completion3;

public abstract class ExecutableItem extends MemberItem {
	public abstract String getName();

	public abstract TypeItem getType();
}
