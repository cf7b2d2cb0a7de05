/*
 * Exercises the program run page and its consoles under Robolectric. One case runs a compiled Java
 * program whose dex is missing through a bound DexRunServer. Two cases drive a JavaConsoleView
 * inside TerminalConsoleDialogFragment. One case runs a Python file end to end after downloading
 * the interpreter from a LocalServer. The run service replaces System.in, out and err, so the
 * originals are captured as fields and put back after every test. Helpers at the end build the
 * Java run intent, send key presses and check that a red span covers a range.
 */
package app.console;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.pelvimex.vide_terminal.java.DexRunServer;
import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.program_run.JavaRunFragment;
import com.prinovik.vide.program_run.ProgramRunActivity;
import com.prinovik.vide.service.CompilerDownloadingForegroundService;
import com.termux.view.TerminalView;

import app.compile.Language;
import app.zalnozo.PythonInterpreter;
import app.download.LocalServer;
import app.download.TestSteps;
import app.menu.MenuEntry;
import app.run.terminal.TerminalConsoleDialogFragment;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program I/O console: the run page with its run service, the console dialog, output and typed input. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

    /**
     * Captured when the test instance is made; JUnit 4 makes a new instance for each test, so each
     * test restores the streams it started with.
     */
    private final InputStream in = System.in;
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;

    @Before
    public void setUp() {
        // Same frame pause as the other page tests, so animations advance only with the clock.
        UserSteps.pauseFrames();
    }

    @After
    public void restoreStreams() {
        // the run service takes over System.in/out/err for the program it runs
        System.setIn(in);
        System.setOut(out);
        System.setErr(err);
    }

    @Test
    public void javaRunShowsTheServiceErrorInRedEndsInputAndRerunsFromTheMenu() {
        // the user agreed to the privacy consent on an earlier page (agreed on the run page, its run waits for the next resume)
        UserSteps.open(ProgramRunActivity.class, javaRun());
        Intent intent = javaRun();
        // The service is built as a real instance, and its binder is registered for its component
        // name. When the page binds to DexRunServer it gets this instance, whose inputQueue the
        // test reads below.
        DexRunServer server = Robolectric.buildService(DexRunServer.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DexRunServer.class), server.onBind(intent));

        ProgramRunActivity page = UserSteps.open(ProgramRunActivity.class, intent);
        JavaRunFragment run = (JavaRunFragment) page.currentFragment;
        JavaConsoleView console = run.consoleView;
        // This message is expected because javaRun names a dex path that is never written.
        String missing = page.getString(R.string.exec_file_not_exists_tips);
        assertEquals(missing, console.getText().toString());
        // A single red span must cover the whole message, from its first to its last character.
        assertRed(console.getEditableText(), 0, missing.length());
        // the run ended: the program got EOF and the console takes no more input
        assertTrue(((Queue<?>) server.inputQueue.value).contains(-1));
        // An unfocusable console cannot take typed text.
        assertFalse(console.isFocusable());

        // the title bar's menu hands the tap on its rerun item to the entry's listener
        MenuEntry rerun = page.getTitleBarHandler().secondaryMenuList.get(0);
        assertEquals(page.getString(R.string.program_rerun_menu_tips), rerun.title);
        // The listener is called directly with a null menu item instead of through a shown menu.
        rerun.clickListener.onMenuItemClick(null);
        UserSteps.idle();
        JavaRunFragment again = (JavaRunFragment) page.currentFragment;
        // Rerunning builds a new fragment, and it fails the same way because the dex is still
        // missing.
        assertNotSame(run, again);
        assertEquals(missing, again.consoleView.getText().toString());
    }

    @Test
    public void consoleDialogKeepsTheNewest80000CharsAndShowsStderrInRed() {
        ProgramRunActivity page = UserSteps.open(ProgramRunActivity.class, javaRun());
        TerminalConsoleDialogFragment terminal = new TerminalConsoleDialogFragment(page);
        // The console is reached through the Kotlin-internal getter before the dialog is shown.
        JavaConsoleView console = terminal.consoleView.getConsoleView$vide_common_googleRelease();
        terminal.show(page.getSupportFragmentManager(), "TerminalDialogFragment");
        UserSteps.idle();
        Dialog dialog = terminal.getDialog();
        // The dialog shows its title text somewhere in its decor view.
        assertNotNull(UserSteps.find(UserSteps.decor(dialog), page.getString(R.string.terminal_console_dialog_title)));

        // There are 60,000 plus 30,000 plus 5 characters, 90,005 in all. Keeping the newest 80,000
        // drops the oldest 10,005, so 49,995 of the "o" characters remain.
        byte[] first = "o".repeat(60_000).getBytes();
        byte[] second = "p".repeat(30_000).getBytes();
        byte[] error = "ERR!\n".getBytes();
        // true marks the normal output stream; the false in the third call marks the error stream,
        // whose text must be red.
        console.appendOutput(first.length, true, first);
        console.appendOutput(second.length, true, second);
        console.appendOutput(error.length, false, error);
        UserSteps.idle();

        String tip = page.getString(R.string.java_console_earlier_content_striped_tips);
        String text = console.getText().toString();
        // The trim notice is put in front of the kept text, so the total is 80,000 characters plus
        // the notice.
        assertEquals(tip + "o".repeat(49_995) + "p".repeat(30_000) + "ERR!\n", text);
        Editable shown = console.getEditableText();
        // The notice itself is red as well.
        assertRed(shown, 0, tip.length());
        assertRed(shown, text.length() - error.length, text.length());
        // No color span lies on the normal output between the notice and the error text.
        assertEquals(0, shown.getSpans(tip.length(), text.length() - error.length, ForegroundColorSpan.class).length);
        // typing starts after the output
        assertEquals(text.length(), console.inputStart);

        // Tapping the dismiss button closes the dialog.
        UserSteps.click(UserSteps.decor(dialog), page.getString(R.string.dismiss_terminal_console_dialog_btn_text));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void enterHandsTheTypedLineToTheProgramAndStopSendsEof() {
        ProgramRunActivity page = UserSteps.open(ProgramRunActivity.class, javaRun());
        TerminalConsoleDialogFragment terminal = new TerminalConsoleDialogFragment(page);
        JavaConsoleView console = terminal.consoleView.getConsoleView$vide_common_googleRelease();
        List<byte[]> stdin = new ArrayList<>();
        // Each chunk the console hands to the program becomes one entry in stdin.
        console.inputListener = stdin::add;
        terminal.show(page.getSupportFragmentManager(), "TerminalDialogFragment");
        UserSteps.idle();

        byte[] prompt = "name? ".getBytes();
        console.appendOutput(prompt.length, true, prompt);
        UserSteps.idle();
        // DEL is pressed right at the start of the input area.
        key(console, KeyEvent.KEYCODE_DEL);
        assertEquals("the output can't be erased", "name? ", console.getText().toString());

        key(console, KeyEvent.KEYCODE_A);
        key(console, KeyEvent.KEYCODE_B);
        // Enter delivers the typed line with its newline as a single chunk.
        key(console, KeyEvent.KEYCODE_ENTER);
        assertEquals(1, stdin.size());
        assertArrayEquals("ab\n".getBytes(), stdin.get(0));

        // the Java run page asks for an EOF mark after each line
        console.setNeedAppendEOFAfterInputData(true);
        key(console, KeyEvent.KEYCODE_C);
        key(console, KeyEvent.KEYCODE_ENTER);
        // With the flag on, the -1 EOF byte follows the newline in the same chunk.
        assertArrayEquals(new byte[]{'c', '\n', -1}, stdin.get(1));

        // the program ends: it gets EOF once, and Enter sends nothing more
        new StopRunnable(console).run();
        // The second stop adds nothing: three chunks in all, the last being a lone -1.
        new StopRunnable(console).run();
        assertEquals(3, stdin.size());
        assertArrayEquals(new byte[]{-1}, stdin.get(2));
        console.getEditableText().append("d"); // text left after the end
        // Once the program has ended, Enter hands nothing to the listener, even with text left
        // over.
        key(console, KeyEvent.KEYCODE_ENTER);
        assertEquals(3, stdin.size());
    }

    @Test
    public void pythonFileRunsAfterTheInterpreterIsDownloadedAndReadsATypedLine() throws Exception {
        // earlier tests in this JVM left the interpreter's download record behind; an app starts without one
        PythonInterpreter.INSTANCE.localInfo = null;
        // try-with-resources closes the server even if a wait fails; servePython returns the
        // server it was given.
        try (LocalServer server = TestSteps.servePython(new LocalServer(), 1)) {
            Application app = RuntimeEnvironment.getApplication();
            // The script prompts, reads one line, and writes one line each to stdout and stderr.
            SingleCodeEditorActivity.Launcher.start(Language.LANGUAGE_PYTHON.languageCode, app,
                    "import sys\nname = input('name? ')\nprint('hi', name)\nprint('bye', file=sys.stderr)\n");
            SingleCodeEditorActivity editor = UserSteps.open(SingleCodeEditorActivity.class, shadowOf(app).getNextStartedActivity());
            editor.findViewById(R.id.compile_run).performClick();
            UserSteps.idle();
            // on mobile data the download is asked for; it runs beside the install's foreground service
            UserSteps.click(UserSteps.decor(ShadowDialog.getLatestDialog()), editor.getString(R.string.positve_btn_text));
            // The first started service must be the download foreground service.
            assertEquals(CompilerDownloadingForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // The run page's start marks the end of the download and install.
            UserSteps.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertTrue(server.requests.contains("/python_1.zip"));

            ProgramRunActivity page = UserSteps.open(ProgramRunActivity.class, shadowOf(app).getNextStartedActivity());
            TerminalView console = UserSteps.first(page.getWindow().getDecorView(), TerminalView.class);
            // The emulator exists only once the session has started, so it is checked for null
            // before its transcript is read.
            UserSteps.waitFor(() -> console.emulator != null && console.emulator.getTranscriptText().contains("name? "));
            // the soft keyboard types a line
            console.onCreateInputConnection(new EditorInfo()).commitText("bob", 1);
            // The Enter key ends the typed line, so input() returns it.
            console.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            UserSteps.waitFor(() -> !console.currentSession.isRunning());
            // Both stdout and stderr lines end up in the one terminal transcript, and the script
            // exits with status 0.
            assertEquals("name? hi bob\nbye\n", console.emulator.getTranscriptText());
            assertEquals(0, console.currentSession.getExitStatus());

            // run again from the run menu, then stop it
            page.getTitleBarHandler().secondaryMenuList.get(0).clickListener.onMenuItemClick(null);
            UserSteps.idle();
            // The search covers only the new fragment's view, so it finds the new run's
            // TerminalView.
            TerminalView again = UserSteps.first(((Fragment) page.currentFragment).getView(), TerminalView.class);
            // The new run's transcript holds only the fresh prompt.
            UserSteps.waitFor(() -> again.emulator != null && again.emulator.getTranscriptText().equals("name? "));
            // The stop request is sent while the program waits for input; the wait below ends once
            // its session stops running.
            page.currentFragment.onStopRequested();
            UserSteps.waitFor(() -> !again.currentSession.isRunning());
        }
    }

    /** The run page for a compiled Java program, as the code editor starts it; the dex is missing here. */
    private static Intent javaRun() {
        // Builds the extras the run page reads: the language as a Parcelable, the dex path under
        // the cache directory, and the main class name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramRunActivity.class);
        intent.putExtra("current_language", (android.os.Parcelable) Language.LANGUAGE_JAVA);
        intent.putExtra("main_dex_path", new File(RuntimeEnvironment.getApplication().getCacheDir(), "out/classes.dex").getPath());
        intent.putExtra("main_class_name", "Main");
        return intent;
    }

    /**
     * Sends a key down then up, as a real press would, and idles so that posted work runs before
     * the test checks.
     */
    private static void key(JavaConsoleView console, int code) {
        console.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        console.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        UserSteps.idle();
    }

    /**
     * Passes if any ForegroundColorSpan of opaque red (0xFFFF0000) covers all of [start, end). A
     * red span that covers only part of the range does not count. For example, a span over 0..5
     * fails a check of 0..10.
     */
    private static void assertRed(Editable text, int start, int end) {
        boolean red = false;
        for (ForegroundColorSpan span : text.getSpans(start, end, ForegroundColorSpan.class)) {
            red |= span.getForegroundColor() == 0xFFFF0000 && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end;
        }
        assertTrue("red from " + start + " to " + end, red);
    }
}
