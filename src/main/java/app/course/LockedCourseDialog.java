/*
 * Cancelable dialog telling the user that a course is locked. Its content is a
 * LockedCourseDialogContent, and that view's button only dismisses the dialog. The title comes
 * from a string resource. The content padding is zero, so the body text view's own padding sets
 * the spacing.
 */
package app.course;

import android.content.Context;
import android.view.View;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import app.dialog2.BaseDialog;

import com.prinovik.pycoding.R;

import dialog.ButtonDialogView;
import dialog.OnButtonClickListener;

public final class LockedCourseDialog extends BaseDialog<LockedCourseDialog> {
    public LockedCourseDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    @Override
    public final View createContent() {
        Context context = getContext();
        ButtonDialogView lockedCourseDialogContent = new LockedCourseDialogContent(context);
        lockedCourseDialogContent.setBtnClickListener(new OnButtonClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkNotNullParameter(view, "btn");
                // Dismissing is the only action the button takes, so nothing else is notified.
                LockedCourseDialog.this.dismiss();
            }
        });
        return lockedCourseDialogContent;
    }

    @Override
    public final CharSequence getTitleText() {
        return m_2.getString(R.string.course_locked_dialog_title);
    }

    @Override
    public final int getContentPadding() {
        return 0;
    }
}
