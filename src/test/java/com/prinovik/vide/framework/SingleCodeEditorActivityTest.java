/*
 * Starts the single-file code editor the way other screens do, through its Launcher with a
 * language code and source text, then builds the activity from the intent that was captured. It
 * accepts the privacy consent and checks that the editor holds exactly that text as one Python
 * file.
 */
package com.prinovik.vide.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;

import app.compile.Language;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleCodeEditorActivityTest {

    @Before
    public void setUp() {
        // Frames then run only as the clock moves on, so idling the main looper does not keep
        // drawing frames.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void codeTextOpensAsOneFileOfItsLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        SingleCodeEditorActivity.Launcher.start(Language.LANGUAGE_PYTHON.languageCode, app, "print(1)\n");
        // The Launcher only sends an intent, which Robolectric records instead of opening, so the
        // test builds the activity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        SingleCodeEditorActivity activity = Robolectric.buildActivity(SingleCodeEditorActivity.class, intent).setup().get();
        agree();
        assertEquals("print(1)\n", activity.codeEditor.getCodes());
        assertEquals(Language.LANGUAGE_PYTHON, activity.codeEditor.currentLanguage);
        // The source becomes a single file in the editor's file list.
        assertEquals(1, activity.codeEditor.fileAdapter.items.size());
        assertTrue(activity.codeEditor.getCurrentSelectedFilePath().endsWith(".py"));
    }

    /**
     * Unlike the other screens' helpers, this one fails when no consent dialog is showing, so
     * every editor launch here must raise it.
     */
    static void agree() {
        UserSteps.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Matches the button by its localized agree text.
        UserSteps.find(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.privacy_agreement_agree)).performClick();
        UserSteps.idle();
    }
}
