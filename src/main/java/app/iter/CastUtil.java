/*
 * Builds a ClassCastException naming the value's runtime class, or "null", and the expected class,
 * then passes it with this class's name to m_2.sanitizeStackTrace before throwing.
 */
package app.iter;

import c9.m_2;


public final class CastUtil {

    static public void throwCannotCast(String expectedClass, Object value) {
        String message = (
            (value == null ? "null" : value.getClass().getName()) +
            " cannot be cast to " +
            expectedClass
        );
        ClassCastException exception = new ClassCastException(message);
        m_2.sanitizeStackTrace(CastUtil.class.getName(), exception);
        throw exception;
    }

    public CastUtil() {
        // The constructor always throws, so no instance can be made.
        throw null;
    }
}
