/*
 * Runs one of two steps for ProblemSolveFragment, chosen by mode. Mode 0 sets up the solve page:
 * it creates SolveSettings, finds the code editor in rootView and picks the starting language. It
 * then loads that language's files through the fragment's LanguageChangeListener, subscribes the
 * listener to later language changes, wires the submit button and ends the loading state. Any
 * other mode shows the judge result dialog, which ProblemSolveClickListener runs just before
 * starting a judge.
 */
package problem.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.compile.Language;
import app.loading2.LoadFailedType;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.SingleTempCodeProjectEditor;

import editor.settings.GlobalSettings;

import prefs.SolveSettings;

public final class ProblemSolveRunnable implements Runnable {
    public final int mode;
    public final ProblemSolveFragment owner;

    public ProblemSolveRunnable(ProblemSolveFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                int flag = ProblemSolveFragment.defaultFlag;
                ProblemSolveFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final FragmentActivity activity = fragment.getActivity();
                // The settings and editor need an activity, so without one the page is marked as
                // failed with a data error.
                if (activity == null) {
                    fragment.loadFailed(LoadFailedType.DATA_ERROR);
                } else {
                    fragment.solveSettings = new SolveSettings(activity);
                    final View v = fragment.rootView;
                    final SingleTempCodeProjectEditor view;
                    if (v == null) {
                        view = null;
                    } else {
                        view = v.findViewById(R.id.problem_solve_code_editor);
                    }
                    // If rootView or the editor view is missing, none of the setup below runs.
                    if (view != null) {
                        fragment.tempCodeEditor = view;
                        view.setCodeEditorCanScrollHorizontally(false);
                        // The argument defaults to -1 when absent, and missing arguments also
                        // leave -1, meaning no language was requested.
                        Integer n1 = null;
                        if (fragment.getArguments() != null) {
                            n1 = fragment.getArguments().getInt("specific_language_code", -1);
                        }
                        int specificLanguageCode = n1 == null ? -1 : n1;
                        final Language language;
                        if (specificLanguageCode == -1) {
                            final GlobalSettings globalSettings = GlobalSettings.INSTANCE;
                            final int languageCode = Language.defaultLanguage.languageCode;
                            // With no requested language, the stored last-used language is read,
                            // and the default language's code is passed in as its default.
                            specificLanguageCode = globalSettings.getIntValue2(languageCode, "problem_solve_last_used_language");
                        }
                        language = Language.fromType(specificLanguageCode);
                        ProblemSolveFragment.LanguageChangeListener languageChangeListener = fragment.languageChangeListener;
                        Intrinsics.checkNotNullExpressionValue(language, "initLanguage");
                        // The first language's files are loaded by this direct call, because the
                        // listener is only registered for change events afterwards.
                        languageChangeListener.loadLanguageFiles(language);
                        final CodesEditor codesEditor = fragment.tempCodeEditor;
                        if (codesEditor != null) {
                            codesEditor.languageEvent.addListener(fragment.languageChangeListener);
                            final View view2 = fragment.rootView;
                            if (view2 != null) {
                                final View viewById = view2.findViewById(R.id.problem_solve_commit_solution_iv);
                                if (viewById != null) {
                                    // The submit button is wired only after tempCodeEditor is set,
                                    // which ProblemSolveClickListener mode 0 reads on every click.
                                    viewById.setOnClickListener(new ProblemSolveClickListener(0, fragment));
                                }
                            }
                            // Loading ends only after every setup step above has completed.
                            fragment.finishLoading();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tempCodeEditor");
                            throw null;
                        }
                    }
                }
                break;

            default:
                ProblemSolveFragment solveFragment = owner;
                int defaultFlag = ProblemSolveFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(solveFragment, "this$0");
                // The tag names this dialog within the child fragment manager.
                solveFragment.judgeHolder.show(solveFragment.getChildFragmentManager(), "ProblemSolveFragment_PROBLEM_SOLVE_RESULT_DIALOG");
                break;
        }
    }
}
