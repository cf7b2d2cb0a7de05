/*
 * Base for course cards that collect a user answer. Subclasses supply getUserAnswer and call
 * notifyAnswerChanged whenever the answer changes. That call forwards the answer to the single
 * registered listener, and the card itself serves as the item view.
 */
package app.course.content;

import android.content.Context;
import android.view.View;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import kotlin.jvm.internal.Intrinsics;

public abstract class AnswerCardView<A, D extends BaseCourseMetadata> extends CourseCardView<D> implements UserAnswerChangeable<A> {

    /**
     * Null until setUserAnswerChangedListener runs; the setter rejects null, so once a listener is
     * set it cannot be cleared through the setter.
     */
    public UserAnswerChangedListener<A> answerChangedListener;

    public abstract A getUserAnswer();

    public AnswerCardView(Context context) {
        super(context);
    }

    public final UserAnswerChangedListener<A> getUserAnswerChangedListener() {
        return answerChangedListener;
    }

    @Override
    public void setUserAnswerChangedListener(UserAnswerChangedListener<A> userAnswerChangedListener) {
        Intrinsics.checkNotNullParameter(userAnswerChangedListener, "userAnswerChangedListener");
        this.answerChangedListener = userAnswerChangedListener;
    }

    /**
     * The answer must be non-null or the Kotlin check throws; with no listener registered, the
     * change is silently dropped.
     */
    public final void notifyAnswerChanged(A answer) {
        Intrinsics.checkNotNullParameter(answer, "newestAnswer");
        UserAnswerChangedListener<A> userAnswerChangedListener = answerChangedListener;
        if (userAnswerChangedListener == null) {
            return;
        }
        userAnswerChangedListener.onChanged(answer);
    }

    @Override
    public View getItemView() {
        return this;
    }

}
