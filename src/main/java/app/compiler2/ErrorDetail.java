package app.compiler2;

/**
 * One error found in the compiler's arguments: the offending value.
 */
public final class ErrorDetail {
    public final Object value;

    public ErrorDetail(Object value) {
        this.value = value;
    }
}
