/*
 * Opens ProblemDetailsActivity for a programming problem when clicked, then calls
 * notifyAnswerChanged on the owner with the owner's answer.
 */
package app.course.content;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.ProgramProblem;
import com.prinovik.vide.problem_judge.ProblemDetailsActivity;
import com.prinovik.vide.problem_judge.problem.Problem;

import java.util.Map;

public final class ProgramProblemClickListener implements View.OnClickListener {

    public final ProgramProblemContentView owner;
    public final Problem problem;
    public final ProgramProblem programProblem;

    public ProgramProblemClickListener(ProgramProblemContentView owner, Problem problem, ProgramProblem programProblem) {
        this.owner = owner;
        this.problem = problem;
        this.programProblem = programProblem;
    }

    @Override
    public final void onClick(View v) {
        Context context = owner.getContext();
        int problemId = problem.id;
        Map data = programProblem.data;
        // The language is used only when stored as an Integer; e.g. 3 is passed on, while a string
        // "3" or a missing key yields the -1 sentinel.
        Integer languageValue = null;
        Object language;
        if (data == null) {
            language = null;
        } else {
            language = data.get("language");
        }
        if (language instanceof Integer) {
            languageValue = (Integer) language;
        }
        int languageCode;
        if (languageValue == null) {
            languageCode = -1;
        } else {
            languageCode = languageValue;
        }
        Intent intent = new Intent(context, ProblemDetailsActivity.class);
        intent.putExtra("problem_id", problemId);
        // With -1 no language extra is sent, so a stored value of -1 is omitted in the same way.
        if (languageCode != -1) {
            intent.putExtra("specific_language_code", languageCode);
        }
        context.startActivity(intent);
        // Runs after startActivity and passes the owner's getUserAnswer result, which is always
        // false.
        owner.notifyAnswerChanged(owner.getUserAnswer());
    }
}
