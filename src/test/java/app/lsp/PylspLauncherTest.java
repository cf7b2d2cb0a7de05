package app.lsp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.compile.CompilerInterpreterManager;
import app.compile.Language;
import app.completion2.BasicCodeCompleter;
import app.completion2.CompleteItem;
import app.completion2.LspCompletionCallback;
import app.download.LocalServer;
import app.download.TestSteps;

/** The Python language server (pylsp through the installed interpreter and the launcher) in the editor. */
@RunWith(RobolectricTestRunner.class)
public class PylspLauncherTest {

    @Test
    public void syntaxErrorIsMarkedInTheEditorAndCompletionItemsComeIn() throws Exception {
        UserSteps.pauseFrames();
        TestSteps.freshPython();
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        try (LocalServer server = TestSteps.servePython(new LocalServer(), 1)) {
            manager.installSingleCompileEnv2(Language.LANGUAGE_PYTHON, false, null);
            UserSteps.waitFor(() -> manager.isReady(Language.LANGUAGE_PYTHON));
        }
        Application app = RuntimeEnvironment.getApplication();
        SingleCodeEditorActivity.Launcher.start(Language.LANGUAGE_PYTHON.languageCode, app, "import os\nprint(os.pa\n# pyflakes marks the whole line from the error on\n");
        SingleCodeEditorActivity page = UserSteps.open(SingleCodeEditorActivity.class, shadowOf(app).getNextStartedActivity());
        CodesEditor editor = page.codeEditor;
        UserSteps.waitFor(() -> !editor.projectSyncer.diagnosticSpans.isEmpty());
        assertTrue(editor.projectSyncer.spannableText.toString().contains("'(' was never closed"));

        // what the completer asks the server for at "os.pa"
        BasicCodeCompleter completer = (BasicCodeCompleter) editor.codeEditorListener;
        CountDownLatch answered = new CountDownLatch(1);
        ArrayList<CompleteItem> items = new ArrayList<>();
        editor.getCodeProject().languageServer.requestCompletion(editor.getCurrentSelectedFilePath(), 1, 11,
                new LspCompletionCallback(completer.completeTask, answered, "pa", items));
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertTrue(items.stream().anyMatch(item -> "path".equals(item.getName())));
    }
}
