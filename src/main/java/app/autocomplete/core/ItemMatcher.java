/*
 * Tests a single class entry and reports whether it is accepted.
 */
package app.autocomplete.core;

import app.completion3.TypeItem;

public interface ItemMatcher<T> {
    boolean matches(TypeItem classInfo);
}
