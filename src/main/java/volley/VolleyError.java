package volley;

/**
 * Checked exception that keeps the failing exception as its cause.
 */
public class VolleyError extends Exception {
    public VolleyError(Exception cause) {
        super(cause);
    }
}
