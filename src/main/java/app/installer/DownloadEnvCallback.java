/*
 * Install listener that installEnv sets as a language's forwarding delegate. It passes start,
 * progress, cancel, success and failure on to an optional CompileListener and updates an optional
 * loading UI. Success, and failure when isUpdate is false, each end with
 * NotificationHelper.showInstallResult for the language. A failure while isUpdate is true is
 * turned into success with HAS_INSTALLED, so an already installed environment is still used.
 */
package app.installer;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.service.CompilerDownloadingForegroundService;

import java.util.Arrays;

import app.compile.CompileListener;
import app.compile.InstallStatus;
import app.compile.Language;
import app.compile.NoOpInstallListener;

import app.config.Logger;

import app.loading2.LoadingCallback;

/**
 * Forwards environment install events to a listener and updates the loading UI.
 */
public final class DownloadEnvCallback extends NoOpInstallListener {
    public final CompileListener listener;
    public final LoadingCallback uiCallback;
    /**
     * Receives installEnv's hasInstalled argument, meaning an environment already existed before
     * this install.
     */
    public final boolean isUpdate;

    public DownloadEnvCallback(CompileListener listener, LoadingCallback uiCallback, boolean isUpdate) {
        this.listener = listener;
        this.uiCallback = uiCallback;
        this.isUpdate = isUpdate;
    }

    @Override
    public void onSucceed(Language language, InstallStatus installType) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(installType, "installType");
        // The listener is told before the result notification is shown.
        if (listener != null) {
            listener.onSucceed(language, installType);
        }

        CompilerDownloadingForegroundService.NotificationHelper.showInstallResult(language);
    }

    @Override
    public void onStart(Language language) {
        Intrinsics.checkNotNullParameter(language, "language");
        if (this.listener != null) {
            this.listener.onStart(language);
        }
    }

    @Override
    public void onProgress(Language language, long completed, long total) {
        Intrinsics.checkNotNullParameter(language, "language");
        // Integer percent of completed over total. Multiplying first keeps precision; for example
        // completed 3 and total 4 gives 300 / 4 = 75, which is sent through showErrorTip.
        long progressValue = (100 * completed) / total;
        if (this.uiCallback != null) {
            this.uiCallback.showErrorTip((int) progressValue);
        }

        if (this.listener != null) {
            this.listener.onProgress(language, completed, total);
        }
    }

    @Override
    public void onCancel(Language language) {
        Intrinsics.checkNotNullParameter(language, "language");
        if (this.uiCallback != null) {
            String tips;
            // Python gets the interpreter wording and every other language the compiler wording,
            // formatted with the language's display string.
            tips = (language == Language.LANGUAGE_PYTHON) ? m_2.getString(R.string.install_interpret_env_tips) :
                    m_2.getString(R.string.install_compile_env_tips);
            Intrinsics.checkNotNullExpressionValue(tips, "if (language.isInterpret\u2026mpile_env_tips)\n        }");
            tips = String.format(tips, Arrays
                    .copyOf(new Object[]{language.languageString}, 1));
            Intrinsics.checkNotNullExpressionValue(tips, "java.lang.String.format(this, *args)");

            this.uiCallback.showLoadingText(tips);
        }

        if (this.listener != null) {
            this.listener.onCancel(language);
        }
    }

    @Override
    public void onFailed(Language language, InstallStatus envInstallResult, Throwable e) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(envInstallResult, "envInstallResult");
        Intrinsics.checkNotNullParameter(e, "e");
        // With an existing environment, a failed update is not passed to the listener as onFailed.
        // The listener receives onSucceed with HAS_INSTALLED, and compiling goes on.
        if (this.isUpdate) { // update
            // treat a failed update as installed
            onSucceed(language, InstallStatus.HAS_INSTALLED);
        } else {
            Logger.info("CodeCompileHelper", "resCode, exception: " + envInstallResult + ", " + e);
            // Notify the outside world of the failed installation
            if (this.listener != null) {
                this.listener.onFailed(language, envInstallResult, e);
            }
        }

        CompilerDownloadingForegroundService.NotificationHelper.showInstallResult(language);
    }
}
