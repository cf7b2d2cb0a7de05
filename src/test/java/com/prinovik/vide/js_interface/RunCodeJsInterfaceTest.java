/*
 * Sends a web page's "run" payload to the shared RunCodeJsInterface and reads what Robolectric
 * recorded. A good payload must start the single-file editor with the language as the int extra
 * "code_language" and the rest as "code_content". Each malformed payload must show exactly one
 * data-error toast and start nothing.
 */
package com.prinovik.vide.js_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.SingleCodeEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.compile.Language;

/** A web page's "run" call: "language code\nsource" opens the source in the single-file editor. */
@RunWith(RobolectricTestRunner.class)
public class RunCodeJsInterfaceTest {

    @Test
    public void runCodeOpensTheEditorWithTheSourceAndRejectsBadData() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the first newline splits the payload: "print(1)\nprint(2)" stays whole as the
        // source.
        RunCodeJsInterface.INSTANCE.runCode(Language.LANGUAGE_PYTHON.languageCode + "\nprint(1)\nprint(2)");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleCodeEditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Language.LANGUAGE_PYTHON.languageCode, started.getIntExtra("code_language", -1));
        assertEquals("print(1)\nprint(2)", started.getStringExtra("code_content"));

        // No newline at all, an empty first line, and a first line that is a language name rather
        // than its number.
        for (String bad : new String[] {"print(1)", "\nprint(1)", "python\nprint(1)"}) {
            // Counting before each call proves each bad payload adds one toast, not that some
            // earlier toast is still there.
            int toasts = ShadowToast.shownToastCount();
            RunCodeJsInterface.INSTANCE.runCode(bad);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            // The payload is the failure message, so a failing case names itself.
            assertNull(bad, shadowOf(app).getNextStartedActivity());
            assertEquals(app.getString(R.string.data_error_tip), ShadowToast.getTextOfLatestToast());
        }
    }
}
