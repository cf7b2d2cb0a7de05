/*
 * Runs one small job, picked by the type code, on a captured target and payload whose classes
 * depend on that code. Codes 1 to 9 do one of the following: start a language server for a
 * project, show a load failure, show compile info, finish a self-update, report an update check,
 * format a file with clang-format, request a camera preview frame, or show a loading tip in one of
 * two kinds of loading view. Any other code reads a text file and reports the result to a
 * listener. Each run call performs exactly one of these jobs and keeps no state between calls.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.pelvimex.lspclient.bean.InitializeParams;
import com.prinovik.pycoding.R;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.garvira.BackgroundTask;
import app.garvira.GarviraClient;
import app.garvira.LspClient;
import app.garvira.ProjectListener;
import app.garvira.TaskRunnable;

import app.lsp.client.BasicRequestBody;
import app.lsp.client.InitializeRequest;
import app.lsp.client.InitializedNotification;
import app.lsp.client.RequestBodyWrapper;

import app.loading2.LoadablePageLoadHandler;
import app.loading2.LoadingComponent;
import app.loading2.LoadingLayout;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;

import app.editor.ui.EditorListenerBinding;
import app.compile.CompileInterpretTask;
import app.compile.CompileTask;
import app.codeview.StatusView;
import app.editor4.Project;
import app.editor2.CodeExamplesFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.selfupdate.ApkDownloadFinishDialog;
import app.selfupdate.ApkInstallAction;
import app.selfupdate.SelfUpdateDialog;
import app.selfupdate.SelfUpdateUtils;
import app.config.Logger;

import format.FormatCallback;

import compiler.clang.PythonFeatureFlags;

import app.core2.ActivityTracker;

import problem.ui.ProblemSolveFragment;

import com.journeyapps.barcodescanner.camera.CameraManager;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

import util.FileUtils;
import util.MemoryCacheStream;
import util.ProcessRunner;
import util.ToastUtils;

import app.pathinfo.PathInfoDialog;
import app.pathinfo.PathInfoView;

import network.ErrorType;

import java.util.Collections;

import java.io.File;
import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicInteger;

// Runs one of several small jobs, chosen by type, on the captured target and payload.
public final class UiTaskRunnable implements Runnable {
    /**
     * Target and payload are cast according to type without any check, so a mismatched pairing
     * throws ClassCastException when run is called.
     */
    public final Object target;
    public final int type;
    public final Object payload;

    /**
     * The arguments are the type code first, then the target, then the payload.
     */
    public UiTaskRunnable(int i, Object target, Object obj) {
        this.type = i;
        this.target = target;
        this.payload = obj;
    }

    @Override
    public final void run() {
        Object target2 = target;
        Object obj2 = payload;
        switch (type) {
            case 1:
                // Starting the server may fail with any Throwable. The error is logged and the job
                // ends without changing the client.
                LspClient client = (LspClient) target2;
                Project codeProject = (Project) obj2;
                Intrinsics.checkNotNullParameter(client, "this$0");
                Intrinsics.checkNotNullParameter(codeProject, "$codeProject");
                LspClient.ServerBridge serverBridge;
                try {
                    serverBridge = client.startServer(codeProject);
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                    serverBridge = null;
                }

                if (serverBridge != null) {
                    // On success the client takes over the server's three streams and is marked
                    // running before the two worker threads start. The LSP handshake is sent after
                    // that.
                    client.inputStream = serverBridge.inputStream;
                    client.errorInputStream = serverBridge.errorInputStream;
                    client.outputStream = serverBridge.outputStream;
                    client.running = true;
                    new Thread(new BackgroundTask(0, client)).start();
                    new Thread(new TaskRunnable(0, client)).start();
                    String absolutePath1 = codeProject.projectDir.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath1, "codeProject.projectDir.absolutePath");
                    // The initialize request is sent only while running is still set. It takes the
                    // next id from requestIdCounter, the current pid, trace off and the project
                    // directory as a file URI, and GarviraClient receives its reply.
                    if (client.running) {
                        AtomicInteger atomicInteger = client.requestIdCounter;
                        RequestBodyWrapper requestBodyWrapper = new InitializeRequest(atomicInteger.getAndIncrement());
                        InitializeParams params = new InitializeParams();
                        params.setProcessId(Process.myPid());
                        params.setTrace("off");
                        params.setRootUri(LspClient.toFileUri(absolutePath1));

                        requestBodyWrapper.setParamsAndMeasure(params);
                        requestBodyWrapper.callback = new GarviraClient(client);
                        client.sendPendingRequest(requestBodyWrapper);
                    }
                    // The initialized notification is sent right after initialize, without waiting
                    // for its reply, with an empty map as params. onServerStart is then called if
                    // a handle is set.
                    BasicRequestBody requestBodyWrapper2 = new InitializedNotification();
                    requestBodyWrapper2.setParamsAndMeasure(Collections.emptyMap());
                    client.sendRequest(requestBodyWrapper2);
                    ProjectListener serverHandle = client.serverHandle;
                    if (serverHandle != null) {
                        serverHandle.onServerStart(client);
                    }
                }
                return;
            case 2:
                CodeExamplesFragment examplesFragment = (CodeExamplesFragment) target2;
                ErrorType errorType = (ErrorType) obj2;
                Intrinsics.checkNotNullParameter(examplesFragment, "this$0");
                Intrinsics.checkNotNullParameter(errorType, "$errorType");
                Logger.info("NetworkErrorToLoadFailed", Intrinsics.stringPlus("networkErrorToLoadFailed() called with: errorType = ", errorType));
                // The failure is shown with the progress-at-top UI type, and then the loading flag
                // and the pull-to-refresh spinner are cleared.
                examplesFragment.showLoadFailed3(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, m_2.toLoadFailedType(errorType));
                examplesFragment.isLoading = false;
                SwipeRefreshLayout refreshLayout = examplesFragment.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            case 3:
                ProblemSolveFragment solveFragment = (ProblemSolveFragment) target2;
                CompileInterpretTask compileTaskBean = (CompileInterpretTask) obj2;
                int defaultFlag = ProblemSolveFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(solveFragment, "this$0");
                Intrinsics.checkNotNullParameter(compileTaskBean, "$compileTaskBean");


                // An unset compileInfoDialog throws UninitializedPropertyAccessException. A null
                // compileInfo leaves the dialog's previous text in place, but the dialog is shown
                // either way.
                PathInfoDialog compileInfoDialog = solveFragment.compileInfoDialog;
                if (compileInfoDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("compileInfoDialog");
                    throw null;
                }
                String str2 = compileTaskBean.compileInfo;
                if (str2 != null) {
                    PathInfoView infoTextView = compileInfoDialog.view;
                    infoTextView.setText(infoTextView.presenter.format(str2));
                }
                compileInfoDialog.show();
                return;
            case 4:
                SelfUpdateDialog updateDialog = (SelfUpdateDialog) target2;
                String packagePath = (String) obj2;
                Intrinsics.checkNotNullParameter(updateDialog, "this$0");
                Intrinsics.checkNotNullParameter(packagePath, "$packagePath");

                // The progress view and the update dialog are both closed before the install step.
                StatusView statusView = updateDialog.progressView;
                if (statusView != null) {
                    statusView.dismiss();
                }
                updateDialog.dismiss();
                ActivityTracker instance = ActivityTracker.instance;
                // If a tracked activity is still alive, the user gets an ApkDownloadFinishDialog
                // whose listener installs the package. Otherwise installApk is called directly,
                // with the dialog's context if it is an Activity and null if not.
                Reference activityRef = instance != null ? instance.activityRef : null;
                Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
                if (activity != null) {
                    ApkDownloadFinishDialog apkDownloadFinishDialog = new ApkDownloadFinishDialog(activity, updateDialog.forceUpdate);
                    apkDownloadFinishDialog.listener = new ApkInstallAction(packagePath);
                    apkDownloadFinishDialog.show();
                } else {
                    Context context = updateDialog.context;
                    m_2.installApk(context instanceof Activity ? (Activity) context : null, packagePath);
                }
                return;
            case 5:
                VersionUpdateInfo versionUpdateInfo = (VersionUpdateInfo) target2;
                final SelfUpdateUtils.UpdateListener updateListener = (SelfUpdateUtils.UpdateListener) obj2;
                Intrinsics.checkNotNullParameter(updateListener, "$updateCheckResult");

                // The target is the check result and may be null: null reports onCancel, and
                // anything else reports onNewVersion.
                if (versionUpdateInfo == null) {
                    updateListener.onCancel();
                } else {
                    updateListener.onNewVersion(versionUpdateInfo);
                }
                return;
            case 6:
                CodesEditor editor = (CodesEditor) target2;
                final String filePath = (String) obj2;
                int i2 = CodesEditor.DEFAULT_FLAGS;
                // Dereferences editor so that a null target fails before any work is done.
                editor.getClass();
                EditorListenerBinding binding = new EditorListenerBinding(editor);
                PythonFeatureFlags pythonFeatureFlags = PythonFeatureFlags.INSTANCE;
                // i3 is a status code. -10004 means the payload is not a file path and shows the
                // data-error toast. -10001 means the C toolchain is not installed and shows the
                // install hint. A successful launch returns before any toast.
                int i3 = -10001;
                if (!FileUtils.isFilePath(filePath)) {
                    i3 = -10004;
                } else if (!pythonFeatureFlags.isInstalled()) {
                    // environment not installed: i3 stays -10001
                } else {
                    // If either toolchain path field is unset,
                    // UninitializedPropertyAccessException is thrown instead of a toast being
                    // shown.
                    File clangFormatFile = pythonFeatureFlags.clangFormatFile;
                    if (clangFormatFile == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clangFormatFile");
                        throw null;
                    }
                    String garvira_absolute_path = clangFormatFile.getAbsolutePath();
                    // clang-format is run with the LLVM style on the file, with compilerDir as the
                    // working directory and the toolchain environment. FormatCallback gets the two
                    // memory streams and the editor binding to handle the result.
                    String[] param = new String[]{"-style=LLVM", String.valueOf(filePath)};
                    MemoryCacheStream memoryCacheStream = new MemoryCacheStream();
                    MemoryCacheStream memoryCacheStream2 = new MemoryCacheStream();
                    File compilerDir = pythonFeatureFlags.compilerDir;
                    if (compilerDir == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("compilerDir");
                        throw null;
                    }
                    ProcessRunner.launch(garvira_absolute_path, param, compilerDir, pythonFeatureFlags.buildEnvironment(null), new FormatCallback(memoryCacheStream, binding, memoryCacheStream2));
                    return;

                }

                ToastUtils.showToastResId(i3 == -10001 ? R.string.code_format_c_env_not_install_tips : R.string.data_error_tip);
                return;
            case 7:
                CameraManager cameraManager = (CameraManager) target2;
                PreviewCallback previewCallback = (PreviewCallback) obj2;
                // One preview frame is requested; the camera manager drops the request unless the
                // camera exists and preview is running.
                cameraManager.requestPreviewFrame(previewCallback);
                return;
            case 8:
                LoadingLayout loadingLayout = (LoadingLayout) target2;
                LoadingTip loadingTip = (LoadingTip) obj2;
                int no_type = LoadingLayout.NO_TYPE;
                // A null layout or tip throws before any view changes.
                Intrinsics.checkNotNullParameter(loadingLayout, "this$0");
                Intrinsics.checkNotNullParameter(loadingTip, "$startLoadingParams");

                // The loading view is shown (the content hidden), then the tip is shown in it.
                loadingLayout.showLoadingView();
                loadingLayout.loadingComponent.showLoadingTip(loadingTip);
                return;
            case 9:
                LoadablePageLoadHandler this$0 = (LoadablePageLoadHandler) target2;
                LoadingTip loadingTip2 = (LoadingTip) obj2;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(loadingTip2, "$startLoadingParams");
                // Only the progress-at-top type uses the shared overlay view. Other types go to
                // needLoadComponent, and if that is null nothing is shown, yet the loading state
                // below is still updated.
                LoadingUiType loadingUiType = loadingTip2.loadingUiType;
                if (loadingUiType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                    // The overlay is added to contentContainer only once and fills it (-1 is
                    // MATCH_PARENT for both sizes). The content view is set to GONE while loading.
                    if (this$0.contentContainer.indexOfChild((View) this$0.viewLoadingComponent) == -1) {
                        this$0.contentContainer.addView((View) this$0.viewLoadingComponent, new FrameLayout.LayoutParams(-1, -1));
                    }
                    ((View) this$0.viewLoadingComponent).setVisibility(View.VISIBLE);
                    this$0.needLoadContentView.setVisibility(View.GONE);
                    this$0.viewLoadingComponent.showLoadingTip(loadingTip2);
                } else {
                    LoadingComponent loadingComponent = this$0.needLoadComponent;
                    if (loadingComponent != null) {
                        loadingComponent.showLoadingTip(loadingTip2);
                    }
                }
                // Records when loading started, that loading is active, and which UI type is
                // showing.
                this$0.lastLoadTime = System.currentTimeMillis();
                this$0.isLoading = true;
                this$0.loadingUiType = loadingUiType;
                return;
        }

        // Any type code without a case, including 0, lands here: the target is a text-read
        // listener and the payload is a file path.
        FileUtils.TextReadListener textReadListener = (FileUtils.TextReadListener) target2;
        String str = (String) obj2;
        int defaultFlag = FileUtils.DEFAULT_FLAG;
        // With a null listener the file is not read at all.
        if (textReadListener != null) {
            try {
                textReadListener.onSuccess(str, FileUtils.readTextFile(str));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("n", e.getMessage(), e);
                textReadListener.onFailure(str, e);
            }
        }
    }
}
