/*
 * Reports the lifecycle of a compile-environment install as analytics events. The start, success
 * and failure callbacks each log their arguments and build a parameter map keyed by the language
 * code. Each then sends the map through m_2.reportEvent under its own event name, so the three
 * stages can be told apart in the reports.
 */
package report;

import app.compile.InstallStatus;
import app.compile.Language;
import app.compile.NoOpInstallListener;
import app.config.Logger;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;

import java.util.HashMap;

/**
 * 上报编译环境安装结果.
 *
 */
public final class CompileEnvInstallResultReporter extends NoOpInstallListener {
  /**
   * Shared instance; the class has no fields, so one object can be registered wherever this
   * install listener is needed.
   */
  public static final CompileEnvInstallResultReporter INSTANCE = new CompileEnvInstallResultReporter();

  @Override
  public final void onSucceed(Language language, InstallStatus installStatus) {
    Intrinsics.checkNotNullParameter(language, "language");
    Intrinsics.checkNotNullParameter(installStatus, "installType");
    Logger.log("CompileEnvInstallResultReporter", "envInstallSucceed() called with: language = " + language + ", installType = " + installStatus);
    // Only the integer status code goes into the event, not the status object, so the report
    // carries a plain number.
    int installType = installStatus.code;

    HashMap<String, Object> params2 = new HashMap();
    params2.put("language_env", language.languageCode);
    params2.put("install_succeed_type", Integer.valueOf(installType));
    m_2.reportEvent("compile_env_install_succeed", "编译环境安装成功事件", params2);
  }

  @Override
  public final void onStart(Language language) {
    Intrinsics.checkNotNullParameter(language, "language");
    Logger.log("CompileEnvInstallResultReporter", Intrinsics.stringPlus("envInstallStart() called with: language = ", language));

    HashMap<String, Object> params2 = new HashMap();
    params2.put("language_env", language.languageCode);
    m_2.reportEvent("compile_env_install_start", "开始安装编译环境事件", params2);
  }

  @Override
  public final void onFailed(Language language, InstallStatus installStatus, Throwable cause) {
    Intrinsics.checkNotNullParameter(language, "language");
    Intrinsics.checkNotNullParameter(installStatus, "envInstallResult");
    Intrinsics.checkNotNullParameter(cause, "e");
    Logger.log("CompileEnvInstallResultReporter", "envInstallFailed() called with: language = " + language + ", errorCode = " + installStatus + ", e = " + Arrays.toString(cause.getStackTrace()));
    int errorCode = installStatus.code;

    HashMap<String, Object> params2 = new HashMap();
    params2.put("language_env", language.languageCode);
    params2.put("install_failed_error_code", Integer.valueOf(errorCode));
    // The failure description is the cause's stack frames rendered by Arrays.toString as a
    // bracketed, comma-separated list. The exception's message is not part of it.
    params2.put("install_failed_describe", Arrays.toString(cause.getStackTrace()));
    m_2.reportEvent("compile_env_install_failed", "编译环境安装失败事件", params2);
  }
}
