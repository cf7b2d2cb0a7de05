/*
 * Lets a view take a listener that is told when its answer of type A changes.
 */
package app.course.content;

public interface UserAnswerChangeable<A> {

    void setUserAnswerChangedListener(UserAnswerChangedListener<A> listener);

}
