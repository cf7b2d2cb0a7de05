/*
 * Tests the feedback form as a user fills it: the type dialog, the text field and its counter, the
 * image tiles with the picker, and submitting. Picks come back through receiveResult, either with
 * paths that addImages builds or with the real picker's result from pickTwoImages, and the adapter
 * and counter views are read afterwards. The mailing tests start a mail server with
 * StartApp.startMail, submit, wait for a FeedbackDialog and parse the stored message with
 * JavaMail. Closing the server before submitting gives the failure path.
 */
package com.prinovik.vide.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.eldatia.basic.activity.MultiImageSelectActivity;
import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.feedback.ui.AddImageView;
import app.dialog2.FeedbackDialog;
import image.select.ImageSelectItemView;
import standin.MailServer;
import start.StartApp;
import image.select.SelectedImage;

/** The feedback form: a type and a text are needed, the text stays within 500, at most 4 images; its mail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        UserSteps.pauseFrames();
    }

    @Test
    public void submitWaitsForATypeAndAText() {
        FeedbackActivity page = UserSteps.open(FeedbackActivity.class);
        assertFalse(page.submitButton.isEnabled());

        page.feedbackTypeSelectView.performClick();
        UserSteps.idle();
        Dialog types = ShadowDialog.getLatestDialog();
        // The type label is a format string filled with the language name, built the same way as
        // the dialog's row so the texts match.
        String python = String.format(app.getString(R.string.feedback_type_interpreter), "Python");
        assertNotNull(UserSteps.find(UserSteps.decor(types), app.getString(R.string.feedback_type_other)));
        UserSteps.click(UserSteps.decor(types), python);
        // Choosing a row closes the dialog and copies its label into the form.
        assertFalse(types.isShowing());
        assertEquals(python, page.feedbackTypeView.getText().toString());
        assertFalse(page.submitButton.isEnabled());

        // Text made only of spaces and line breaks keeps the button off, so blank text counts as
        // empty.
        page.feedbackContentEdit.setText("  \n ");
        assertFalse(page.submitButton.isEnabled());
        page.feedbackContentEdit.setText("The run button does nothing");
        assertTrue(page.submitButton.isEnabled());
    }

    @Test
    public void theTextStopsAt500Characters() {
        FeedbackActivity page = UserSteps.open(FeedbackActivity.class);
        char[] text = new char[500];
        Arrays.fill(text, 'a');
        page.feedbackContentEdit.setText(new String(text));
        assertEquals(500, page.feedbackContentEdit.length());
        // One character past 500 is refused, so both the text and the counter stay at 500.
        page.feedbackContentEdit.append("b");
        assertEquals(new String(text), page.feedbackContentEdit.getText().toString());
        assertEquals(500, page.feedbackContentWordCounterView.currentCount);
    }

    @Test
    public void atMostFourImagesArePicked() {
        // Granted first, so the add tile's click starts the picker in these tests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity page = UserSteps.open(FeedbackActivity.class);

        Intent pick = addImages(page, "/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png");
        assertEquals(MultiImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is told how many more images fit: 4 while the form has none.
        assertEquals(4, pick.getIntExtra("max_selected_image_count", 0));
        assertEquals(3, page.feedbackImageCountView.currentCount);

        // a picture already in the form is not added twice
        pick = addImages(page, "/sdcard/b.png", "/sdcard/d.png");
        // With three images only one more fits, so the picker gets 1; b.png, already in the form,
        // is dropped and d.png takes the fourth place.
        assertEquals(1, pick.getIntExtra("max_selected_image_count", 0));
        assertEquals(4, page.feedbackImageCountView.currentCount);
        assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png", "/sdcard/d.png"),
                page.imageAdapter.items.subList(0, 4));

        // With four images the add tile starts no picker and instead shows a toast naming the
        // limit of 4.
        UserSteps.first(page.getWindow().getDecorView(), AddImageView.class).performClick();
        UserSteps.idle();
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
        assertTrue(ShadowToast.showedToast(String.format(app.getString(R.string.feedback_selected_image_count_is_max_tips), 4)));
    }

    @Test
    public void twoImagesOnStorageArePickedThroughThePicker() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity page = UserSteps.open(FeedbackActivity.class);
        pickTwoImages(page);
        assertEquals(2, page.feedbackImageCountView.currentCount);
        // Two images plus the add tile make three adapter items.
        assertEquals(3, page.imageAdapter.size());
        for (Object path : page.imageAdapter.items.subList(0, 2)) {
            // The real picker gives paths under external storage.
            assertTrue(path + " on storage", ((String) path).startsWith(Environment.getExternalStorageDirectory().getPath()));
        }
    }

    @Test
    public void feedbackWithTwoImagesIsMailedToTheMailServer() throws Exception {
        // Started before the page, so the send has a server to reach.
        MailServer mail = StartApp.startMail();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity page = UserSteps.open(FeedbackActivity.class);
        chooseType(page);
        page.feedbackContentEdit.setText("The run button does nothing");
        pickTwoImages(page);
        UserSteps.tap(page.submitButton);
        // Sending finishes after the tap returns; a FeedbackDialog shows when it ends, whether it
        // succeeded or failed.
        UserSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        mail.close();

        assertNotNull(UserSteps.find(UserSteps.decor(ShadowDialog.getLatestDialog()), app.getString(R.string.feedback_send_succeed_tips)));
        assertEquals(1, mail.messages.size());
        // Each received message is stored as raw MIME in a file, parsed here with an empty session
        // because nothing is sent.
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), new FileInputStream(mail.messages.get(0)));
        Multipart parts = (Multipart) message.getContent();
        // Part 0 is the body, an HTML text with one line per field ended by a br tag, including
        // the package name.
        String body = (String) parts.getBodyPart(0).getContent();
        assertTrue(body, body.contains("The run button does nothing<br/>"));
        assertTrue(body, body.contains("package_name : " + app.getPackageName() + "<br/>"));
        // One body part plus one attachment per image: 1 + 2 = 3.
        assertEquals(3, parts.getCount());
        for (int i = 1; i < 3; i++) {
            // Attachment i belongs to adapter item i - 1, so images are attached in form order
            // with their file names and bytes.
            File image = new File((String) page.imageAdapter.items.get(i - 1));
            assertEquals(image.getName(), parts.getBodyPart(i).getFileName());
            assertArrayEquals(Files.readAllBytes(image.toPath()), parts.getBodyPart(i).getInputStream().readAllBytes());
        }
    }

    @Test
    public void nothingIsSentWithoutATextAndAFailedSendIsShown() throws Exception {
        MailServer mail = StartApp.startMail();
        FeedbackActivity page = UserSteps.open(FeedbackActivity.class);
        chooseType(page);
        // the button is greyed out; a click that reaches it still meets the listener's own check
        page.submitButton.performClick();
        UserSteps.idle();
        // The listener's own check shows the empty-text toast and sends nothing.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.feedback_content_empty_tips)));

        // With the server closed, the next send can't be delivered.
        mail.close();
        page.feedbackContentEdit.setText("The run button does nothing");
        UserSteps.tap(page.submitButton);
        UserSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        // The failure tip is shown in the same kind of dialog as the success tip.
        assertNotNull(UserSteps.find(UserSteps.decor(ShadowDialog.getLatestDialog()), app.getString(R.string.feedback_send_failed_tips)));
        assertTrue(mail.messages.isEmpty());
    }

    private void chooseType(FeedbackActivity page) {
        page.feedbackTypeSelectView.performClick();
        UserSteps.idle();
        UserSteps.click(UserSteps.decor(ShadowDialog.getLatestDialog()), app.getString(R.string.feedback_type_other));
    }

    /** Taps the add tile, then in the picker that opens ticks the first two images on storage and taps done. */
    static void pickTwoImages(FeedbackActivity page) {
        UserSteps.first(page.getWindow().getDecorView(), AddImageView.class).performClick();
        UserSteps.idle();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        MultiImageSelectActivity picker = UserSteps.open(MultiImageSelectActivity.class, pick);
        // Waits until at least three rows are laid out, since rows 1 and 2 are ticked next.
        UserSteps.waitFor(() -> picker.imageRecyclerView.getChildCount() > 2);
        UserSteps.first(picker.imageRecyclerView.getChildAt(1), ImageSelectItemView.class).checkView.performClick();
        UserSteps.first(picker.imageRecyclerView.getChildAt(2), ImageSelectItemView.class).checkView.performClick();
        // The title bar's right view is the done button, which sets the picker's result.
        picker.titleBar.getRightView().performClick();
        // The picker's result code and intent are handed back to the form against the intent it
        // started.
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        UserSteps.idle();
    }

    /** Taps the add tile and answers the picker with the images. */
    private static Intent addImages(FeedbackActivity page, String... paths) {
        UserSteps.first(page.getWindow().getDecorView(), AddImageView.class).performClick();
        UserSteps.idle();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<SelectedImage> images = new ArrayList<>();
        for (String path : paths) {
            images.add(new SelectedImage(path));
        }
        // The answer lists SelectedImage objects under the extra the form reads, with RESULT_OK.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_image_path_list", images));
        UserSteps.idle();
        return pick;
    }
}
