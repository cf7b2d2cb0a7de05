/*
 * Records, for each directory shown in the local file picker, where its list was scrolled. On
 * every scroll-state change it takes the first attached child of the list. It then stores that
 * child's adapter position and top pixel offset in the activity's scroll-position map, keyed by
 * the current directory's absolute path.
 */
package app.editor.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.view.ScrollLoggingListener;

public final class FileListScrollListener
extends ScrollLoggingListener {
    public final LocalCodeFilePickActivity activity;

    public FileListScrollListener(LocalCodeFilePickActivity localCodeFilePickActivity) {
        this.activity = localCodeFilePickActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int n) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrollStateChanged(recyclerView, n);
        // Nothing is recorded while no directory is current.
        File file = this.activity.getCurrentDir();
        if (file != null) {
            LocalCodeFilePickActivity activity = this.activity;
            HashMap<String, Pair<Integer, Integer>> scrollPositions = activity.getScrollPositions();
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "it.absolutePath");
            VerticalLinearLayoutRecyclerView fileListView = activity.fileListView;
            View firstChild = null;
            // The activity must have set up the list view already; otherwise Kotlin's
            // uninitialized-property exception is thrown.
            if (fileListView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fileListRecyclerView");
                throw null;
            }
            RecyclerView.LayoutManager layoutManager = fileListView.getLayoutManager();
            if (layoutManager != null) {
                firstChild = layoutManager.getChildAt(0);
            }
            // Remember the first visible item and its offset for this directory
            Pair<Integer, Integer> pair;
            // An empty list stores (0, 0). Example: if the row at position 12 sits 40 px above the
            // list's top, the entry is (12, -40).
            if (firstChild != null) {
                int top = firstChild.getTop();
                Integer position = layoutManager.getPosition(firstChild);
                Integer offset = top;
                pair = new Pair<>(position, offset);
            } else {
                Integer position = 0;
                Integer offset = 0;
                pair = new Pair<>(position, offset);
            }
            // A later change for the same path overwrites the earlier entry.
            scrollPositions.put(absolutePath, pair);
        }
    }
}
