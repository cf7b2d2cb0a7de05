/*
 * Install listener whose start, progress, success, cancel and failure callbacks all do nothing;
 * the class is not final, so a subclass can override only the ones it needs.
 */
package app.compile;

import androidx.annotation.NonNull;

public class NoOpInstallListener implements CompileListener {

    @Override
    public void onStart(@NonNull Language language) {
    }

    @Override
    public void onProgress(@NonNull Language language, long progress, long total) {
    }

    @Override
    public void onSucceed(@NonNull Language language, @NonNull InstallStatus installType) {
    }

    @Override
    public void onCancel(@NonNull Language language) {
    }

    @Override
    public void onFailed(@NonNull Language language, @NonNull InstallStatus envInstallResult, @NonNull Throwable e) {
    }
}
