/*
 * Outcome labels for a judged commit; the enum declares five constants.
 */
package app.judge;

public enum Verdict {
    ACCEPT,
    COMPILE_ERROR,
    RUNTIME_ERROR,
    TIMEOUT,
    WRONG_ANSWER
}
