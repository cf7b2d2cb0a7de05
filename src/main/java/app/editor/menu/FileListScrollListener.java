package app.editor.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import java.io.File;
import java.util.HashMap;

import app.support.CommonUtils;
import app.tuple.ValuePair;
import app.view.ScrollLoggingListener;

/**
 * Saves the scroll position of each directory in scrollPositions, keyed by its absolute path,
 * whenever the scroll state changes.
 */
public final class FileListScrollListener
extends ScrollLoggingListener {
    public final LocalCodeFilePickActivity activity;

    public FileListScrollListener(LocalCodeFilePickActivity localCodeFilePickActivity) {
        this.activity = localCodeFilePickActivity;
    }

    @Override
    public final void onScrollStateChanged2(int n, RecyclerView recyclerView) {
        CommonUtils.checkNotNullParameter("recyclerView", recyclerView);
        super.onScrollStateChanged2(n, recyclerView);
        File file = this.activity.currentDir;
        // Nothing is recorded while no directory is loaded.
        if (file != null) {
            LocalCodeFilePickActivity activity = this.activity;
            HashMap<String, ValuePair<Integer, Integer>> scrollPositions = activity.scrollPositions;
            String absolutePath = file.getAbsolutePath();
            CommonUtils.checkNotNullExpressionValue("it.absolutePath", absolutePath);
            VerticalLinearLayoutRecyclerView fileListView = activity.fileListView;
            View firstChild = null;
            if (fileListView == null) {
                // fileListView must already be initialized here; otherwise an
                // uninitialized-property exception is thrown.
                CommonUtils.throwUninitializedPropertyAccessException("fileListRecyclerView");
                throw null;
            }
            RecyclerView.LayoutManager layoutManager = fileListView.getLayoutManager();
            if (layoutManager != null) {
                firstChild = layoutManager.x(0);
            }
            // Remember the first visible item and its offset for this directory
            ValuePair<Integer, Integer> pair;
            if (firstChild != null) {
                // The offset is the child's top in pixels. It is negative when the child is partly
                // scrolled above the list, for example -40.
                int top = firstChild.getTop();
                Integer position = RecyclerView.LayoutManager.H(firstChild);
                Integer offset = top;
                pair = new ValuePair<>(position, offset);
            } else {
                // With no child view, 0 and 0 are stored, meaning the top of the list.
                Integer position = 0;
                Integer offset = 0;
                pair = new ValuePair<>(position, offset);
            }
            // A later event for the same directory overwrites its entry, so each path keeps only
            // its latest position.
            scrollPositions.put(absolutePath, pair);
        }
    }
}
