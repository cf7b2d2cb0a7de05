/*
 * Each kind works on its own kind of object: template loading, editor and panel actions, code
 * sharing, completer setup, file-pick failure, pending-task triggering, camera image saving,
 * loading UI and image errors. Kinds 0 to 9 have their own branches, and every other value takes
 * the default branch, which shows a LoadingImageView's error drawable. A TaskRunner must therefore
 * be created with the kind matching its target's type, or run throws ClassCastException.
 */
package app.codetemplate;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core2.ActivityTracker;
import app.core2.BasicApplication;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import app.garvira.BackgroundTask;
import app.garvira.TaskRunnable;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import app.completion2.BasicCodeCompleter;

import app.config.Logger;

import app.course.ui.SubmitAnimationListener;

import app.dialog2.ContactFragment;

import app.editor3.CodeEditorView2;

import imageloader.LoadingImageView;

import loader.PendingTask;

import app.loading2.LoadablePageLoadHandler;
import app.loading2.LoadingUiType;

import app.common.ShareResult;

import share.CodeShareBiz;
import share.OpenWechatBar;
import share.ShareImageClickAction;

import util.FileUtils;
import util.ToastUtils;

import java.io.FileNotFoundException;
import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicInteger;

// Shared Runnable; the target object and the work done depend on kind.
public final class TaskRunner implements Runnable {

