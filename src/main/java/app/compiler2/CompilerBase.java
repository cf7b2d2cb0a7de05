package app.compiler2;

/**
 * A compiler front end that reports argument errors by message key.
 */
public interface CompilerBase {
    void report(String key, Object arg);

    /** Told about each argument error. */
    interface ErrorListener {
        void onError(ErrorDetail errorDetail);
    }
}
