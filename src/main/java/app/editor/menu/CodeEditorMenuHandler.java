/*
 * Handles the code editor's floating-menu actions and uses the editor's Context as the host page
 * for dialogs, loading state and activity launches. openProject collects a Python project's source
 * paths. It then either runs the project at once through PythonProjectTask or sends it through the
 * install-tips flow. RunProgramTask later calls notifyHost and isContextValid on this same handler
 * before it starts an activity. The Context helpers return false or null, or do nothing, when the
 * Context is not the expected page type.
 */
package app.editor.menu;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;

import app.core2.ActivityTracker;
import app.garvira.DispatchRunnable;
import app.compile.CompilerInterpreterManager;
import app.compile.InstallStatus;
import app.compile.Language;
import app.editor.ui.CodeFileItem;
import app.editor4.Project;
import app.editor4.TkinterAwareProject;
import app.installer.CodeCompileHelper;
import app.loading.BasicActivityHost;
import app.loading.LoadablePageBase;
import app.loading2.LoadingCallback;
import app.pathinfo.PathInfoDialog;
import app.pathinfo.PathInfoView;
import share.CodeShareBiz;
import util.CollectionUtils;
import util.ThreadUtils;
import util.ToastUtils;

public final class CodeEditorMenuHandler
implements CodeEditorMenuLayout.MenuButtonClickListener {
    /**
     * Every Context lookup in this class goes through this editor.
     */
    public final CodesEditor editor;

    public CodeEditorMenuHandler(CodesEditor codesEditor) {
        this.editor = codesEditor;
    }

    /**
     * ProjectOpenListener calls this once an auto-save write finishes, whether the write succeeded
     * or failed. Paths are absolute and keep the order listSourceFiles returns; RunProgramTask
     * later treats the first one as the main file.
     */
    public static void openProject(CodeEditorMenuHandler codeEditorMenuHandler, TkinterAwareProject project) {
        ArrayList arrayList = new ArrayList<>();
        Iterator iterator = project.listSourceFiles().iterator();
        while (iterator.hasNext()) {
            arrayList.add(((File)iterator.next()).getAbsolutePath());
        }
        // With no source files there is nothing to run, so a DispatchRunnable is posted with zero
        // delay in place of the run task.
        if (CollectionUtils.isListEmpty(arrayList)) {
            ThreadUtils.postDelayed(new DispatchRunnable(9, codeEditorMenuHandler, project), 0);
        } else {
            // Host is null when the Context is not a LoadablePageBase, and it is passed to the
            // install-tips flow as is.
            LoadingCallback host = codeEditorMenuHandler.getHost();
            Language language = Language.LANGUAGE_PYTHON;
            PythonProjectTask pythonProjectTask = new PythonProjectTask(codeEditorMenuHandler, project, arrayList);
            CompilerInterpreterManager compilerInterpreterManager = CompilerInterpreterManager.Holder.INSTANCE;
            // bl and bl2 are handed to showMobileNetworkTips, while bl3 and bl4 decide the branch
            // below.
            boolean bl = compilerInterpreterManager.isReady(language);
            boolean bl2 = compilerInterpreterManager.needsUpdate(language);
            boolean bl3 = compilerInterpreterManager.isReady(language);
            boolean bl4 = compilerInterpreterManager.needsUpdate(language);
            // Run right away when the interpreter is usable, otherwise go through the install flow first
            if (bl3 && (!bl4 || CodeCompileHelper.envChecked)) {
                // Calling onSucceed directly reuses the path an install success takes and reports
                // HAS_INSTALLED.
                pythonProjectTask.onSucceed(language, InstallStatus.HAS_INSTALLED);
            } else {
                CodeCompileHelper.showMobileNetworkTips(host, pythonProjectTask, language, bl, bl2);
            }
        }
    }

    /**
     * Returns true only when the editor's Context is a BasicActivityHost that reports itself
     * valid; RunProgramTask and showInputDialog check this before opening UI.
     */
    public final boolean isContextValid() {
        Context context = this.getContext2();
        if (context instanceof BasicActivityHost) {
            return ((BasicActivityHost)context).isValid();
        }
        return false;
    }

    public final Context getContext2() {
        return this.editor.getContext();
    }

    /**
     * Returns the Context cast to LoadingCallback only when it is a LoadablePageBase, and null
     * otherwise; compileProject callers receive that null as is.
     */
    public final LoadingCallback getHost() {
        Context context = this.getContext2();
        if (context instanceof LoadablePageBase) {
            return (LoadingCallback)context;
        }
        return null;
    }

    /**
     * The FragmentManager comes from the activity held by ActivityTracker, not from the editor's
     * Context. If no file is selected, or the tracked activity is missing or is not a
     * FragmentActivity, a load-failed toast is shown instead.
     */
    public final void shareSelectedFile() {
        CodeFileItem codeFileItem = this.editor.getCurrentSelectedFileItem();
        ActivityTracker tracker = ActivityTracker.instance;
        Reference activityRef;
        Activity activity;
        if (tracker != null && (activityRef = tracker.activityRef) != null) {
            activity = (Activity)activityRef.get();
        } else {
            activity = null;
        }
        if (codeFileItem != null && activity instanceof FragmentActivity) {
            new CodeShareBiz(codeFileItem, this.editor, this.getHost())
                    .showShareDialog(((FragmentActivity)activity).getSupportFragmentManager());
        } else {
            ToastUtils.showToastResId(R.string.normal_load_failed_tips);
        }
    }

    /**
     * Does nothing unless the Context is a valid Activity. The presenter is bound to the project
     * before any text is set, because the optional initial text is run through that presenter's
     * format. A null string2 leaves the field as the dialog built it.
     */
    public final void showInputDialog(Project project, String string2) {
        Context context = this.getContext2();
        if (context instanceof Activity && this.isContextValid()) {
            PathInfoDialog pathInfoDialog = new PathInfoDialog(context);
            pathInfoDialog.view.presenter.bind(project);
            if (string2 != null) {
                PathInfoView pathInfoView = pathInfoDialog.view;
                pathInfoView.setText(pathInfoView.presenter.format(string2));
            }
            pathInfoDialog.show();
        }
    }

    /**
     * Hides the loading indicator on a LoadablePageBase host; RunProgramTask calls this first,
     * whether or not it then launches anything.
     */
    public final void notifyHost() {
        Context context = this.getContext2();
        if (context instanceof LoadablePageBase) {
            ((LoadablePageBase)context).hideLoading();
        }
    }
}
