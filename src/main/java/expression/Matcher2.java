/*
 * Predicate that decides whether a given TypeItem is accepted.
 */
package expression;

import app.completion3.TypeItem;

public interface Matcher2<T> {

  boolean matches(TypeItem item);
}
