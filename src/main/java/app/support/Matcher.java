package app.support;

/**
 * Tells whether a value is the one looked for.
 */
public interface Matcher {
    boolean matches(Object value);
}
