/*
 * Wraps a local file for use in a selectable list. The item starts unselected, and its
 * last-modified time is formatted once, at construction, as yyyy-MM-dd HH:mm.
 */
package app.editor.menu;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LocalCodeFileItem {
    public final File originFile;
    public boolean selected;
    public final String modifiedTimeText;

    public LocalCodeFileItem(File originFile) {
        this.originFile = originFile;
        this.selected = false;
        // The value stays -1 if lastModified throws. A result of 0 from File.lastModified, which
        // it returns for a missing file or an I/O error, also fails the j > 0 check and leaves the
        // text empty.
        long j = -1;
        try {
            j = originFile.lastModified();
        } catch (Throwable unused) {
        }
        String formatTime = "";
        if (j > 0) {
            Date date = new Date(j);
            // Locale.CHINA fixes the digit and separator formatting whatever the device locale is;
            // the time zone is still the default one.
            formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        }

        this.modifiedTimeText = formatTime;
    }
}
