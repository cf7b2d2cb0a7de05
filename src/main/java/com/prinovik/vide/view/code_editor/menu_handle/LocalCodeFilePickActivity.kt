/*
 * Lets the user browse device storage from a fixed starting directory and pick code files, then
 * returns their absolute paths to the caller. Every directory change goes through loadDirectory,
 * which records the directory, shows a loading tip and runs a FileScanner on BackgroundExecutor;
 * results come back through a FileScanCallback holding this activity and that directory. Before a
 * new scan starts, and on search reset or destroy, the previous scanner's currentTaskId is set to
 * -1. Back presses first close an open search or running scan, then climb toward rootDir, then
 * cancel the picker.
 */
package com.prinovik.vide.view.code_editor.menu_handle

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemClickListener
import app.adapter.SimpleRecyclerAdapter
import app.adapter.ViewBinder
import app.compile.Language
import app.editor.menu.BottomButtonClickListener
import app.editor.menu.FileItemLongClickListener
import app.editor.menu.FileListScrollListener
import app.editor.menu.FileScanCallback
import app.editor.menu.LocalCodeFileItem
import app.editor.menu.LocalCodeFileItemClickListener
import app.editor.menu.LocalCodeFileSearchPanel
import app.editor.menu.PermissionResultCallback
import app.editor.menu.SearchPopupDismissListener
import app.config.Logger
import app.decoration.DividerDecoration
import app.loading2.LoadingTip
import app.loading2.LoadingUiType
import app.menu.MenuItemInfo
import app.titlebar.SearchMenuView
import app.titlebar.TitleActivity
import app.titlebar.TitleBarController
import app.ui2.DisplayUtils
import app.view.BasicClickListener
import app.view.SearchPopupWindow
import com.prinovik.pycoding.R
import com.eldatia.basic.view.BasicImageView
import com.eldatia.basic.view.BasicTextView
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView
import file.scan.FileScanner
import file.scan.ScanTask
import java.io.File
import java.util.HashMap
import app.permission.PermissionRequest
import util.BackgroundExecutor
import util.FileUtils
import util.ToastUtils

/**
 * 选择本地代码文件
 */
class LocalCodeFilePickActivity : TitleActivity() {

    /**
     * Holds the listed items; their selected flags are what the finish menu returns.
     */
    val fileListAdapter = FileListAdapter()
    val scrollPositions = HashMap<String, Pair<Int, Int>>()
    lateinit var searchMenuView: SearchMenuView
    lateinit var searchPanelView: LocalCodeFileSearchPanel
    /**
     * Null until the search menu is first clicked; each click replaces it with a new popup.
     */
    var searchPopup: SearchPopupWindow? = null
    lateinit var currentDirPathTv: BasicTextView
    lateinit var fileListView: VerticalLinearLayoutRecyclerView
    /**
     * Set by loadDirectory before its scan starts, and compared with rootDir on back press to
     * decide whether to leave the screen.
     */
    @Volatile
    var currentDir: File? = null
    @Volatile
    var rootDir: File? = null
    /**
     * Scanner for the latest loadDirectory call; onBackPressed treats a currentTaskId of -1 or 0
     * as no scan in progress.
     */
    @Volatile
    var scanTask: FileScanner? = null
    /**
     * When true, the next back press clears it and reloads currentDir instead of moving up.
     */
    @Volatile
    var backNavigationPending: Boolean = false
    /**
     * Replaced in init3 by the caller's intent extra, defaulting to 9.
     */
    var maxSelectCount = 9

    override fun getContentLayoutRes(): Int {
        return R.layout.activity_local_code_file_pick
    }

    override fun getContentView(): View {
        return titleTotalLayout.findViewById(R.id.local_file_list_content_layout)
    }

    override fun onBackPressed() {
        val popup = searchPopup
        val task = scanTask
        // a task id of -1 or 0 means no scan is in progress
        if (popup?.isShowing == true || (task != null && task.currentTaskId != -1 && task.currentTaskId != 0)) {
            // skipIfCurrent is false so the same directory is rescanned; with no currentDir yet,
            // the start directory is loaded instead.
            resetSearchState()
            currentDir?.let { loadDirectory(it, skipIfCurrent = false) } ?: initRootDirectory(skipIfCurrent = false)
            return
        }

        if (backNavigationPending) {
            backNavigationPending = false
            currentDir?.let {
                loadDirectory(it, skipIfCurrent = false)
                return
            }
        }

        // At rootDir, or at a directory with no parent, back leaves with RESULT_CANCELED; e.g.
        // with rootDir /storage/emulated/0, back from /storage/emulated/0/Download loads
        // /storage/emulated/0, and a second back cancels.
        val parent = currentDir?.parentFile
        if (currentDir == rootDir || parent == null) {
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
            return
        }

        loadDirectory(parent, skipIfCurrent = true)
    }

    override fun onDestroy() {
        // Marks the running scan as stale so its results are not treated as current.
        scanTask?.currentTaskId = -1
        super.onDestroy()
    }

