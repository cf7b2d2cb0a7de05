package start;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.net.URLConnection;

/**
 * Host setting (robolectric.properties names it for every run): the device's media store of
 * images, which no media scanner fills here. A query of the external images lists the image files
 * on shared storage (their path, type and time), with the query's own selection and order.
 */
@Implements(ContentResolver.class)
public class HostMediaStore extends ShadowContentResolver {

    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        SQLiteDatabase images = SQLiteDatabase.create(null);
        images.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_modified integer)");
        scan(images, Environment.getExternalStorageDirectory());
        return new CursorWrapper(images.query("images", projection, selection, selectionArgs, null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                images.close();
            }
        };
    }

    private static void scan(SQLiteDatabase images, File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (file.isDirectory()) {
                scan(images, file);
            } else if (type != null && type.startsWith("image/")) {
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("mime_type", type);
                row.put("date_modified", file.lastModified() / 1000);
                images.insert("images", null, row);
            }
        }
    }
}
