package problem.ui;

import android.view.View;

import app.garvira.DispatchTask;
import app.compile.CompileTask;
import app.compile.Language;
import app.dialog.ButtonListener;
import app.editor4.CProject;
import app.editor4.CppProject;
import app.editor4.JavaProject;
import app.editor4.Project;
import app.editor4.TkinterAwareProject;
import app.installer.CodeCompileHelper;
import app.dialog.CallbackDialog;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import dialog.ButtonDialogView;
import dialog.OnButtonClickListener;

import util.ToastUtils;

public final class ProblemSolveClickListener implements View.OnClickListener {
    /**
     * Selects both the behaviour and the type that target is cast to.
     */
    public final int mode;
    public final Object target;

    public ProblemSolveClickListener(int mode, Object parent) {
        this.mode = mode;
        this.target = parent;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                final ProblemSolveFragment problemSolveFragment = (ProblemSolveFragment) this.target;
                int defaultIndex = ProblemSolveFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(problemSolveFragment, "this$0");
                // ProblemSolveRunnable mode 0 sets this field; if it is still null, the click
                // throws an uninitialized-property exception.
                final CodesEditor tempCodeEditor = problemSolveFragment.tempCodeEditor;
                CompileTask compileTask = null;
                if (tempCodeEditor != null) {
                    final Project project = tempCodeEditor.getCodeProject();
                    // Without a project, only an error toast is shown and nothing is submitted.
                    if (project == null) {
                        ToastUtils.showToastResId(R.string.data_error_tip);
                    } else {
                        final Language language = project.getLanguage();
                        // throws when the project has no language
                        language.getClass();
                        if (language == Language.LANGUAGE_PYTHON) {
                            // Other Python project types take neither branch, so the click starts
                            // nothing for them.
                            if (project instanceof TkinterAwareProject) {
                                // The result dialog comes first: the judge thread waits for its view.
                                new ProblemSolveRunnable(problemSolveFragment, 1).run();
                                problemSolveFragment.judgeExecutor.execute(new DispatchTask(5, problemSolveFragment, project));
                            }
                        } else {
                            // Each project type is paired with its own handler: C with
                            // RunTaskHandler, C++ with SubmitTaskHandler, Java with
                            // CompileTaskHandler. Any other language leaves compileTask null.
                            if (project instanceof CProject) {
                                compileTask = ((CProject) project).createCompileTask(new RunTaskHandler(problemSolveFragment, project));
                            } else if (project instanceof CppProject) {
                                compileTask = ((CppProject) project).createCompileTask(new SubmitTaskHandler(problemSolveFragment, project));
                            } else if (project instanceof JavaProject) {
                                compileTask = ((JavaProject) project).createCompileTask(new CompileTaskHandler(problemSolveFragment, project));
                            }
                            // The result dialog is shown and compilation started only when a task
                            // was created.
                            if (compileTask != null) {
                                // The result dialog comes first: the judge thread waits for its view.
                                new ProblemSolveRunnable(problemSolveFragment, 1).run();
                                CodeCompileHelper.prepareAndCompile(problemSolveFragment, compileTask);
                            }
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tempCodeEditor");
                    throw null;
                }
                break;
            case 1:
                final CallbackDialog parent2 = (CallbackDialog) this.target;
                Intrinsics.checkNotNullParameter(parent2, "this$0");
                final ButtonListener callback4;
                // A dialog with no listener ignores the click.
                if ((callback4 = parent2.listener) != null) {
                    callback4.onNegative(parent2);
                }
                break;

            default:
                final ButtonDialogView dialogView = (ButtonDialogView) this.target;
                Intrinsics.checkNotNullParameter(dialogView, "this$0");

                final OnButtonClickListener listener = dialogView.getBtnClickListener();
                // A view with no button listener ignores the click.
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    listener.onClick(v);
                }
                break;
        }
    }
}
