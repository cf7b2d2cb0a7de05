/*
 * Callback that receives a view's newest user answer, typed as A.
 */
package app.course.content;

public interface UserAnswerChangedListener<A> {

    void onChanged(A userAnswer);

}
