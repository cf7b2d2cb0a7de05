/*
 * Two states: access is allowed, or it is not.
 */
package app.problem;

public enum AccessState {
    CAN_ACCESS,
    CANNOT_ACCESS
}
