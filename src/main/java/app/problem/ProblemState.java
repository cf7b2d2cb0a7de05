/*
 * Three outcomes for a problem: accepted, not accepted, or never tried.
 */
package app.problem;

public enum ProblemState {
    ACCEPT,
    NOT_ACCEPT,
    NOT_TRY
}
