/*
 * Records the status of a failed install in slot 0 of a caller-supplied array; all other events do
 * nothing.
 */
package app.compile;

public final class ResultCapture extends NoOpInstallListener {
    public final InstallStatus[] results;

    public ResultCapture(InstallStatus[] results) {
        this.results = results;
    }

    @Override
    public final void onFailed(Language language, InstallStatus env, Throwable error) {
        results[0] = env;
    }
}
