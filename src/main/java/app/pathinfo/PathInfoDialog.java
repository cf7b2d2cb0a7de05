/*
 * Dialog that shows a PathInfoView inside a scroll view under a fixed title. The button listener
 * is set in the constructor, and every response only closes the dialog.
 */
package app.pathinfo;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import c9.m_2;

import com.prinovik.pycoding.R;

import app.dialog.ButtonDialog;
import app.dialog.ButtonListener;

/**
 * Dialog with the output of a compile or run that did not succeed (PathInfoView), closed by its
 * one button.
 */
public final class PathInfoDialog extends ButtonDialog<PathInfoDialog> {
    public final PathInfoView view;

    public PathInfoDialog(Context context) {
        super(context);
        view = new PathInfoView(context);
        // Both responses only dismiss, because the dialog reports output and has nothing to
        // confirm or undo.
        listener = new ButtonListener<PathInfoDialog>() {
            @Override
            public void onNegative(PathInfoDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositive(PathInfoDialog dialog) {
                dialog.dismiss();
            }
        };
    }

    @Override
    public CharSequence getTitleText() {
        return m_2.getString(R.string.path_info_dialog_title);
    }

    @Override
    public View createBody() {
        // The scroll view lets output longer than the dialog be read in full.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(view);
        return scrollView;
    }

    @Override
    public View createNegativeButton() {
        // No negative button view is supplied, so the positive button is the one left to close the
        // dialog.
        return null;
    }
}