    /**
     * Any value outside 0 to 9 falls to the default branch.
     */
    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object outer) {
        this.kind = kind;
        this.target = outer;
    }

    @Override
    public final void run() {
        int branch = kind;

        switch (branch) {
            case 0: {
                // Kind 0 shows the fragment's loading state, then runs a BackgroundTask of kind 3
                // for it: inline if the template manager is already initialized, otherwise through
                // the manager's executor.
                CodeTemplateFragment thisFragment = (CodeTemplateFragment) target;
                int defaultPos = CodeTemplateFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(thisFragment, "this$0");

                thisFragment.showDefaultStartLoading();

                CodeTemplateManager manager = CodeTemplateManager.lock;
                BackgroundTask task = new BackgroundTask(3, thisFragment);
                if (CodeTemplateManager.initialized) {
                    task.run();
                } else {
                    CodeTemplateManager.executor.execute(task);
                }
                return;
            }
            case 1: {
                SingleCodeEditorActivity self = (SingleCodeEditorActivity) target;
                int unused = SingleCodeEditorActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(self, "this$0");
                CodesEditor editor = self.codeEditor;
                // Throws if the activity's editor has not been assigned yet.
                if (editor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("singleCodeEditor");
                    throw null;
                }
                // Clicks the float menu's run button so its own click handler does the work.
                editor.getCodeEditorFloatMenu().menuLayout.runButton.performClick();
                return;
            }
            case 2: {
                SectionProblemCheckView thisView = (SectionProblemCheckView) target;
                int unused = SectionProblemCheckView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(thisView, "this$0");

                SubmitAnimationListener anim = new SubmitAnimationListener(thisView);
                // Kind 2 starts the bottom-to-top dismiss animation with zero delay, and the
                // listener is built around the same view.
                thisView.animationWrapper.dismissWithBottomToTopAnimation(0L, anim);
                return;
            }
            case 3: {
                CodeShareBiz biz = (CodeShareBiz) target;
                Intrinsics.checkNotNullParameter(biz, "this$0");

                // Kind 3 needs the tracked current activity; the tracker, its reference or the
                // referenced activity may each be null, and any of these ends in the else branch
                // below.
                ActivityTracker tracker = ActivityTracker.instance;
                Activity activity = null;
                if (tracker != null) {
                    Reference ref = tracker.activityRef;
                    if (ref != null) {
                        activity = (Activity) ref.get();
                    }
                }

                FragmentActivity fragmentActivity = null;
                if (activity instanceof FragmentActivity) {
                    fragmentActivity = (FragmentActivity) activity;
                }

                FragmentManager fm = null;
                if (fragmentActivity != null) {
                    fm = fragmentActivity.getSupportFragmentManager();
                }

                // A panel can only be shown through a FragmentActivity's manager; without one, a
                // toast is shown and the share is still reported to the callback as succeeded,
                // with an empty ShareResult.
                if (fm != null) {
                    ContactFragment panel = new ContactFragment();
                    String tip = m_2.getString(R.string.share_code_image_save_local_tips);

                    // The panel view may not exist yet; then the values are kept for later.
                    OpenWechatBar wechatBar = panel.contactView;
                    if (wechatBar != null) {
                        wechatBar.setTextContent(tip);
                    } else {
                        panel.textContent = tip;
                    }

                    ShareImageClickAction action = new ShareImageClickAction(biz, panel);
                    OpenWechatBar wechatBar2 = panel.contactView;
                    if (wechatBar2 != null) {
                        wechatBar2.setOpenWechatAction(action);
                    } else {
                        panel.wechatAction = action;
                    }

                    panel.show(fm, "CodeItemShareBiz-OpenWechatPanelFragment");
                } else {
                    ToastUtils.showToastResId(R.string.send_image_to_wechat_tips);

                    biz.shareResultCallback.onShareSucceed(
                        new ShareResult()
                    );
                }
                return;
            }
            case 4: {
                BasicCodeCompleter completer = (BasicCodeCompleter) target;
                AtomicInteger taskIdCounter = BasicCodeCompleter.taskIdCounter;
                // getClass on a null completer throws NullPointerException before it is configured
                // with the application instance.
                completer.getClass();
                completer.onConfigure(BasicApplication.instance);
                return;
            }
            case 5: {
                // Kind 5 scrolls the editor view to its cursor.
                CodeEditorView2.scrollToCursor((CodeEditorView2) target);
                return;
            }
            case 6: {
                LocalCodeFilePickActivity self = (LocalCodeFilePickActivity) target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // Kind 6 ends the file picker's loading state and reports that the preview failed.
                self.hideLoading();
                ToastUtils.showToastResId(R.string.local_code_file_preview_failed_tips);
                return;
            }
            case 7: {
                PendingTask.Trigger holder = (PendingTask.Trigger) target;
                PendingTask thisA = holder.outer;
                // The flag is cleared before execute, so the task is no longer marked as scheduled
                // while it runs.
                thisA.scheduled = false;
                thisA.execute();
                return;
            }
            case 8: {
                MultiImageSelectActivity self = (MultiImageSelectActivity) target;
                int unused = MultiImageSelectActivity.DEFAULT_VALUE;
                self.getClass();

                try {
                    ContentResolver cr = self.getContentResolver();
                    String path = self.cameraImagePath;
                    String name = FileUtils.getFileName(path);
                    // Copies the camera file at cameraImagePath into the media store under its
                    // file name; a missing file only prints a stack trace, and the code below
                    // still runs.
                    MediaStore.Images.Media.insertImage(cr, path, name, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // Asks the media scanner to scan cameraUri, then posts a TaskRunnable of kind 11
                // to the UI thread.
                Intent broadcastIntent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    self.cameraUri);
                self.sendBroadcast(broadcastIntent);
                self.runOnUiThread(new TaskRunnable(11, self));
                return;
            }
            case 9: {
                LoadablePageLoadHandler handler = (LoadablePageLoadHandler) target;
                Intrinsics.checkNotNullParameter(handler, "this$0");
                LoadingUiType ui = handler.loadingUiType;
                // Kind 9 finishes the loading UI only if a loading UI type was set; otherwise
                // nothing happens.
                if (ui != null) {
                    handler.showFinishLoading2(ui);
                }
                return;
            }
            default: {
                // Reached by every kind other than 0 to 9.
                LoadingImageView view = (LoadingImageView) target;
                view.setImageDrawable(view.errorDrawable);
                return;
            }
        }
    }
}
