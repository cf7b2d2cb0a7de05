/*
 * Wraps a causing Exception in Volley's error type, so this package's dispatcher can catch it
 * under its own class.
 */
package volley;

public class VolleyError extends com.android.volley.VolleyError {
    public VolleyError(Exception cause) {
        super(cause);
    }
}