    override fun init3(savedInstanceState: Bundle?) {
        super.init3(savedInstanceState)
        // A missing extra or a null intent both give 9.
        maxSelectCount = intent?.getIntExtra("max_select_file_count", 9) ?: 9
        searchPanelView = LocalCodeFileSearchPanel(this).apply {
            bottomBtnClickListener = BottomButtonClickListener(this@LocalCodeFilePickActivity)
        }

        currentDirPathTv = findViewById(R.id.local_file_pick_current_dir_path_tv)
        fileListView = findViewById(R.id.local_file_pick_file_list_rv)
        fileListView.apply {
            val context = context
            val dividerColor = ContextCompat.getColor(context, R.color.divide_color)
            addItemDecoration(DividerDecoration(context, 1, 1, dividerColor))
            adapter = fileListAdapter
            addOnScrollListener(FileListScrollListener(this@LocalCodeFilePickActivity))
        }
        // Both listeners receive the activity so item clicks can act on it.
        fileListAdapter.itemClickListener = LocalCodeFileItemClickListener(this) as ItemClickListener<LocalCodeFileItem>
        fileListAdapter.itemLongClickListener = FileItemLongClickListener(this)

        // Without read permission the root is loaded only after PermissionResultCallback reacts;
        // with it granted, loading starts here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionRequest(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE).request(PermissionResultCallback(this))
        } else {
            initRootDirectory(skipIfCurrent = true)
        }
    }

    override fun setupTitleBar(titleBar: TitleBarController) {
        titleBar.setTitle(getString(R.string.local_code_file_pick_activity_title))
        titleBar.showQuitView()

        // Two entries: a search icon, and a text-only finish entry whose iconId of -1 makes the
        // loop below show its text.
        val items = buildList {
            add(
                MenuItemInfo(
                    R.drawable.ic_code_file_search,
                    null,
                    object : BasicClickListener(null) {
                        override fun handleClick2(view: View) {
                            super.handleClick2(view)
                            val activity = this@LocalCodeFilePickActivity
                            // An already showing popup is dismissed before the new one is shown,
                            // so only the latest is kept in searchPopup.
                            activity.searchPopup?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                            }

                            val popup = SearchPopupWindow().apply {
                                isFocusable = true
                                isOutsideTouchable = true
                                elevation = DisplayUtils.dpSize3.toFloat()
                                setPanel(activity.searchPanelView)
                                onDismissCallback = SearchPopupDismissListener()
                                showBelow(activity.titleLayout, 0, 0)
                            }
                            activity.searchPopup = popup
                        }
                    },
                    { view: SearchMenuView ->
                        searchMenuView = view
                    }
                )
            )
            add(
                MenuItemInfo(
                    -1,
                    getString(R.string.local_file_pick_finish_menu_text),
                    object : BasicClickListener(null) {
                        override fun handleClick2(view: View) {
                            super.handleClick2(view)
                            val activity = this@LocalCodeFilePickActivity
                            // Paths come from items marked selected; with none selected the result
                            // is an empty array, still with RESULT_OK.
                            val paths = activity.selectedFiles.map { item -> item.originFile.absolutePath }
                            val result = Intent().apply {
                                putExtra("pick_code_file_path_array", paths.toTypedArray())
                            }
                            activity.setResult(Activity.RESULT_OK, result)
                            activity.finish()
                        }
                    },
                    null
                )
            )
        }

        // Entries and their views are cleared first, so calling this again does not duplicate menu
        // views.
        titleBar.menuEntries.clear()
        titleBar.menuEntries.addAll(items)
        titleBar.firstaryMenuWrapper.removeAllViews()
        for (entry in titleBar.menuEntries) {
            val iconId = entry.iconId
            val text = entry.text
            // entries with neither an icon nor a text are skipped
            if (iconId <= 0 && text.isNullOrEmpty()) {
                continue
            }
            val padding = DisplayUtils.menuItemPadding
            val menuView = SearchMenuView(titleBar.rootView.context)
            // An icon wins over text when both are present.
            if (iconId > 0) {
                menuView.setMenuIcon(iconId)
            } else {
                menuView.setMenuText(text)
            }
            menuView.setPadding(padding, padding, padding, padding)
            menuView.background = ContextCompat.getDrawable(this, R.drawable.ripple_background_without_border)
            menuView.setOnClickListener(entry.clickListener)
            // For the search entry this stores the view in searchMenuView, which resetSearchState
            // needs as a lateinit.
            entry.initListener?.invoke(menuView)
            // Views with no layout params get wrap_content in both directions.
            if (menuView.layoutParams == null) {
                menuView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            titleBar.firstaryMenuWrapper.addView(menuView)
        }
    }

    /**
     * Recomputed on each read; a null item list gives an empty list.
     */
    val selectedFiles: List<LocalCodeFileItem>
        get() = fileListAdapter.items?.filter { it.selected }.orEmpty()

    /**
     * Requires setupTitleBar to have run, since searchMenuView is lateinit; restores the search
     * icon, closes the popup, marks the scan stale and hides the loading tip.
     */
    fun resetSearchState() {
        searchMenuView.setMenuIcon(R.drawable.ic_code_file_search)
        searchPopup?.dismiss()
        scanTask?.currentTaskId = -1
        hideLoading()
    }

    fun loadDirectory(dir: File, skipIfCurrent: Boolean) {
        // Only when skipIfCurrent is true is a reload of the same directory skipped; onBackPressed
        // passes false to force a rescan.
        if (skipIfCurrent && currentDir == dir) {
            return
        }
        currentDir = dir
        currentDirPathTv.text = dir.absolutePath
        currentDirPathTv.visibility = View.VISIBLE
        Logger.d("LocalCodeFilePickActivity", "startFileScan() called with: dir = $dir")
        showLoadingTip(
            LoadingTip(
                LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                getString(R.string.local_code_file_pick_load_tips)
            )
        )
        // The old scanner is marked stale before the new one replaces it in scanTask.
        scanTask?.currentTaskId = -1
        val task = FileScanner(dir)
        scanTask = task
        val callback = FileScanCallback(this, dir)
        // Ids come from a shared counter, so each scan gets a fresh id, and the same id is passed
        // to ScanTask.
        val taskId = FileScanner.taskIds.getAndIncrement()
        task.currentTaskId = taskId
        BackgroundExecutor.execute(ScanTask(task, taskId, false, null, callback))
    }

    fun initRootDirectory(skipIfCurrent: Boolean) {
        // Four steps up from the app's external files directory; with the usual
        // /storage/emulated/0/Android/data/<package>/files this goes files to <package> to data to
        // Android to /storage/emulated/0.
        val initialDir = getExternalFilesDir(null)?.parentFile?.parentFile?.parentFile?.parentFile
        // getExternalFilesDir returns null when shared storage is unavailable, and a shallow path
        // runs out of parents; either way the picker closes with a toast.
        if (initialDir == null) {
            ToastUtils.showToastResId(R.string.local_code_file_pick_read_init_dir_failed_tips)
            finish()
            return
        }

        rootDir = initialDir
        loadDirectory(initialDir, skipIfCurrent)
    }

    /**
     * Every row is a new FileItemView bound to one LocalCodeFileItem.
     */
    class FileListAdapter : SimpleRecyclerAdapter<LocalCodeFileItem>() {
        override fun createViewHolder(viewType: Int, parent: RecyclerView): ViewBinder<LocalCodeFileItem> {
            return FileItemView(parent.context)
        }
    }

    /**
     * Row view inflated from list_item_local_file; its child views are looked up once in init and
     * reused on every bind.
     */
    class FileItemView(context: Context) : FrameLayout(context), ViewBinder<LocalCodeFileItem> {
        val fileTypeIcon: BasicImageView
        val fileNameText: BasicTextView
        val extraInfoText: BasicTextView
        val openDirIcon: BasicImageView
        val multiSelectCheckBox: CheckBox

        init {
            View.inflate(getContext(), R.layout.list_item_local_file, this)
            fileTypeIcon = findViewById(R.id.local_file_item_file_type_iv)
            fileNameText = findViewById(R.id.local_file_item_file_name_tv)
            extraInfoText = findViewById(R.id.local_file_item_file_extra_info_tv)
            openDirIcon = findViewById(R.id.local_file_item_open_dir_iv)
            multiSelectCheckBox = findViewById(R.id.local_file_item_multi_select_cb)
        }

        override fun bind(item: LocalCodeFileItem?) {
            // A null item leaves the row as it was.
            if (item == null) {
                return
            }

            // An item counts as a code file when Language.fromExtension, given its full path,
            // returns a non-null language.
            val isCodeFile = Language.fromExtension(item.originFile.absolutePath) != null
            val isDirectory = FileUtils.isExistingDirectory(item.originFile)
            // Plain files that are not code are dimmed to 0.3 alpha; directories and code files
            // stay opaque.
            alpha = if (isDirectory || isCodeFile) 1.0f else 0.3f
            fileTypeIcon.background = ContextCompat.getDrawable(
                context,
                when {
                    isDirectory -> R.drawable.ic_directory
                    isCodeFile -> R.drawable.ic_text_file
                    else -> R.drawable.ic_file
                }
            )
            fileNameText.text = item.originFile.name

            // For directories the extra text is the child count, e.g. "3 项"; an unreadable
            // directory (null listFiles) or an exception gives 0.
            val extraText = if (isDirectory) {
                val childCount = if (FileUtils.isExistingDirectory(item.originFile)) {
                    runCatching { item.originFile.listFiles()?.size ?: 0 }.getOrDefault(0)
                } else {
                    0
                }
                "$childCount 项"
            } else {
                // For anything that is not a regular file, -1 is passed to formatFileSize.
                FileUtils.formatFileSize(item.originFile.takeIf(FileUtils::isFile)?.length() ?: -1L)
            }
            // Shown as modified time, a dash, then the count or size.
            extraInfoText.text = String.format("%s - %s", item.modifiedTimeText, extraText)
            openDirIcon.visibility = if (isDirectory) View.VISIBLE else View.GONE
            // Only code files show a checkbox; its state mirrors item.selected on each bind.
            multiSelectCheckBox.visibility = if (isCodeFile) View.VISIBLE else View.GONE
            multiSelectCheckBox.isChecked = item.selected
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
