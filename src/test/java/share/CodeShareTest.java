/*
 * Checks sharing code from the editor's floating share panel, and the clipboard round trip that
 * offers shared code back. Helpers open the main page on its editor tab, put fixed Python code
 * into the CodesEditor and open the share dialog from the editor's share button. The copy test
 * follows the copied text into the clipboard and relabels it as if it came from another app. The
 * template page's window-focus check then shows a CodeReflowPage, which opens the code in an
 * editor set to run it. The image test renders with native graphics and decodes the QR code in the
 * shared picture, and the last test lists clips that must not be offered.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.framework.home.MainActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.codetemplate.CodeTemplateManager;
import app.download.HttpHelper;
import editor.settings.SettingsResponseHandler;
import okhttp3.Call;
import okhttp3.Request;
import standin.ContentServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import app.compile.Language;
import app.config.AppConfigs;
import app.dialog2.ShareDialog;
import app.editor2.CodeEditorFragment;
import observer.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing the editor's code from its share panel (as an image that links to the server's download page), and shared code that comes back through the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class CodeShareTest {

    /**
     * Fixed code whose exact text is checked again at the end of the round trip.
     */
    static final String CODE = "print(6 * 7)\n";

    @Before
    public void setUp() {
        // Animation frames are paused so the idle waits can finish.
        UserSteps.pauseFrames();
    }

    @Test
    public void copiedCodeComesBackFromTheClipboardAsAnOfferToRunItInItsLanguage() throws Exception {
        MainActivity main = openEditorPage();
        CodesEditor editor = editor(main);
        editor.setCodes(CODE);
        SharePanelView panel = openSharePanel(main, editor);
        // The copy item is found by its label in the panel's list.
        UserSteps.clickRow((androidx.recyclerview.widget.RecyclerView) panel.findViewById(R.id.rv_share_panel_share_item_list), main.getString(R.string.share_item_copy_code));
        assertEquals(main.getString(R.string.share_copy_code_succeed_tips), ShadowToast.getTextOfLatestToast());
        // The clip starts with the code, followed by the reflow marker and a "Language:" tag
        // naming the language.
        String copied = clipboard().getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith(CODE));
        assertTrue(copied.contains(AppConfigs.serverConfig.getReflowMarker()));
        assertTrue(copied.contains("Language:" + Language.LANGUAGE_PYTHON.languageString));

        // pasted into a chat and copied from there, it comes back under another label
        clipboard().setPrimaryClip(ClipData.newPlainText("chat", copied));
        CodeTemplateActivity page = openTemplatePage();
        // Gaining focus makes the page read the clipboard, and the idle call lets the offer dialog
        // appear.
        page.onWindowFocusChanged(true);
        UserSteps.idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof CodeReflowPage && shown.isShowing());
        CodeReflowPage offer = (CodeReflowPage) shown;
        assertEquals(String.format(page.getString(R.string.share_code_reflow_tips), Language.LANGUAGE_PYTHON.languageString),
                offer.reflowView.tipsView.getText().toString());
        // The offer shows the original code, without the marker and language tag.
        assertEquals(CODE, offer.reflowView.codeImageView.getCodes());

        // Run closes the offer and starts the editor; the start can come later, hence the poll.
        offer.reflowView.runButton.performClick();
        UserSteps.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertFalse(offer.isShowing());
        Intent run = shadowOf(page).getNextStartedActivity();
        assertEquals(SingleCodeEditorActivity.class.getName(), run.getComponent().getClassName());
        // The editor gets the language as its numeric code and is told to run once the code is
        // saved.
        assertEquals(Language.LANGUAGE_PYTHON.languageCode, run.getIntExtra("temp_code_project_language", -1));
        assertTrue(run.getBooleanExtra("need_run_when_data_save", false));

        // the same clip is offered only once
        Dialog before = ShadowDialog.getLatestDialog();
        page.onWindowFocusChanged(true);
        UserSteps.idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void codeSharedAsAnImageCarriesTheServersDownloadPage() throws Exception {
        try (ContentServer server = ContentServer.start()) {
            // The settings are fetched from the content server and handled as the app would handle
            // them, so the server config then points at this server.
            Call settings = HttpHelper.getClient().newCall(new Request.Builder().url(server.url("settings.json")).build());
            new SettingsResponseHandler().handleRealResponse2(settings, settings.execute());
            MainActivity main = openEditorPage();
            CodesEditor editor = editor(main);
            editor.setCodes(CODE);
            SharePanelView panel = openSharePanel(main, editor);
            // The file item shares the code as an image.
            UserSteps.clickRow((androidx.recyclerview.widget.RecyclerView) panel.findViewById(R.id.rv_share_panel_share_item_list), main.getString(R.string.share_item_file));
            UserSteps.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            // The started intent wraps the actual send intent under EXTRA_INTENT, as a chooser
            // does, and the image sits in that intent's EXTRA_STREAM.
            Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Bitmap image = BitmapFactory.decodeStream(main.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
            // ARGB pixels are read row by row, with the width as stride, to feed the luminance
            // source for ZXing.
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
            // TRY_HARDER makes the reader search the picture more thoroughly; the decoded text
            // must be the server's download.html URL.
            assertEquals(server.url("download.html"), new QRCodeReader().decode(bits, java.util.Map.of(DecodeHintType.TRY_HARDER, true)).getText());
        }
    }

    @Test
    public void onlyTextWithTheMarkerAndAKnownLanguageFromAnotherAppIsOffered() {
        String marker = AppConfigs.serverConfig.getReflowMarker();
        CodeTemplateActivity page = openTemplatePage();
        // Three near misses: bare code, a language tag without the marker, and the marker with a
        // language the app does not know.
        String[] notOffered = {
                CODE,
                CODE + "Language:Python ",
                CODE + marker + " Language:Cobol ",
        };
        for (String text : notOffered) {
            clipboard().setPrimaryClip(ClipData.newPlainText("chat", text));
            Dialog before = ShadowDialog.getLatestDialog();
            page.onWindowFocusChanged(true);
            UserSteps.idle();
            // The clip text is the failure message, naming whichever clip was wrongly offered.
            assertSame(text, before, ShadowDialog.getLatestDialog());
        }
        // the app's own copy is not offered back on this device
        clipboard().setPrimaryClip(AppConfig.buildCodeClip(Language.LANGUAGE_PYTHON, CODE));
        Dialog before = ShadowDialog.getLatestDialog();
        page.onWindowFocusChanged(true);
        UserSteps.idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * The system clipboard of the Robolectric application, used by all tests in the class.
     */
    static ClipboardManager clipboard() {
        Application app = RuntimeEnvironment.getApplication();
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    static CodeTemplateActivity openTemplatePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeTemplateActivity.class);
        // Opened for browsing rather than template selection, with the default language.
        intent.putExtra("for_template_select", false);
        intent.putExtra("init_language", Language.defaultLanguage);
        return UserSteps.open(CodeTemplateActivity.class, intent);
    }

    static MainActivity openEditorPage() throws Exception {
        // get() blocks until this empty task has run on the template executor, and only then does
        // the main page open.
        CodeTemplateManager.executor.submit(() -> { }).get();
        MainActivity main = UserSteps.open(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.main_navigation_bottom_tab);
        // Selecting tab index 1 brings up the editor, which editor() then finds among the
        // fragments; the idle call lets it attach.
        tabs.getTabAt(1).select();
        UserSteps.idle();
        return main;
    }

    static CodesEditor editor(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CodeEditorFragment) {
                // The first CodeEditorFragment found supplies the editor.
                return ((CodeEditorFragment) page).codesEditor;
            }
        }
        // Fails the test when no editor fragment is attached.
        throw new AssertionError("no editor tab");
    }

    /** A tap on the editor's floating share button. */
    static SharePanelView openSharePanel(MainActivity main, CodesEditor editor) {
        View share = editor.getCodeEditorFloatMenu().menuLayout.shareButton;
        // The share button must be visible before it is tapped.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        UserSteps.idle();
        // The dialog is looked up by its fragment tag, and null means the tap opened nothing.
        ShareDialog dialog = (ShareDialog) main.getSupportFragmentManager().findFragmentByTag("BasicShareableBiz-ShareDialogFragment");
        assertNotNull(dialog);
        return dialog.shareView;
    }
}
