/*
 * Runs the code file picker's search panel. Confirming builds a filter from the chosen languages
 * and the typed text, then starts a background FileScanner from the current folder or the picker
 * root, and its results go to a FileScanCallback bound to that start folder. Before the new
 * scanner is stored, the previous one's currentTaskId is set to -1. Cancelling clears the search
 * state and reloads the current folder.
 */
package app.editor.menu;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.io.File;
import java.util.Locale;

import app.compile.Language;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import c9.m_2;
import file.scan.FileScanner;
import file.scan.ScanTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import util.BackgroundExecutor;

/**
 * The search panel's buttons in the code file picker. Confirm searches the current folder (or the
 * whole picker root) and its subfolders for files of the chosen languages whose name contains the
 * typed text; cancel closes the search and shows the current folder again.
 */
public final class BottomButtonClickListener implements LocalCodeFileSearchPanel.SearchActionListener {

    public final LocalCodeFilePickActivity activity;

    public BottomButtonClickListener(LocalCodeFilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(CodeFileSearchData searchData) {
        File root = searchData.inCurrentDirSearch ? activity.getCurrentDir() : activity.getRootDir();
        // With no start folder the method returns before the popup is dismissed or any scan
        // starts.
        if (root == null) {
            return;
        }
        if (activity.getSearchPopup() != null) {
            activity.getSearchPopup().dismiss();
        }
        // A null name becomes "", and every string contains "", so the filter then keeps any file
        // of a chosen language. Both sides are trimmed or lowered, so typing " Main " matches
        // "MyMain.c".
        String name = searchData.searchFileName == null ? "" : searchData.searchFileName.trim().toLowerCase(Locale.ROOT);
        Function1<File, Boolean> filter = file -> {
            if (file.isDirectory()) {
                // Folders pass the filter whatever their name.
                return Boolean.TRUE;
            }
            // A file whose path maps to no language (null) is dropped even if its name matches.
            Language language = Language.fromExtension(file.getAbsolutePath());
            return language != null && searchData.codeFileLanguageList.contains(language)
                    && file.getName().toLowerCase(Locale.ROOT).contains(name);
        };
        activity.getSearchMenuView().setMenuIcon(R.drawable.ic_close);
        activity.showLoadingTip(new LoadingTip(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                m_2.getString(R.string.local_code_file_pick_load_tips)));
        FileScanner previous = activity.getScanTask();
        if (previous != null) {
            previous.currentTaskId = -1;
        }
        FileScanner scanner = new FileScanner(root);
        activity.setScanTask(scanner);
        // The shared counter gives each started scan its own id, and the same id goes to both the
        // scanner and its task.
        int taskId = FileScanner.taskIds.getAndIncrement();
        scanner.currentTaskId = taskId;
        BackgroundExecutor.execute(new ScanTask(scanner, taskId, true, filter, new FileScanCallback(activity, root)));
    }

    @Override
    public final void onCancel() {
        activity.resetSearchState();
        File dir = activity.getCurrentDir();
        if (dir != null) {
            activity.loadDirectory(dir, false);
        }
    }
}
