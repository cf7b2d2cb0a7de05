/*
 * Turns a finished scan's raw list into picker items and shows them. The files are sorted and
 * wrapped before the work moves to the main thread. There the loading tip is hidden, the adapter's
 * items are replaced and dir's saved scroll position is restored.
 */
package app.editor.menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import file.scan.FileScanner;
import kotlin.Pair;
import util.ThreadUtils;

/**
 * Shows the files a scan of dir found in the picker: folders first, then by name. The list goes
 * back to the scroll position saved for dir, and the loading tip closes.
 */
public final class FileScanCallback implements FileScanner.ResultListener {

    public final LocalCodeFilePickActivity activity;

    public final File dir;

    public FileScanCallback(LocalCodeFilePickActivity activity, File dir) {
        this.activity = activity;
        this.dir = dir;
    }

    @Override
    public final void onFilesFound(ArrayList files) {
        ArrayList<File> found = new ArrayList<>();
        for (Object file : files) {
            // Each raw element is cast to File, so an element that is not a File throws
            // ClassCastException.
            found.add((File) file);
        }
        // Folders come before files, and names within each group compare case-insensitively, so
        // [b.txt, A/, a.txt, Src/] sorts to [A/, Src/, a.txt, b.txt].
        Collections.sort(found, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        ArrayList<LocalCodeFileItem> items = new ArrayList<>(found.size());
        for (File file : found) {
            items.add(new LocalCodeFileItem(file));
        }
        ThreadUtils.runOnMainThread(() -> {
            activity.hideLoading();
            activity.getFileListAdapter().setItems(true, items);
            Pair<Integer, Integer> position = activity.getScrollPositions().get(dir.getAbsolutePath());
            RecyclerView.LayoutManager layoutManager = activity.fileListView.getLayoutManager();
            // The saved pair is (adapter position, pixel offset), keyed by dir's absolute path.
            // With no saved entry, or a layout manager that is not linear, the list is left where
            // the new items put it.
            if (position != null && layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position.getFirst(), position.getSecond());
            }
        });
    }
}
