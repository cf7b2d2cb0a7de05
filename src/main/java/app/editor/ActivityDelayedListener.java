/*
 * Reacts to each editor event by posting a new TaskRunner of kind 1, bound to the held activity,
 * through ThreadUtils.postDelayed with a delay of 500, so the event itself passes no data on.
 */
package app.editor;

import app.codetemplate.TaskRunner;

import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import util.ThreadUtils;

public final class ActivityDelayedListener implements CodesEditor.OnEditorEventListener {

    public final SingleCodeEditorActivity activity;

    public ActivityDelayedListener(final SingleCodeEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEditorEvent() {
        final var activity = this.activity;
        ThreadUtils.postDelayed(
            new TaskRunner(1, activity)
            ,500
        );
    }
}
