package diagnostics;

/**
 * A diagnostic value that app.wrapper.ValueHolder can start with. No code reads any of its members, so
 * it has none.
 */
public final class DiagnosticInfo {
}
