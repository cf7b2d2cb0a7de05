package com.prinovik.vide.feedback;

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

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.feedback.ui.AddImageView;
import image.select.ImageSelectItemView;
import image.select.SelectedImage;

/** The feedback form (not its mail): a type and a text are needed, the text stays within 500, at most 4 images. */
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
        String python = String.format(app.getString(R.string.feedback_type_interpreter), "Python");
        assertNotNull(UserSteps.find(UserSteps.decor(types), app.getString(R.string.feedback_type_other)));
        UserSteps.click(UserSteps.decor(types), python);
        assertFalse(types.isShowing());
        assertEquals(python, page.feedbackTypeView.getText().toString());
        assertFalse(page.submitButton.isEnabled());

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
        page.feedbackContentEdit.append("b");
        assertEquals(new String(text), page.feedbackContentEdit.getText().toString());
        assertEquals(500, page.feedbackContentWordCounterView.currentCount);
    }

    @Test
    public void atMostFourImagesArePicked() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity page = UserSteps.open(FeedbackActivity.class);

        Intent pick = addImages(page, "/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png");
        assertEquals(MultiImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(4, pick.getIntExtra("max_selected_image_count", 0));
        assertEquals(3, page.feedbackImageCountView.currentCount);

        // a picture already in the form is not added twice
        pick = addImages(page, "/sdcard/b.png", "/sdcard/d.png");
        assertEquals(1, pick.getIntExtra("max_selected_image_count", 0));
        assertEquals(4, page.feedbackImageCountView.currentCount);
        assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png", "/sdcard/d.png"),
                page.imageAdapter.items.subList(0, 4));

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
        assertEquals(3, page.imageAdapter.size());
        for (Object path : page.imageAdapter.items.subList(0, 2)) {
            assertTrue(path + " on storage", ((String) path).startsWith(Environment.getExternalStorageDirectory().getPath()));
        }
    }

    /** Taps the add tile, then in the picker that opens ticks the first two images on storage and taps done. */
    static void pickTwoImages(FeedbackActivity page) {
        UserSteps.first(page.getWindow().getDecorView(), AddImageView.class).performClick();
        UserSteps.idle();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        MultiImageSelectActivity picker = UserSteps.open(MultiImageSelectActivity.class, pick);
        UserSteps.waitFor(() -> picker.imageRecyclerView.getChildCount() > 2);
        UserSteps.first(picker.imageRecyclerView.getChildAt(1), ImageSelectItemView.class).checkView.performClick();
        UserSteps.first(picker.imageRecyclerView.getChildAt(2), ImageSelectItemView.class).checkView.performClick();
        picker.titleBar.getRightView().performClick();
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
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_image_path_list", images));
        UserSteps.idle();
        return pick;
    }
}
