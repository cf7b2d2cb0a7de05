package start;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Host setting (robolectric.properties names it for every run): the device's shared storage, which
 * Robolectric reports removed and leaves empty. Here it is mounted and holds a few pictures in
 * Pictures/ (solid shapes, made when the storage is first looked at).
 */
@Implements(Environment.class)
public class HostStorage extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }

    @Implementation
    protected static File getExternalStorageDirectory() {
        File storage = ShadowEnvironment.getExternalStorageDirectory();
        File pictures = new File(storage, Environment.DIRECTORY_PICTURES);
        if (pictures.mkdirs()) {
            Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
            for (int i = 0; i < colors.length; i++) {
                BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(Color.WHITE);
                graphics.fillRect(0, 0, 64, 48);
                graphics.setColor(colors[i]);
                graphics.fillOval(8, 4, 48, 40);
                graphics.dispose();
                File file = new File(pictures, "picture" + (i + 1) + ".png");
                try {
                    ImageIO.write(image, "png", file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                // newest last, as taken one after another
                file.setLastModified(1_700_000_000_000L + i * 60_000L);
            }
        }
        return storage;
    }
}
