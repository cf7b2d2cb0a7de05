/*
 * Checks image loading end to end against a LocalServer that serves registered paths and counts
 * requests, with PNG files written into a JUnit temporary folder. Each image is generated in
 * memory at a distinct size, so a test can tell which source a bitmap came from by its width and
 * height alone. Views are hosted by freshly opened ImageShowActivity pages. The tests poll through
 * UserSteps until a BitmapDrawable appears, because loading completes later. Covered are the
 * one-image dialog, the image page, the preview pager that saves remote images, the persistent
 * URL-to-file map in shared preferences, and the error state.
 */
package imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import app.dialog.ImagePreviewFragment;
import app.dialog.SingleImageShowDialogFragment;
import app.download.HttpHelper;
import app.download.LocalServer;

import com.eldatia.basic.activity.ImageShowActivity;
import com.prinovik.vide.UserSteps;

import image.loader.ImagePagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Images shown from a URL or a path, their disk map, the one-image page and the saving preview pager. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * A fresh folder for each test, removed afterwards, holds images, cache folders and save
     * targets.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new server for each test, so request counts start at zero; tearDown closes it.
     */
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        UserSteps.pauseFrames();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aUrlInTheOneImageDialogIsDownloadedAndShown() throws IOException {
        // The page serves a 7 by 5 PNG.
        server.page("/cat.png", 200, "image/png", png(7, 5));
        SingleImageShowDialogFragment dialog = SingleImageShowDialogFragment.getInstance(server.url("/cat.png"));
        dialog.show(host().getSupportFragmentManager(), "single");
        UserSteps.idle();

        // The image view is read from the dialog's field once the dialog is shown.
        LoadingImageView view = dialog.imageView;
        UserSteps.waitFor(() -> bitmap(view) != null);
        assertSize(7, 5, bitmap(view));
        // One request means the image was fetched exactly once.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void theImagePageShowsTheFileGiven() throws IOException {
        File image = folder.newFile("shot.png");
        Files.write(image.toPath(), png(9, 4));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
                .putExtra("imageCache", folder.newFolder("cache").getAbsolutePath())
                .putExtra("image_path", new String[]{"", image.getAbsolutePath()});
        ImageShowActivity page = UserSteps.open(ImageShowActivity.class, intent);

        UserSteps.waitFor(() -> bitmap(page.imageView) != null);
        // The page ends up showing the 9 by 4 file from the array.
        assertSize(9, 4, bitmap(page.imageView));
    }

    @Test
    public void thePreviewShowsRemoteAndLocalPagesAndSavesTheRemoteOneAsJpeg() throws IOException {
        server.page("/remote.png", 200, "image/png", png(6, 3));
        File local = folder.newFile("local.png");
        Files.write(local.toPath(), png(4, 8));
        File saveDir = folder.newFolder("saved");
        String url = server.url("/remote.png");
        // Save callbacks may arrive from another thread, so the list is a copy-on-write one.
        List<String> saved = new CopyOnWriteArrayList<>();

        ImagePreviewFragment preview = preview(saveDir, saved, url, local.getAbsolutePath());
        // The first callback, success or failure, ends the wait; a failure would then fail the
        // equality check below with its "failed" text.
        UserSteps.waitFor(() -> !saved.isEmpty());

        // The save keeps the URL's file name, remote.png, inside the save folder.
        String savePath = saveDir + "/remote.png";
        assertEquals(url + " -> " + savePath, saved.get(0));
        byte[] jpeg = Files.readAllBytes(new File(savePath).toPath());
        // The saved bytes open with FF D8, the JPEG start marker, even though the name still ends
        // in .png.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        // the list now names the saved file instead of the URL
        assertEquals(savePath, preview.imageAdapter.urls.get(0));
        // Both pages exist as children of the inner ViewPager.
        assertEquals(2, preview.viewPager.viewPager.getChildCount());
        UserSteps.waitFor(() -> bitmap(page(preview, 0)) != null && bitmap(page(preview, 1)) != null);
        // Position 0 is the saved remote image and position 1 the local file, in the order the
        // paths were given.
        assertSize(6, 3, bitmap(page(preview, 0)));
        assertSize(4, 8, bitmap(page(preview, 1)));
        assertNotNull(preview.viewPager.indicate);
    }

    @Test
    public void aDownloadKeptInTheDiskMapIsShownAfterARestartWithoutARequestWhileItsFileLasts() throws IOException {
        server.page("/logo.png", 200, "image/png", png(5, 5));
        String url = server.url("/logo.png");
        File target = new File(folder.getRoot(), "logo.jpg");
        List<Object> heard = new CopyOnWriteArrayList<>();
        // The download writes to logo.jpg and reports through an ImageRequest whose listener
        // records into heard.
        HttpHelper.startFileDownload2(url, new DownloadTask(target.getAbsolutePath(),
                new ImageRequest(false, listener(heard), 0), true, url, target.getAbsolutePath()));
        UserSteps.waitFor(() -> !heard.isEmpty());
        // The first event is the decoded 5 by 5 bitmap; an exception there would fail the cast.
        assertSize(5, 5, (Bitmap) heard.get(0));

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(target.getAbsolutePath(),
                app.getSharedPreferences("image_cache_map", Context.MODE_PRIVATE).getString(url, null));
        // the next start reads the map back
        ImageLoader.diskCache = new DiskCache(app);
        // The server now serves a 2 by 2 image, so a 5 by 5 result can only have come from the
        // file on disk.
        server.page("/logo.png", 200, "image/png", png(2, 2));
        LoadingImageView fromDisk = load(url);
        UserSteps.waitFor(() -> bitmap(fromDisk) != null);
        assertSize(5, 5, bitmap(fromDisk));
        // Still one request, because the disk hit needed no network.
        assertEquals(1, server.requests.size());

        // With the file gone the map entry no longer helps, and the loader falls back to the
        // server.
        assertTrue(target.delete());
        LoadingImageView fromServer = load(url);
        UserSteps.waitFor(() -> bitmap(fromServer) != null);
        assertSize(2, 2, bitmap(fromServer));
        // The 2 by 2 bitmap and a second request show a fresh download.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void aMissingImageOrAnInputThatIsNeitherFileNorUrlShowsTheErrorState() throws IOException {
        LoadingImageView missing = load(server.url("/missing.png"));
        // No page is registered for this path, so the load yields no image and the view ends on
        // its error drawable.
        UserSteps.waitFor(() -> missing.getDrawable() == missing.errorDrawable);

        LoadingImageView notAUrl = load("no such image");
        // The idle call lets any queued load finish before the drawable is read.
        UserSteps.idle();
        assertSame(notAUrl.errorDrawable, notAUrl.getDrawable());
        // Only the missing URL reached the server; the plain text made no request.
        assertEquals(1, server.requests.size());
    }

    /**
     * Each call opens a new page with its own cache folder, giving a host for fragments and a
     * context for views.
     */
    private ImageShowActivity host() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
                .putExtra("imageCache", folder.newFolder().getAbsolutePath());
        return UserSteps.open(ImageShowActivity.class, intent);
    }

    private LoadingImageView load(String urlOrPath) throws IOException {
        // The view is built in code and never attached to a window, and loading is started
        // explicitly once the source is set.
        LoadingImageView view = new LoadingImageView(host());
        view.setImageUrlOrPathWithoutLoad(urlOrPath);
        view.loadImage();
        return view;
    }

    /**
     * heard collects each save result as "url -> path" or "url failed" text.
     */
    private ImagePreviewFragment preview(File saveDir, List<String> heard, String... paths) throws IOException {
        Bundle arguments = new Bundle();
        arguments.putStringArray("image_path", paths);
        arguments.putString("image_save_dir", saveDir.getAbsolutePath());
        ImagePreviewFragment preview = new ImagePreviewFragment();
        preview.setArguments(arguments);
        // The listener is added before the fragment is shown, so it is in place before any page
        // starts saving.
        preview.listeners.add(new ImagePagerAdapter.ImageSaveListener() {
            @Override
            public void onSaved(String url, String savePath) {
                heard.add(url + " -> " + savePath);
            }

            @Override
            public void onSaveFailed(String url, Exception e) {
                heard.add(url + " failed");
            }
        });
        preview.show(host().getSupportFragmentManager(), "preview");
        UserSteps.idle();
        return preview;
    }

    private static ImageView page(ImagePreviewFragment preview, int position) {
        // Children of the inner pager are taken by index and cast to ImageView.
        return (ImageView) preview.viewPager.viewPager.getChildAt(position);
    }

    private static LoadingImageView.ImageLoadListener listener(List<Object> heard) {
        return new LoadingImageView.ImageLoadListener() {
            @Override
            public void onFailed(Exception exception) {
                heard.add(exception);
            }

            @Override
            public void onSucceeded(Bitmap result, String url) {
                heard.add(result);
            }
        };
    }

    private static Bitmap bitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns null while the drawable is a placeholder, an error drawable or absent, which
        // lets waitFor poll on it.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertNotNull(bitmap);
        // Comparing "WxH" strings makes a failure show both dimensions at once.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Only the top-left pixel gets a colour; the rest keep the zero default.
        image.setRGB(0, 0, 0x3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false when no PNG writer is found, which would leave the bytes
        // empty.
        assertTrue(ImageIO.write(image, "png", out));
        return out.toByteArray();
    }
}
