package app.autocomplete.core;

import app.classinfo.ClassInfo;

/**
 * A filter over class info. The type parameter T does not appear in matches.
 */
public interface ItemMatcher<T> {
    boolean matches(ClassInfo classInfo);
}
