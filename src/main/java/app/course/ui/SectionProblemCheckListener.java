/*
 * Handles the buttons of a problem page's check view. Submit compares the fragment's latest answer
 * with the problem's answer, sets the tip text and icon for a pass or a fail, and slides the
 * result view in. Continuing after a correct answer reports the page to the navigation listener,
 * the same way a content page's finish button does.
 */
package app.course.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseProblemMetadata;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

import android.animation.AnimatorListenerAdapter;
import kotlin.random.Random;

public final class SectionProblemCheckListener implements SectionProblemCheckView.ProblemCheckListener {
    public final ProblemSectionFragment owner;

    public SectionProblemCheckListener(ProblemSectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCorrect(@NonNull View btn) {
        BaseSectionFragment f = owner;
        SectionNavigationListener callback = f.navigationListener;
        if (null != callback) {
            // Uses this page's section id and index, the same as a finished content page.
            callback.onNavigate(f.localSectionId, f.pageContentIndex);
        }
    }

    @Override
    public void onRetry(@NonNull View btn) {

    }

    @Override
    public void onSubmit(@NonNull View btn) {
        SectionProblemCheckView resultView;
        ProblemSectionFragment target = owner;
        if (target.problemMetadata != null) {
            Object userAnswer = target.userAnswer;
            Object answer = target.problemMetadata.getAnswer();
            // No result appears when a checker exists, the answer is non-null and isEqual returns
            // false. A null answer or no checker always goes on to show a result.
            boolean shouldShowResult = answer == null || target.problemMetadata.checker == null || target.problemMetadata.checker.isEqual(userAnswer, answer);
            if (shouldShowResult) {
                resultView = target.sectionProblemCheckView;
                // A missing check view is thrown as an uninitialized property.
                if (resultView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sectionProblemCheckView");
                    throw null;
                }
                // No answer yet counts as wrong without asking the metadata.
                boolean correct = userAnswer != null;
                if (correct) {
                    BaseProblemMetadata<Object> metadata = target.problemMetadata;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(metadata);
                    kotlin.jvm.internal.Intrinsics.checkNotNull(userAnswer);
                    Object answer1 = metadata.getAnswer();
                    // When there is no answer to compare against, a non-null user answer stays
                    // correct.
                    if (answer1 != null) {
                        correct = metadata.isAnswerCorrect(userAnswer, answer1);
                        BaseProblemMetadata.AnswerChecker answerChecker = metadata.checker;
                        if (answerChecker != null) {
                            answerChecker.showResult(userAnswer, answer1, correct);
                        }
                    }
                }

                AnimatorListenerAdapter listener;
                // A correct answer gets the page-finish animation listener; a wrong one gets the
                // try-again listener.
                if (correct) {
                    resultView.wrongAnswerTips.setText(ProblemTips.passedTips);
                    resultView.icon.setImageDrawable(c9.m_2.getDrawable(R.drawable.ic_course_problem_answer_correct));
                    listener = new PageFinishAnimationListener(resultView);
                } else {
                    Random.Default picker = Random.Default;
                    String[] notPassTips = ProblemTips.notPassTips;
                    // nextInt picks an index from 0 to length - 1; with three tips it returns 0, 1
                    // or 2.
                    int index = picker.nextInt(notPassTips.length);
                    resultView.wrongAnswerTips.setText(notPassTips[index]);
                    resultView.icon.setImageDrawable(c9.m_2.getDrawable(R.drawable.ic_course_problem_answer_wrong));
                    listener = new TryAgainAnimationListener(resultView);
                }
                // The result view enters from the top over 200 ms.
                resultView.animationWrapper.showWithTopToBottomAnimation(200L, listener);

            }
        } else {
            BaseProblemMetadata<Object> metadata = target.problemMetadata;
            if (metadata == null) {
                return;
            }
            Boolean userAnswer2 = true;
            kotlin.jvm.internal.Intrinsics.checkNotNull(metadata);
            Object answer2 = metadata.getAnswer();
            if (answer2 != null) {
                boolean correct = metadata.isAnswerCorrect(userAnswer2, answer2);
                BaseProblemMetadata.AnswerChecker answerChecker = metadata.checker;
                if (answerChecker != null) {
                    answerChecker.showResult(userAnswer2, answer2, correct);
                }
            }
        }
    }
}
