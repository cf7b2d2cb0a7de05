/*
 * A member with a name and a type, such as a field.
 */
package app.completion3;

public abstract class ValueItem extends MemberItem {
	public abstract String getName();

	public abstract TypeItem getType();
}
