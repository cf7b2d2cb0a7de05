/*
 * Runs one of eleven deferred jobs through a single Runnable: kind picks the branch and target is
 * the object that branch casts and acts on. The work ranges from a loop that reads language server
 * messages and hands each answer to the callback of its pending request, through waiting for the
 * language server process to exit and starting the reporting platform, to single UI steps such as
 * showing a dialog, hiding a view or building an image grid. Pairing a kind with a target of
 * another type throws ClassCastException at the cast. Any throwable from a branch leaves run as
 * the same object through sneakyThrow.
 */
package app.garvira;

import android.app.Activity;

import android.app.Application;
import android.content.Intent;

import com.prinovik.pycoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import app.codetemplate.CodeTemplateFragment;
import app.config.AppConfigs;
import app.config.ApkInfo;
import app.config.Logger;
import app.core.BaseActivity;
import app.dialog2.FeedbackDialog;
import app.editor.diagnostics.LspDiagnosticHandler;
import app.feedback.ui.DialogDismissListener;
import app.judge.view.ProblemSolveResultView;
import app.launch.LaunchScheduler;
import app.launch.LaunchStage;
import app.launch.ProcessType;
import app.lsp.PylspLauncher;
import app.lsp.client.LspRequest;
import app.lsp.client.RequestBodyWrapper;
import app.task.DataReporter;
import app.task.ReportPlatform;
import app.ui2.DisplayUtils;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import image.select.GridSpacingDecoration;
import image.select.ImageSelectAdapter;
import observer.AppConfig;
import util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Kinds 0 to 9 have their own branches; every other value, negatives included, runs the image grid
 * setup in the default branch.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;

    public BackgroundTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0: {
                    LspClient this$0 = (LspClient) this.target;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    // The flag is read at the top of each pass, so the loop ends at the first
                    // check after running becomes false.
                    while (this$0.running) {
                        try {
                            // With no input stream yet, the pass is skipped and the flag is
                            // checked again at once, with no wait in between.
                            if (this$0.inputStream == null) {
                                continue;
                            }
                            // A null message is logged when logging is on and then ignored.
                            LspRequest lspRequest = this$0.readResponse();
                            if (this$0.logEnabled) {
                                Logger.logDebug("LSPClient", Intrinsics.stringPlus("readResponse = ", lspRequest));
                            }
                            if (lspRequest == null) {
                                continue;
                            }
                            // Responses are matched to their request by id, and notifications go
                            // to dispatchResponse. A message that is neither is dropped.
                            if (lspRequest.response.isResponse()) {
                                int id = lspRequest.response.getId();
                                RequestBodyWrapper requestBodyWrapper = this$0.pendingRequests.get(id);
                                // Without a stored wrapper or callback no callback runs, but the
                                // id is still removed below.
                                if (requestBodyWrapper != null && requestBodyWrapper.callback != null) {
                                    // A successful response goes to onCompletionReceived and a
                                    // failed one to onRequestFailed. Both get the stored wrapper,
                                    // so the callback can tell which request was answered.
                                    if (lspRequest.response.responseIsSucceed()) {
                                        AppConfig completionObserver = requestBodyWrapper.callback;
                                        Intrinsics.checkNotNull(completionObserver);
                                        completionObserver.onCompletionReceived(requestBodyWrapper, lspRequest);
                                    } else {
                                        AppConfig completionObserver = requestBodyWrapper.callback;
                                        Intrinsics.checkNotNull(completionObserver);
                                        completionObserver.onRequestFailed(requestBodyWrapper, lspRequest);
                                    }
                                }
                                // The entry is removed after the callback, so a later message with
                                // the same id finds no wrapper and reaches no callback.
                                this$0.pendingRequests.remove(Integer.valueOf(id));
                            } else if (lspRequest.response.isNotification()) {
                                this$0.dispatchResponse(lspRequest);
                            }
                        } catch (Throwable error) {
                            if (this$0.logEnabled) {
                                Logger.logError(error);
                            }
                        }
                    }
                    return;
                }
                case 1: {
                    PylspLauncher launcher = (PylspLauncher) this.target;
                    Intrinsics.checkNotNullParameter(launcher, "this$0");
                    // Blocks this thread until the process exits, logs its exit code, then clears
                    // the field. With no process it returns at once.
                    if (launcher.process != null) {
                        Process process = launcher.process;
                        Intrinsics.checkNotNull(process);
                        // An interrupt raises InterruptedException here, which leaves run through
                        // sneakyThrow before the field is cleared.
                        int waitFor = process.waitFor();
                        Logger.logDebug("PythonLSPClient", Intrinsics.stringPlus("exit code = ", Integer.valueOf(waitFor)));
                        launcher.process = null;
                        return;
                    }
                    return;
                }
                case 2: {
                    BaseActivity activity = (BaseActivity) this.target;
                    int hookFlag = BaseActivity.ZERO_ID;
                    Objects.requireNonNull(activity);
                    Map<ProcessType, String> processNames = LaunchScheduler.processNames;
                    // Runs the scheduler's tasks for the stage after the privacy agreement, with
                    // the activity passed as their context.
                    LaunchScheduler.runWorkTimeTasks2(activity, LaunchStage.AFTER_AGREE_PRIVACY);
                    return;
                }
                case 3: {
                    CodeTemplateFragment fragment = (CodeTemplateFragment) this.target;
                    int defaultPosition = CodeTemplateFragment.DEFAULT_POSITION;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Hands a TaskRunnable of kind 2 for the same fragment to
                    // ThreadUtils.postDelayed with no delay instead of running it inside this
                    // call.
                    ThreadUtils.postDelayed(new TaskRunnable(2, fragment), 0);
                    return;
                }
                case 4: {
                    FeedbackActivity activity = (FeedbackActivity) this.target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    FeedbackDialog feedbackDialog = new FeedbackDialog(activity);
                    // The dismiss listener gets the activity, so closing the dialog can act on it.
                    feedbackDialog.callback = new DialogDismissListener(activity);
                    String string = m_2.getString(R.string.feedback_send_succeed_tips);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(\n             …                        )");
                    feedbackDialog.contentView.messageView.setText(string);
                    feedbackDialog.show();
                    return;
                }
                case 5: {
                    Application application = (Application) this.target;
                    Intrinsics.checkNotNullParameter(application, "$this_apply");
                    String currentPlatformName = DataReporter.platformName;
                    ApkInfo channelInfo = AppConfigs.apkInfo;
                    // The channel name is read before clearCache, so the value used below is the
                    // one held before the cache was cleared.
                    String channelId = channelInfo.getChannelName();
                    channelInfo.clearCache();
                    Intrinsics.checkNotNullParameter(channelId, "channelId");
                    // Setup runs only while reporting is off; enabled is set at the end, so a
                    // later run skips straight to the tags.
                    if (!DataReporter.enabled) {
                        Logger.logDebug("DataReporter",
                                "init() called with: platformName = UMeng, context = " + application
                                + ", appId = YOUR_UMENG_APP_KEY, channelId = " + channelId + ", isDebug = false");
                        DataReporter.platformName = "UMeng";
                        // platformName is set before the lookup. If no platform is registered
                        // under that name, init is skipped, but reporting is still marked enabled.
                        ReportPlatform reportPlatform = (ReportPlatform) DataReporter.platforms.get("UMeng");
                        if (reportPlatform != null) {
                            reportPlatform.init(application, channelId);
                        }
                        DataReporter.enabled = true;
                    }
                    // Runs every time, enabled or not: each device info entry is written into the
                    // shared tags map as a string, and a key already there is overwritten.
                    for (Map.Entry entry : (Set<Map.Entry>) m_2.deviceInfo().entrySet()) {
                        ((HashMap) DataReporter.tags).put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    return;
                }
                case 6: {
                    ProblemSolveResultView resultView = (ProblemSolveResultView) this.target;
                    int viewType = ProblemSolveResultView.VIEW_TYPE;
                    Intrinsics.checkNotNullParameter(resultView, "this$0");
                    // 0 is View.VISIBLE, so the button is shown.
                    resultView.iKnowBtn.setVisibility(0);
                    return;
                }
                case 7: {
                    CodeEditorMenuLayout menuLayout = (CodeEditorMenuLayout) this.target;
                    int defaultState = CodeEditorMenuLayout.DEFAULT_STATE;
                    menuLayout.setOpenMenuIvVisible(false);
                    return;
                }
                case 8: {
                    LspDiagnosticHandler diagnosticHandler = (LspDiagnosticHandler) this.target;
                    Intrinsics.checkNotNullParameter(diagnosticHandler, "this$0");
                    // 8 is View.GONE, so the grammar indicator is hidden and takes no layout
                    // space.
                    diagnosticHandler.codeEditor.getCodeGrammarIndicateView().setVisibility(8);
                    return;
                }
                case 9: {
                    Activity handler = (Activity) this.target;
                    // getClass throws NullPointerException on a null target before any result is
                    // set.
                    handler.getClass();
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("TIMEOUT", true);
                    // Result code 0 is Activity.RESULT_CANCELED. The intent carries the scan
                    // action and TIMEOUT set to true, and the activity then closes.
                    handler.setResult(0, intent);
                    handler.finish();
                    return;
                }
                default: {
                    MultiImageSelectActivity activity = (MultiImageSelectActivity) this.target;
                    int spanCount = activity.imageRecyclerView.getSpanCount();
                    // Each cell gets the screen width minus the gaps between columns, split
                    // evenly. Example: width 1080, margin 12 and 3 columns give (1080 - 24) / 3 =
                    // 352; integer division drops any remainder. One column gives the full width,
                    // and zero columns throw ArithmeticException.
                    int itemSpace = (DisplayUtils.getScreenWidth() - (activity.itemMarginStart * (spanCount - 1))) / spanCount;
                    ImageSelectAdapter imageAdapter = new ImageSelectAdapter(activity.imageList, itemSpace, activity.maxSelectedCount, activity, activity.imageRecyclerView);
                    activity.imageAdapter = imageAdapter;
                    activity.imageRecyclerView.setAdapter(imageAdapter);
                    // The selection listener is attached only after the adapter has been set on
                    // the view.
                    activity.imageAdapter.selectListener = activity.adapterListener;
                    // The decoration gets the margin minus each column's share of the gaps. With
                    // margin 12 and 3 columns that is 12 - 24 / 3 = 4.
                    activity.imageRecyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, activity.itemMarginStart - ((activity.itemMarginStart * (spanCount - 1)) / spanCount), activity.itemMarginEnd));
                    activity.showImagesForDir("所有图片");
                    // Loads the images for the directory named here first, then refreshSelection
                    // updates the selection state for that list.
                    activity.refreshSelection();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // The throw is written on the call so the compiler sees this branch end; sneakyThrow
            // always throws before returning.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as the InterruptedException of Process.waitFor without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so any throwable, checked or not, is
        // thrown as is, and the method never returns normally.
        throw (T) thrown;
    }
}
