package app.lsp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.CodesEditorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.compile.CompilerInterpreterManager;
import app.compile.Language;
import app.download.LocalServer;
import app.download.TestSteps;

/** The Python language server (pylsp through the installed interpreter and the launcher) in the editor. */
@RunWith(RobolectricTestRunner.class)
public class PylspLauncherTest {

    @Test
    public void typedErrorsAreMarkedAndClearedAndCompletionFollowsTheTypedText() throws Exception {
        UserSteps.pauseFrames();
        TestSteps.freshPython();
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        try (LocalServer server = TestSteps.servePython(new LocalServer(), 1)) {
            manager.installSingleCompileEnv2(Language.LANGUAGE_PYTHON, false, null);
            UserSteps.waitFor(() -> manager.isReady(Language.LANGUAGE_PYTHON));
        }
        Application app = RuntimeEnvironment.getApplication();
        SingleCodeEditorActivity.Launcher.start(Language.LANGUAGE_PYTHON.languageCode, app, "print(1)\n\n# pyflakes marks the line from an error to its end\n");
        ActivityController<SingleCodeEditorActivity> opened = UserSteps.start(SingleCodeEditorActivity.class,
                shadowOf(app).getNextStartedActivity());
        SingleCodeEditorActivity page = opened.get();
        CodesEditor editor = page.codeEditor;
        // the server's start shows the grammar indicator, which opens the error list
        UserSteps.waitFor(() -> editor.getCodeProject().languageServer.initialized);
        UserSteps.waitFor(() -> editor.getCodeGrammarIndicateView().getVisibility() == View.VISIBLE);

        // what is typed reaches the server: an error is marked, and unmarked once mended
        CodesEditorTest.type(editor, 9, "total = (3 + 4");
        UserSteps.waitFor(() -> !editor.projectSyncer.diagnosticSpans.isEmpty());
        assertTrue(editor.projectSyncer.spannableText.toString().contains("'(' was never closed"));
        CodesEditorTest.type(editor, 23, ")");
        UserSteps.waitFor(() -> editor.projectSyncer.diagnosticSpans.isEmpty());

        // and the completion offers from the typed text
        CodesEditorTest.type(editor, 24, "\nran");
        UserSteps.waitFor(() -> CodesEditorTest.names(editor).contains("range"));

        // closing the editor closes the project's documents and stops its server
        PylspLauncher server = (PylspLauncher) editor.getCodeProject().languageServer;
        Process pylsp = server.process;
        opened.destroy();
        UserSteps.waitFor(() -> !pylsp.isAlive());
        assertTrue(server.openDocuments.isEmpty());
        assertFalse(server.running);
    }
}
