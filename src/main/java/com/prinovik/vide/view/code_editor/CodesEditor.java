/*
 * Builds a composite code editor on a FrameLayout: file tabs, a language label, the edit area with
 * line numbers, a completion popup, a symbol board, a search bar, a tool panel and a floating
 * menu, all inflated from one layout. Files reach the tab adapter through addCodeItems or
 * loadProject, are opened by openCodeItem through CodeFileCache, and switching tabs runs
 * selectCodeItem, which swaps the Project, the diagnostics syncer, the language, the highlighter
 * and the completer. Each edit passes through EditorTextWatcher: onBeforeTextChanged and onReplace
 * capture the replaced and inserted text, and afterTextChanged then records undo history, pushes
 * text to the project, autosaves, re-highlights, re-indents and re-searches. A successful save
 * reaches ContentSaveCallback, which informs the language server and starts completion. The editor
 * registers with CompilerInterpreterManager in its constructor, and release() must be called to
 * unregister.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.code_editor_view.CodeEditorView;
import com.prinovik.vide.view.code_editor.file_navigation.CodeFileRecyclerView;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorFloatMenu;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;
import com.prinovik.vide.view.code_editor.tool_bar.CodeEditorToolPanel;
import com.tencent.mmkv.MMKV;
import com.eldatia.basic.view.BasicLimitCountView;

import java.io.File;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter.ItemClickListener;
import app.adapter.ItemLongClickListener;
import app.adapter.SimpleRecyclerAdapter;
import app.handler.ScrollChangeHandler;
import app.completion.PrimaryCompleter;
import app.completion.CKeywordSet;
import app.completion.SecondaryCompleter;
import app.completion.CppKeywordSet;
import app.completion.CppLanguage;
import app.completion.FirstLanguageHighlighter;
import codecache.AutoSaveCallback;
import codecache.AutoSaver;
import codecache.CodeFileCache;
import codecache.NoOpAutoSaveCallback;
import codecache.NoOpCacheCallback;
import app.codeproject.CodeProjectManager;
import app.codetemplate.CodeTemplate;
import app.codetemplate.CodeTemplateManager;
import app.codetemplate.ActionDispatcher;
import app.editor3.CodeEditorView2;
import app.editor3.EditorAccess;
import app.compile.CompilerInterpreterManager;
import app.compile.InstallStatus;
import app.compile.Language;
import app.compile.NoOpInstallListener;
import app.compile.NoOpListener;
import app.completion2.CodeCompleter;
import app.completion2.CompleteBoard;
import app.completion2.CompleteItem;
import app.completion2.CompletePopup;
import app.completion2.CompleteView;
import app.completion2.CompleterCache;
import completion.CompletionCallback;
import app.completion2.WordCache;
import app.completion2.WordProvider;
import app.editor.diagnostics.LspDiagnosticHandler;
import app.ui2.DisplayUtils;
import app.editor.ui.CodeFileItem;
import app.editor.ui.CursorLeftClickListener;
import app.editor.ui.CursorLeftLongClickListener;
import app.editor.ui.CursorRightClickListener;
import app.editor.ui.CursorRightLongClickListener;
import app.editor.ui.EditorActionModeCallback;
import app.editor.ui.EditorCommand;
import app.editor.ui.EditorRefreshClickListener;
import app.editor.ui.EditorStateListener;
import app.editor.ui.EditorAction;
import app.editor.ui.FontMetricsWrapper;
import app.editor.ui.FormatClickListener;
import app.editor.ui.FormatLongClickListener;
import app.editor.ui.HistoryTrimAction;
import app.editor.ui.HistoryClearAction;
import app.editor.ui.LineScrollCallback;
import app.editor.ui.LocationLongClickListener;
import app.editor.ui.ProjectCreateResultTask;
import app.editor.ui.RedoClickListener;
import app.editor.ui.RedoLongClickListener;
import app.editor.ui.SearchTipsLongClickListener;
import app.editor.ui.FileSelectionAction;
import app.editor.ui.FontSizeAction;
import app.editor.ui.ToolPanelRefreshTask;
import app.editor.ui.UndoClickListener;
import app.editor.ui.UndoLongClickListener;
import events.FileOpenTask;
import app.ralsatro.FileTabAdapter;
import app.highlight.BasicCodeHighlighter;
import app.highlight.CodeHighlighter;
import app.highlight.EmptyHighlightRules;
import highlight.OnCodeHighlightListener;
import indent.IndentStrategies;
import indent.IndentStrategy;
import javacompletion.JavaCodeCompleter;
import javacompletion.JavaKeywords;
import javacompletion.JavaLanguage;
import app.config.Logger;
import app.garvira.EditorRunnable;
import app.garvira.LspClient;
import app.editor.menu.CodeEditorMenuHandler;
import notification.SelectedIndexNotification;
import app.editor4.Project;
import app.editor4.TaggedValue;
import app.editor4.TextReplaceInfo;
import completion.CompletionProvider;
import completion.PythonCompletionConfig;
import completion.PythonKeywordProvider;
import c9.m_2;
import editor.SelectionListener;
import app.span.FixedLineHeightSpan;
import observer.AppConfig;
import app.task.ReportTask;
import app.highlight.HighlightStyle;
import toolbar.ToolItem;
import util.BitmapUtils;
import util.CollectionUtils;
import util.FileUtils;
import util.ListenerList;
import util.ThreadUtils;
import util.ToastUtils;
import app.view.BasicClickListener;

/**
 * Implements both AllItemsFileDialog callbacks because showFileListDialog installs this editor as
 * the dialog's dismiss and item listener. Its state is spread over public fields that the inner
 * listener classes read directly: codeProject, currentLanguage, highlighter and
 * codeEditorListener. Changing any one of them outside setCodeLanguage, setCodeHighlighter or
 * selectCodeItem skips the re-wiring those methods perform.
 */
public class CodesEditor
        extends FrameLayout
        implements AllItemsFileDialog.DismissListener, AllItemsFileDialog.ItemListener {

    public static final int DEFAULT_FLAGS;

    /**
     * 最近一次启动补全的结果
     */
    public volatile int lastUpdateResult;

    /**
     * 当前代码项目
     */
    public volatile Project codeProject;

    /**
     * 编程语言
     */
    public Language currentLanguage;

    /**
     * 代码高亮显示类
     */
    public CodeHighlighter highlighter;

    /**
     * 补全类
     */
    public CodeCompleter codeEditorListener;

    /**
     * Points at the dialog most recently built by showFileListDialog; each call replaces it with a
     * new instance that is not reused.
     */
    public AllItemsFileDialog fileListDialog;

    /**
     * 代码文件列表适配器
     */
    public FileTabAdapter<CodeFileItem> fileAdapter = new FileTabAdapter<>();

    /**
     * release() uses getAndSet on this flag, so the cleanup body runs only once even when release
     * is called repeatedly or from two threads at the same time.
     */
    public AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * 代码内容自动保存
     */
    public final AutoSaver contentAutoSaver = new AutoSaver();

    /**
     * 项目同步器
     */
    public final LspDiagnosticHandler projectSyncer = new LspDiagnosticHandler(this);

    /**
     * When false, saveOpenFileList returns without writing, so neither the in-memory cache nor the
     * MMKV store receives the tab list; setNeedAutoSaveOpenFileItemData is the setter.
     */
    public boolean needAutoSaveOpenFiles = true;

    /**
     * Still false when the constructor reaches its menu check, so the floating menu always starts
     * GONE; only setNeedDefaultMenuView can show it, and it acts only when the value changes.
     */
    public volatile boolean needDefaultMenu = false;

    /**
     * 是否需要显示符号键盘，默认显示。
     */
    public volatile boolean symbolBoardEnabled = true;

    /**
     * Passed as the callback to the completer's showCompletions on every selection change and to
     * startCompletion after each successful save.
     */
    public final CodeMenuCallback completionListener = new CodeMenuCallback();

    /**
     * One watcher instance is registered on the edit view's textChangeListeners, so the before,
     * replace and after callbacks of a single edit share its fields.
     */
    public final EditorTextWatcher undoRedoWatcher = new EditorTextWatcher();

    /**
     * Built by a field initializer, which runs before the constructor body; its methods read
     * searchWrapper and codeEditText, so clearSearch may only be called after the constructor has
     * looked those views up.
     */
    public final SearchController searchController = new SearchController();

    /**
     * 语言加载状态
     */
    public ConcurrentHashMap<Language, Boolean> languageLoadedMap;

    /**
     * Registered on CompilerInterpreterManager.installDispatcher in the constructor and removed in
     * release; its onSucceed attaches the current project to the diagnostics syncer once the
     * current language is ready.
     */
    public final NoOpInstallListener themeChangeListener;

    /**
     * Registered on CompilerInterpreterManager.statusDispatcher; on a status change it marks the
     * language as not loaded and detaches the project when the current language is no longer
     * ready.
     */
    public final NoOpListener languageChangeListener;

    /**
     * setCodeHighlighter installs this object as the listener of every BasicCodeHighlighter it
     * adopts; it is cleared from the outgoing highlighter and again in release.
     */
    public final HighlightCallback highlightListener;

    /**
     * Dispatched at the end of afterTextChanged with the full new text whenever the content really
     * changed; the constructor subscribes CodeFileCache.ContentChangeListener.
     */
    public final ListenerList<OnContentChangedListener> contentChangedEvent;

    /**
     * The constructor subscribes both CodeFileCache.FileRemovedListener and CodeProjectManager to
     * this list.
     */
    public final ListenerList<CodeFileChangeListener> fileListChangedEvent;

    /**
     * Typed with OnFileRenamedListener; the constructor subscribes
     * CodeFileCache.FileRenamedListener.
     */
    public final ListenerList<OnFileRenamedListener> fileSelectedEvent;

    /**
     * Typed with TextSizeListener; ScrollTextSizeListener dispatches a FontSizeAction carrying the
     * old and new pixel sizes each time the edit view is scaled.
     */
    public final ListenerList<TextSizeListener> scrollChangedEvent;

    /**
     * Typed with HistoryListener; FileAssignmentObserver dispatches here for every change to the
     * file tab adapter's data.
     */
    public final ListenerList<HistoryListener> fileItemsEvent;

    /**
     * Typed with OnFileIndexChangedListener; FileSwitchListener dispatches the previous and new
     * selected tab indexes here.
     */
    public final ListenerList<OnFileIndexChangedListener> lineChangedEvent;

    /**
     * setCodeLanguage dispatches here after currentLanguage is updated, passing this editor and
     * the previous language.
     */
    public final ListenerList<OnLanguageChangedListener> languageEvent;

    public final ListenerList<ScrollListener> scrollChangeListeners;

    /**
     * SelectionChangeListener dispatches a FileSelectionAction with the new selection bounds at
     * the end of each selection change.
     */
    public final ListenerList<FileSelectionListener> selectionEvent;

    /**
     * execUndoRedo dispatches here after applying a history entry, using an ActionDispatcher for
     * undo and an EditorCommand for redo.
     */
    public final ListenerList<EditorStateListener> undoRedoEvent;

    public final ListenerList<SymbolBoardListener> symbolBoardEvent;

    /**
     * selectCodeItem dispatches here with the old and new selected items whenever the selected tab
     * index actually changes.
     */
    public final ListenerList<FileOpenListener> fileSwitchedEvent;

    /** Told each time a file has been loaded into the editor. */
    public final ListenerList<OnEditorEventListener> saveListeners = new ListenerList<>(false);

    /**
     * 编程语言和代码文件列表包裹视图。
     */
    public final ViewGroup languageItemsWrap;

    /**
     * 展示当前选中文件的语言类型。
     */
    public TextView languageTextView;

    /**
     * 代码文件列表RecyclerView控件。
     */
    public CodeFileRecyclerView fileRecyclerView;

    /**
     * 代码编辑区域
     */
    public CodeEditorView2 codeEditText;

    /**
     * Built from the edit paint's font metrics and shared in three places: setCodes spans it over
     * the whole text, the line number view receives it, and ScrollTextSizeListener updates its
     * metrics in place, so code lines and numbers keep the same height.
     */
    public FontMetricsWrapper lineHeightSpan;

    /**
     * 代码行号显示区域
     */
    public CodeLineShowView lineNumberView;

    /**
     * 补全列表展示页面
     */
    public CompletePopup completeBoardPresenter;

    /**
     * 代码编辑操作栏包裹视图。
     */
    public ViewGroup operationBarWrapper;

    /**
     * 符号键盘显示控件。
     */
    public SymbolBoardView symbolBoardView;

    /**
     * 代码语法检查指示View。
     */
    public CodeGrammarIndicateView grammarIndicateView;

    // 工具栏显示
    public CodeEditorToolPanel toolPanel;

    /**
     * The visibility of this wrapper is the search on/off state: clearSearch returns early unless
     * it is VISIBLE, and afterTextChanged re-runs findAll only while it is VISIBLE.
     */
    public View searchWrapper;

    public TextSearchView searchView;

    /**
     * 默认选项菜单按钮控件
     */
    public CodeEditorFloatMenu floatMenu;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public CodesEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The steps run in a fixed order: the listener lists are built before the layout is inflated,
     * the views are looked up and wired, and restoreLastOpenFiles runs only after the adapter
     * observer and the edit view listeners exist, so restored tabs fire them. The manager
     * listeners are registered last.
     */
    public CodesEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0, 0);
        // Created here and attached to the edit view once that view has been looked up.
        FocusChangeListener focusChangeListener = new FocusChangeListener();
        languageLoadedMap = new ConcurrentHashMap<>();
        themeChangeListener = new NoOpInstallListener() {

            @Override
            public final void onSucceed(Language language, InstallStatus status) {
                super.onSucceed(language, status);
                // 防止重复处理
                Boolean loaded = CodesEditor.this.languageLoadedMap.get(language);
                if (loaded != null && loaded) {
                    return;
                }
                CodesEditor.this.languageLoadedMap.put(language, Boolean.TRUE);
                CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
                // Only when the current language is ready and a project exists does the syncer
                // start listening to diagnostics; the project is resumed and the selected file is
                // opened again with the text currently in the editor.
                if (manager.isReady(CodesEditor.this.currentLanguage) && CodesEditor.this.codeProject != null) {
                    CodesEditor.this.codeProject.addDiagnosticsListener(CodesEditor.this.projectSyncer);
                    CodesEditor.this.codeProject.onResume();
                    LspDiagnosticHandler syncer = CodesEditor.this.projectSyncer;
                    ThreadUtils.postDelayed(new ReportTask(9, syncer), 0);
                    CodesEditor.this.codeProject.openDocument(CodesEditor.this.getCurrentSelectedFilePath(),
                            CodesEditor.this.getCodes());
                }
                // Refreshes the tool panel when C becomes ready; the refresh goes through
                // runOnMainThread so that the view update happens on the main thread.
                if (manager.isReady(Language.LANGUAGE_C)) {
                    ThreadUtils.runOnMainThread(new ToolPanelRefreshTask(CodesEditor.this));
                }
            }
        };
        languageChangeListener = new NoOpListener() {

            @Override
            public final void onLanguageChanged(Language language) {
                // Marking the language FALSE re-arms the duplicate guard in themeChangeListener
                // for the next install.
                CodesEditor.this.languageLoadedMap.put(language, Boolean.FALSE);
                CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
                // Mirrors onSucceed: once the current language is no longer ready, the syncer
                // stops listening and every document of the project is closed.
                if (!manager.isReady(CodesEditor.this.currentLanguage) && CodesEditor.this.codeProject != null) {
                    CodesEditor.this.codeProject.removeDiagnosticsListener(CodesEditor.this.projectSyncer);
                    CodesEditor.this.codeProject.closeAllDocuments();
                    LspDiagnosticHandler syncer = CodesEditor.this.projectSyncer;
                    ThreadUtils.postDelayed(new ReportTask(9, syncer), 0);
                }
                if (!manager.isReady(Language.LANGUAGE_C)) {
                    ThreadUtils.runOnMainThread(new ToolPanelRefreshTask(CodesEditor.this));
                }
            }
        };
        highlightListener = new HighlightCallback();
        contentChangedEvent = new ListenerList<>(false);
        fileListChangedEvent = new ListenerList<>(false);
        fileSelectedEvent = new ListenerList<>(false);
        scrollChangedEvent = new ListenerList<>(false);
        fileItemsEvent = new ListenerList<>(false);
        lineChangedEvent = new ListenerList<>(false);
        languageEvent = new ListenerList<>(false);
        scrollChangeListeners = new ListenerList<>(false);
        selectionEvent = new ListenerList<>(false);
        undoRedoEvent = new ListenerList<>(false);
        symbolBoardEvent = new ListenerList<>(false);
        fileSwitchedEvent = new ListenerList<>(false);
        // Inflates the layout with this FrameLayout as the parent; every findViewById below
        // depends on it.
        View.inflate(context, R.layout.layout_code_editor, this);
        languageItemsWrap = (ViewGroup) findViewById(R.id.language_code_items_wrap_view);
        languageTextView = (TextView) findViewById(R.id.code_editor_tv_current_language);
        // 初始化 文件列表 相关数据
        fileRecyclerView = (CodeFileRecyclerView) findViewById(R.id.code_editor_file_item_recycler_view);
        // The observer is registered before any data arrives, so the tabs added by
        // restoreLastOpenFiles already produce fileItemsEvent notifications.
        fileAdapter.registerAdapterDataObserver(new FileAssignmentObserver());
        FileTabAdapter<CodeFileItem> adapter = fileAdapter;
        // Selection changes are reported through FileSwitchListener, taps go to a
        // ScrollChangeHandler, and a long press opens the full file list dialog.
        adapter.listener = new FileSwitchListener();
        adapter.itemClickListener = new ScrollChangeHandler(1, this);
        adapter.itemLongClickListener = new FileItemLongClickListener();
        fileRecyclerView.setAdapter((RecyclerView.Adapter) adapter);
        // 初始化 代码编辑区 相关数据
        CodeEditorView editorView = (CodeEditorView) findViewById(R.id.code_editor_code_editor_view);
        // All editing goes through the inner view returned by the container, not the container
        // itself; the container is then given a fixed id.
        codeEditText = editorView.getRealCodeEditorView();
        codeEditText.setOnFocusChangeListener(focusChangeListener);
        editorView.setId(R.id.id_code_editor_view);
        // The metrics come from the paint at the initial text size; ScrollTextSizeListener
        // refreshes them whenever the size changes later.
        Paint.FontMetricsInt fm = codeEditText.getPaint().getFontMetricsInt();
        lineHeightSpan = new FontMetricsWrapper(fm);
        // 初始化 代码行号显示 相关数据
        CodeLineShowView lineView = (CodeLineShowView) findViewById(R.id.code_editor_code_line_show_view);
        lineNumberView = lineView;
        // Clears the left padding, keeps the vertical padding and sets the right padding from a
        // dimension resource.
        lineView.setPadding(0, lineView.getPaddingTop(), m_2.getDimensionPixelSize(R.dimen.dp5),
                lineNumberView.getPaddingBottom());
        // The line numbers use the same pixel size and shared line-height span as the code so that
        // each number lines up with its row.
        lineNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, codeEditText.getTextSize());
        lineNumberView.setLineHeightSpan(lineHeightSpan);
        // 初始化 补全建议视图 相关数据
        CompleteBoard completeBoard = new CompleteBoard(getContext());
        // The popup is anchored to this editor; a tap on a suggestion goes to
        // CompleteBoardCallback, and dispatchKeyEvent gives it the first look at key events.
        completeBoardPresenter = new CompletePopup(this, completeBoard);
        completeBoardPresenter.setItemClickListener(new CompleteBoardCallback());
        // 代码编辑操作视图
        operationBarWrapper = (ViewGroup) findViewById(R.id.code_editor_operation_bar_wrapper);
        operationBarWrapper.setOnClickListener(new BasicClickListener(null));
        // 符号键盘视图
        symbolBoardView = (SymbolBoardView) findViewById(R.id.code_editor_symbol_board_view);
        symbolBoardView.setItemClickListener(new SymbolClickListener());
        // 代码语法检查报告状态视图
        grammarIndicateView = (CodeGrammarIndicateView) findViewById(R.id.code_editor_grammar_check_indicate_view);
        grammarIndicateView.setOnClickListener(new GrammarStatusClickListener(this));
        toolPanel = (CodeEditorToolPanel) findViewById(R.id.code_editor_tool_panel);
        // 定位、查找、光标左移、光标右移、撤销、恢复、格式化
        ArrayList<ToolItem> toolItems = new ArrayList<>();
        EditorRefreshClickListener l = new EditorRefreshClickListener(this);
        LocationLongClickListener ll = new LocationLongClickListener();
        toolItems.add(new ToolItem(R.drawable.ic_location, l, ll));
        FindBarToggleListener l1 = new FindBarToggleListener(this);
        SearchTipsLongClickListener ll1 = new SearchTipsLongClickListener();
        toolItems.add(new ToolItem(R.drawable.ic_search, l1, ll1));
        CursorLeftClickListener l2 = new CursorLeftClickListener(this);
        CursorLeftLongClickListener ll2 = new CursorLeftLongClickListener();
        toolItems.add(new ToolItem(R.drawable.ic_cursor_move_left, l2, ll2));
        CursorRightClickListener l3 = new CursorRightClickListener(this);
        CursorRightLongClickListener ll3 = new CursorRightLongClickListener();
        toolItems.add(new ToolItem(R.drawable.ic_cursor_move_right, l3, ll3));
        UndoClickListener l4 = new UndoClickListener(this);
        UndoLongClickListener ll4 = new UndoLongClickListener();
        toolItems.add(new ToolItem(R.drawable.ic_undo, l4, ll4));
        RedoClickListener l5 = new RedoClickListener(this);
        RedoLongClickListener ll5 = new RedoLongClickListener();
        toolItems.add(new ToolItem(R.drawable.ic_redo, l5, ll5));
        FormatClickListener l6 = new FormatClickListener(this);
        FormatLongClickListener ll6 = new FormatLongClickListener();
        toolItems.add(new ToolItem(R.drawable.ic_code_format, l6, ll6));
        // 填充数据
        toolPanel.setDataSet(toolItems);
        searchWrapper = findViewById(R.id.code_search_wrapper);
        searchView = (TextSearchView) searchWrapper.findViewById(R.id.code_search_view);
        searchView.setTextSizePx(m_2.getDimensionPixelSize(R.dimen.dp14));
        // Find, next and previous actions in the search view are routed to searchController.
        searchView.setTextSearchEventCallback(searchController);
        // 默认为隐藏
        searchController.clearSearch();
        // 选项菜单
        floatMenu = (CodeEditorFloatMenu) findViewById(R.id.code_editor_float_menu_view);
        setMenuClickListener(new CodeEditorMenuHandler(this));
        // needDefaultMenu is still at its initial false here, so this branch always hides the menu
        // during construction.
        if (!needDefaultMenu) {
            floatMenu.setVisibility(GONE);
        }
        // These subscriptions let the file cache and the project manager follow file removals,
        // renames and content changes without the editor calling them directly.
        fileListChangedEvent.addListener(CodeFileCache.FileRemovedListener.INSTANCE);
        fileSelectedEvent.addListener(CodeFileCache.FileRenamedListener.INSTANCE);
        fileListChangedEvent.addListener(CodeProjectManager.INSTANCE);
        // 内容变化监听器。
        codeEditText.textChangeListeners.addListener(undoRedoWatcher);
        contentChangedEvent.addListener(CodeFileCache.ContentChangeListener.INSTANCE);
        // 滚动监听器
        codeEditText.setOnScrollChangeListener(new ScrollChangeHandler(2, this));
        // 移动光标监听器。
        CodeEditorView2 selectionEditText = codeEditText;
        SelectionChangeListener selectionChangeListener = new SelectionChangeListener();
        // Each selection change drives bracket matching, completion, search highlight cleanup and
        // saving the selection in the project.
        selectionEditText.selectionListeners.addListener(selectionChangeListener);
        // 字体大小变化监听器。
        CodeEditorView2 textSizeEditText = codeEditText;
        ScrollTextSizeListener textSizeListener = new ScrollTextSizeListener();
        textSizeEditText.textSizeListeners.addListener(textSizeListener);
        // Typed newlines go to InputChangeListener, which copies the indentation of the line
        // above.
        codeEditText.setInputChangeLineListener(new InputChangeListener());
        // 恢复上次打开的文件列表和选中文件
        restoreLastOpenFiles();
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        // 监听新语言的加载
        manager.installDispatcher.addListener(themeChangeListener);
        // 监听语言状态变化
        manager.statusDispatcher.addListener(languageChangeListener);
        codeEditText.setCustomSelectionActionModeCallback(new EditorActionModeCallback(this));
    }

    /**
     * 选中指定下标的代码文件，并在项目发生变化时切换项目、语言和补全类。
     *
     * @return 项目是否发生了切换
     */
    public static boolean selectCodeItem(CodesEditor editor, int index, String filePath, String codes) {
        // Returns true only when the newly selected item carries a non-null Project that differs
        // from the current one. A negative or out-of-range index, or the index that is already
        // selected, returns false and fires no events.
        boolean projectChanged = false;
        if (index >= 0) {
            if (index < editor.fileAdapter.getItemCount()) {
                FileTabAdapter<CodeFileItem> adapter = editor.fileAdapter;
                if (index != adapter.selectedIndex) {
                    CodeFileItem oldSelectedItem = adapter.getSelectedItem();
                    editor.fileAdapter.setSelectedIndex(index);
                    CodeFileItem selectedItem = editor.fileAdapter.getItem(index);
                    Project newProject = selectedItem.getLanguageInfo();
                    Logger.d("CodesEditor", "setSelectedCodeItemIndex() called with: itemIndex = [" + index
                            + "], itemFilePath = [" + selectedItem.path + "], newCodeProject = [" + newProject + "]");
                    // The project switch runs only when the new item has its own Project; tabs of
                    // the same project just change the selection.
                    if (newProject != null && newProject != editor.codeProject) {
                        Project oldProject = editor.codeProject;
                        CodeCompleter completer = null;
                        // The outgoing project closes all of its documents before the field is
                        // overwritten.
                        if (oldProject != null) {
                            editor.codeProject.closeAllDocuments();
                            editor.codeProject = null;
                        }
                        editor.codeProject = newProject;
                        // 项目同步器切换至新的项目
                        LspDiagnosticHandler syncer = editor.projectSyncer;
                        Project project = editor.codeProject;
                        // The syncer is detached from its previous project by clearing that
                        // project's server handle and removing the diagnostics listener, then
                        // re-attached to the new one; the grammar indicator is visible only while
                        // the new project's server is running.
                        Project syncerOldProject = syncer.lspClient;
                        if (syncerOldProject != null && syncerOldProject.languageServer != null) {
                            syncerOldProject.languageServer.serverHandle = null;
                        }
                        if (syncerOldProject != null) {
                            syncerOldProject.removeDiagnosticsListener(syncer);
                        }
                        syncer.lspClient = project;
                        ThreadUtils.postDelayed(new ReportTask(9, syncer), 0);
                        Project syncerProject = syncer.lspClient;
                        if (syncerProject != null) {
                            LspDiagnosticHandler.LspServerListener lspCallback = syncer.listener;
                            if (syncerProject.languageServer != null) {
                                syncerProject.languageServer.serverHandle = lspCallback;
                            }
                            syncerProject.addDiagnosticsListener(syncer);
                            View codeGrammarIndicateView = syncer.codeEditor.getCodeGrammarIndicateView();
                            codeGrammarIndicateView.setVisibility(syncerProject.isServerRunning() ? VISIBLE : GONE);
                        }
                        Project currentProject = editor.codeProject;
                        // The server is started and marked ready before the document is opened;
                        // the text passed in by the caller, not the current editor text, is sent
                        // as the document content.
                        currentProject.startLanguageServer();
                        currentProject.onServerReady();
                        editor.codeProject.openDocument(filePath, codes);
                        // 语言文件，移交前确保语言类型更改
                        editor.setCodeLanguage(newProject.getLanguage());
                        CodeFileItem currentSelectedFileItem = editor.getCurrentSelectedFileItem();
                        if (currentSelectedFileItem != null) {
                            Language language = editor.currentLanguage;
                            if (language != null) {
                                String itemFilePath = currentSelectedFileItem.path;
                                // One completer per language is kept in CompleterCache: C uses
                                // PrimaryCompleter, C++ SecondaryCompleter, Java JavaCodeCompleter
                                // and Python CompletionProvider. Any other language finds none, so
                                // codeEditorListener becomes null and completion stops.
                                HashMap<Language, CodeCompleter> completers = CompleterCache.completers;
                                completer = completers.get(language);
                                if (completer == null) {
                                    if (Objects.equals(language, Language.LANGUAGE_C)) {
                                        completer = new PrimaryCompleter();
                                    } else if (Objects.equals(language, Language.LANGUAGE_CPP)) {
                                        completer = new SecondaryCompleter();
                                    } else if (Objects.equals(language, Language.LANGUAGE_JAVA)) {
                                        completer = new JavaCodeCompleter();
                                    } else if (Objects.equals(language, Language.LANGUAGE_PYTHON)) {
                                        completer = new CompletionProvider();
                                    }
                                    if (completer != null) {
                                        completers.put(language, completer);
                                    }
                                }
                                // Word caches are kept per file path. An empty path gets a fresh
                                // cache that is not stored, while a path such as "/p/main.c"
                                // reuses its stored cache or creates and stores one on first use.
                                WordCache wordCache;
                                if (TextUtils.isEmpty(itemFilePath)) {
                                    wordCache = new WordCache();
                                } else {
                                    wordCache = CompleterCache.wordCaches.get(itemFilePath);
                                }
                                if (wordCache == null) {
                                    wordCache = new WordCache();
                                    CompleterCache.wordCaches.put(itemFilePath, wordCache);
                                }
                                if (completer != null) {
                                    completer.addSymbolSource(wordCache);
                                }
                                if (completer != null) {
                                    // Keyword providers are cached per language in the same way,
                                    // using the keyword set singletons of the four supported
                                    // languages.
                                    HashMap wordProviders = CompleterCache.wordProviders;
                                    Object provider = wordProviders.get(language);
                                    if (provider == null) {
                                        if (Objects.equals(language, Language.LANGUAGE_C)) {
                                            provider = CKeywordSet.INSTANCE;
                                        } else if (Objects.equals(language, Language.LANGUAGE_CPP)) {
                                            provider = CppKeywordSet.INSTANCE;
                                        } else if (Objects.equals(language, Language.LANGUAGE_JAVA)) {
                                            provider = JavaKeywords.INSTANCE;
                                        } else if (Objects.equals(language, Language.LANGUAGE_PYTHON)) {
                                            provider = PythonKeywordProvider.INSTANCE;
                                        }
                                    }
                                    WordProvider wordProvider = (WordProvider) provider;
                                    if (wordProvider != null) {
                                        wordProviders.put(language, provider);
                                    }
                                    completer.addWordProvider(wordProvider);
                                }
                            }
                            editor.codeEditorListener = completer;
                        }
                        projectChanged = true;
                    }
                    // The tool panel refresh and the file-switched event run on every real index
                    // change, whether or not the project changed.
                    ThreadUtils.runOnMainThread(new ToolPanelRefreshTask(editor));
                    editor.fileSwitchedEvent.dispatch(new EditorAction(1, oldSelectedItem, selectedItem));
                }
            }
        }
        return projectChanged;
    }

    /**
     * A null or empty input yields Collections.emptyList(); otherwise each path becomes one
     * CodeFileItem, in input order.
     */
    public static List<CodeFileItem> toCodeItems(List<String> list) {
        if (CollectionUtils.isListEmpty(list)) {
            return Collections.emptyList();
        }
        int size = list.size();
        List<CodeFileItem> itemList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            itemList.add(new CodeFileItem(list.get(i)));
        }
        return itemList;
    }

    /**
     * Reads the saved tab index from the in-memory cache first; on a miss it reads MMKV with a
     * default of 0 and stores the result, so later calls skip MMKV.
     */
    private int getLastOpenFileIndex() {
        EditorDataSaver saver = EditorDataSaver.InstanceHolder.INSTANCE;
        Integer index = (Integer) saver.cache.get("last_opening_file_index");
        if (index == null) {
            MMKV mmkv = AppConfig.kvIns;
            index = mmkv.decodeInt("last_opening_file_index", 0);
            saver.cache.put("last_opening_file_index", index);
        }
        return index;
    }

    private List<CodeFileItem> getLastOpenFileItemList() {
        return toCodeItems(EditorDataSaver.InstanceHolder.INSTANCE.getLastOpeningFiles());
    }

    // 设置代码语言类型。
    private void setCodeLanguage(Language language) {
        // The comparison runs before null is mapped to the default language, so passing null
        // rebuilds the highlighter even when the default language is already current.
        if (language != currentLanguage) {
            if (language == null) {
                language = Language.defaultLanguage;
            }
            Language oldLanguage = currentLanguage;
            languageTextView.setText(language.languageString);
            symbolBoardView.setSupportLanguage(language);
            setSymbolBoardEnable(symbolBoardEnabled);
            currentLanguage = language;
            // A new highlighter is built for each language change: C, C++, Java and Python each
            // have their own, and any other language gets EmptyHighlightRules.
            setCodeHighlighter(language == Language.LANGUAGE_C ? new FirstLanguageHighlighter()
                    : language == Language.LANGUAGE_CPP ? new CppLanguage()
                    : language == Language.LANGUAGE_JAVA ? new JavaLanguage()
                    : language == Language.LANGUAGE_PYTHON ? new PythonCompletionConfig()
                    : new EmptyHighlightRules());
            // Listeners receive the old language while currentLanguage already holds the new one.
            languageEvent.dispatch(new EditorAction(0, this, oldLanguage));
        }
    }

    /**
     * Only toggles visibility and must run on the main thread; setSymbolBoardEnable takes care of
     * posting it there.
     */
    private void setSymbolBoardEnableInternal(boolean enable) {
        if (enable) {
            symbolBoardView.setVisibility(VISIBLE);
        } else {
            symbolBoardView.setVisibility(GONE);
        }
    }

    /**
     * Add code items to code adapter by index
     *
     * @param startIndex   Start index
     * @param codeItemList Code item list
     */
    public final void addCodeItems(int startIndex, List<CodeFileItem> codeItemList) {
        // startIndex is a position within codeItemList to open once the items are added, and -1
        // adds them without opening anything. An item is skipped when its path is already a tab,
        // its file does not exist or it has no project. Paths are compared only with tabs already
        // in the adapter, because the batch is appended after the loop.
        if (CollectionUtils.isListEmpty(codeItemList)) {
            return;
        }
        boolean selected = startIndex != -1;
        int selectedIndex = startIndex;
        LinkedList<CodeFileItem> validItems = new LinkedList<>();
        int itemCount = codeItemList.size();
        for (int i = 0; i < itemCount; i++) {
            CodeFileItem codeItem = codeItemList.get(i);
            String itemFilePath = codeItem.path;
            SimpleRecyclerAdapter adapter = fileAdapter;
            // Judge is code file already opened
            int existItemIndex;
            find:
            {
                if (!TextUtils.isEmpty(itemFilePath)) {
                    int count = adapter.getItemCount();
                    for (existItemIndex = 0; existItemIndex < count; existItemIndex++) {
                        CodeFileItem pathItem = (CodeFileItem) adapter.getItem(existItemIndex);
                        if (pathItem != null && TextUtils.equals(itemFilePath, pathItem.path)) {
                            break find;
                        }
                    }
                }
                existItemIndex = -1;
            }
            // Each skipped item before startIndex lowers the target by one. Example: the adapter
            // has 2 tabs, the list has 4 items, startIndex is 2 and item 0 is already open, so
            // selectedIndex becomes 1. If the item at startIndex is itself skipped, the target
            // falls on the next valid item.
            if (existItemIndex == -1 && FileUtils.fileExists(itemFilePath) && codeItem.getLanguageInfo() != null) {
                validItems.add(codeItem);
            } else {
                // An invalid item before the selected one shifts the selected index by one.
                selectedIndex -= startIndex > i ? 1 : 0;
            }
        }
        // 可能出现没有合法的代码文件
        if (!CollectionUtils.isListEmpty(validItems)) {
            // The offset is computed before the append. Continuing the example: 2 + 1 = 3, and
            // after three items are appended the adapter holds five tabs with list item 2 at index
            // 3.
            int newIndex = fileAdapter.size() + selectedIndex;
            SimpleRecyclerAdapter adapter = fileAdapter;
            if (!CollectionUtils.isListEmpty(validItems)) {
                adapter.addItems(adapter.items.size(), validItems, true);
            }
            if (selected) {
                // The target is clamped to the valid tab range before the file is opened
                // asynchronously.
                openCodeItem(Math.max(Math.min(newIndex, fileAdapter.getItemCount() - 1), 0));
            }
            // The tab list is saved only when at least one item was actually added.
            saveOpenFileList();
        }
    }

    /**
     * Captures the code view at no less than screen width and no less than half the screen height,
     * then captures the line numbers at the same height. The two are merged side by side with
     * numbers on the left and the source bitmaps recycled. If the number capture fails, only the
     * code bitmap is returned; the result may be null.
     */
    public final Bitmap captureBitmap(int space, Bitmap.Config config) {
        CodeEditorView2 large = codeEditText;
        Bitmap bitmapLarge = BitmapUtils.captureLongView(
                large,
                Math.max(large.getWidth(), DisplayUtils.getScreenWidth()),
                Math.max(large.getLayout().getHeight(), DisplayUtils.getScreenHeight() / 2),
                0,
                config,
                new app.editor3.SelectionChangeListener()
        );
        if (bitmapLarge != null) {
            CodeLineShowView little = lineNumberView;
            Bitmap bitmapLittle = BitmapUtils.captureLongView(
                    little,
                    little.getWidth(),
                    bitmapLarge.getHeight(),
                    space,
                    config,
                    new LineScrollCallback()
            );
            if (bitmapLittle != null) {
                ArrayList<Bitmap> list = new ArrayList<>();
                list.add(bitmapLittle);
                list.add(bitmapLarge);
                bitmapLarge = BitmapUtils.mergeHorizontal(list, space, config);
                BitmapUtils.recycleAll(list);
            }
        }
        return bitmapLarge;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        CompletePopup presenter = completeBoardPresenter;
        // The completion popup sees the key first, and a key it consumes never reaches the normal
        // view dispatch.
        return presenter != null && presenter.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Empties the text, deselects every tab, scrolls to the top and hides the editing views. It
     * also closes and drops the project, so the next selectCodeItem treats any project as a new
     * one.
     */
    public final void clearEditor() {
        setCodes("");
        fileAdapter.setSelectedIndex(-1);
        codeEditText.scrollTo(0, 0);
        lineNumberView.setVisibility(INVISIBLE);
        codeEditText.setVisibility(INVISIBLE);
        operationBarWrapper.setVisibility(INVISIBLE);
        if (codeProject != null) {
            codeProject.closeAllDocuments();
            codeProject = null;
        }
    }

    /**
     * 恢复上次打开的文件列表，没有记录时按默认语言创建新项目。
     */
    public void restoreLastOpenFiles() {
        // With no saved tabs, a project is created in the default language from its default
        // template, or with empty text when there is no template. A TaggedValue offset of 0 counts
        // as success, and the result is handled on the main thread. Otherwise the saved tabs are
        // added and the saved index is opened.
        List<CodeFileItem> codeItems = getLastOpenFileItemList();
        if (CollectionUtils.isListEmpty(codeItems)) {
            Language language = Language.defaultLanguage;
            CodeTemplate template = CodeTemplateManager.findDefaultTemplate(language);
            String emptyCodes = "";
            String templateCodes;
            if (template == null) {
                templateCodes = "";
            } else {
                templateCodes = template.codes;
            }
            String projectName = CodeProjectManager.nextProjectDirName(language);
            String codes = templateCodes != null ? templateCodes : emptyCodes;
            TaggedValue projectResult = CodeProjectManager.codeProjectStore.createProject(
                    language, projectName, projectName, codes);
            boolean succeed = projectResult.offset == 0;
            ThreadUtils.runOnMainThread(new ProjectCreateResultTask(this, succeed, projectResult, true));
        } else {
            addCodeItems(getLastOpenFileIndex(), codeItems);
        }
    }

    /**
     * Uses the current highlighter's editor background and falls back to a color resource when no
     * highlighter is set.
     */
    public int getCodeBackgroundColor() {
        CodeHighlighter highlighter = this.highlighter;
        if (highlighter != null) {
            return ((BasicCodeHighlighter) highlighter).settings.prepareEditorBackground();
        }
        return m_2.getColor(R.color.code_editor_background);
    }

    /**
     * 获取编辑区域代码补全显示视图。
     */
    public CompleteView getCodeCompleteBoardView() {
        return completeBoardPresenter;
    }

    /**
     * 获取默认的编辑区选择菜单。
     */
    public CodeEditorFloatMenu getCodeEditorFloatMenu() {
        return floatMenu;
    }

    /**
     * 获取语法检测显示视图。
     */
    public CodeGrammarIndicateView getCodeGrammarIndicateView() {
        return grammarIndicateView;
    }

    /**
     * 获取当前代码高亮显示类。
     */
    public CodeHighlighter getCodeHighlighter() {
        return highlighter;
    }

    /**
     * 获取代码编程语言视图。
     */
    public TextView getCodeLanguageShowView() {
        return languageTextView;
    }

    /**
     * 获取代码编辑区域行号显示视图。
     */
    public CodeLineShowView getCodeLineShowView() {
        return lineNumberView;
    }

    /**
     * 获取代码编辑项目。
     */
    public Project getCodeProject() {
        return codeProject;
    }

    public float getCodeTextSizePx() {
        return codeEditText.getTextSize();
    }

    public String getCodes() {
        return codeEditText.getTextString();
    }

    /**
     * 获取当前代码编辑器主题，没有高亮类时使用默认语言的主题。
     */
    public HighlightStyle getCurrentCodeEditorTheme() {
        // With no highlighter set, a throwaway highlighter for the default language is built on
        // every call just to read its style.
        CodeHighlighter highlighter = this.highlighter;
        if (highlighter == null) {
            Language defaultLanguage = Language.defaultLanguage;
            BasicCodeHighlighter defaultHighlighter = defaultLanguage == Language.LANGUAGE_C ? new FirstLanguageHighlighter()
                    : defaultLanguage == Language.LANGUAGE_CPP ? new CppLanguage()
                    : defaultLanguage == Language.LANGUAGE_JAVA ? new JavaLanguage()
                    : defaultLanguage == Language.LANGUAGE_PYTHON ? new PythonCompletionConfig()
                    : new EmptyHighlightRules();
            return defaultHighlighter.settings;
        }
        return ((BasicCodeHighlighter) highlighter).settings;
    }

    /**
     * 获取当前代码编程语言类型。
     */
    public Language getCurrentCodesLanguage() {
        return currentLanguage;
    }

    public CodeFileItem getCurrentSelectedFileItem() {
        return fileAdapter.getSelectedItem();
    }

    public String getCurrentSelectedFilePath() {
        CodeFileItem fileItem = getCurrentSelectedFileItem();
        return fileItem == null ? "" : fileItem.path;
    }

    /**
     * 获取选中代码内容
     *
     * @return 选中代码内容
     */
    public String getCurrentSelectionCodes() {
        // The bounds are clamped into the text and the selection is returned only when start
        // precedes end. Example: with text "hello" and a selection of 2..8, the result is "llo"; a
        // selection of -1..-1 collapses to an empty string.
        int selectionStart = codeEditText.getSelectionStart();
        int selectionEnd = codeEditText.getSelectionEnd();
        String textString = codeEditText.getCodes();
        int start = Math.max(0, selectionStart);
        int end = Math.min(selectionEnd, textString.length());
        start = Math.min(start, selectionEnd);
        end = Math.max(end, start);
        if (start < end) {
            return textString.substring(start, end);
        }
        return "";
    }

    public CodeEditorView2 getRealCodeEditorView() {
        return codeEditText;
    }

    public SymbolBoardView getSymbolBoardView() {
        return symbolBoardView;
    }

    public final void openCodeItem(int selectIndex) {
        // An out-of-range index is ignored without notice; a tab whose file is missing or has no
        // project shows a toast instead.
        if (selectIndex >= 0 && selectIndex < fileAdapter.getItemCount()) {
            CodeFileItem codeItem = fileAdapter.getItem(selectIndex);
            if (FileUtils.fileExists(codeItem.path) && codeItem.getLanguageInfo() != null) {
                // Search is closed before loading so that match spans do not carry over to the new
                // file's text.
                searchController.clearSearch();
                // Loading is asynchronous, and FileOpenCallback carries the tab index through to
                // the task that applies the text.
                CodeFileCache.INSTANCE.loadCodeFile(codeItem, new FileOpenCallback(selectIndex));
                return;
            }
            ToastUtils.showToast(0, "选择的文件不合法");
        }
    }

    /**
     * 加载项目的源文件列表。
     *
     * @param openFile      是否打开项目中的文件
     * @param clearOldItems 是否先清空已打开的文件列表
     */
    public final boolean loadProject(Project project, boolean openFile, boolean clearOldItems) {
        // Returns false only for a null project. With clearOldItems set, the tabs are emptied and
        // the editor is cleared first, and the project's source files are then appended without
        // being opened. When openFile is false the method stops here.
        if (project == null) {
            return false;
        }
        int oldCount = fileAdapter.size();
        if (clearOldItems) {
            FileTabAdapter<CodeFileItem> adapter = fileAdapter;
            ArrayList dataList = adapter.items;
            if (dataList != null) {
                dataList.clear();
            }
            adapter.notifyDataSetChanged();
            clearEditor();
        }
        Iterable<File> sourceFiles = project.listSourceFiles();
        // The capacity comes from the collection size when sourceFiles is a Collection and
        // defaults to 10 otherwise.
        List<String> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sourceFiles, 10));
        for (File file : sourceFiles) {
            result.add(file.getAbsolutePath());
        }
        addCodeItems(-1, toCodeItems(result));
        if (!openFile) {
            return true;
        }
        String path = project.getLastOpenFilePath();
        ArrayList data = fileAdapter.items;
        int length = data.size();
        int index = 0;
        while (true) {
            if (index >= length) {
                index = -1;
                break;
            }
            if (TextUtils.equals(path, ((CodeFileItem) data.get(index)).path)) {
                break;
            }
            index++;
        }
        // When the project's last open file is not among the tabs, the fallback depends on the
        // case: after clearing it is tab 0, and if nothing was added it is the current selection,
        // which may be -1 and is then ignored. Otherwise it is the first new tab; for example,
        // with 3 old tabs and 2 added, min(3, 4) = 3.
        if (index == -1) {
            if (clearOldItems) {
                index = 0;
            } else if (oldCount == fileAdapter.size()) {
                index = fileAdapter.selectedIndex;
            } else {
                index = Math.min(oldCount, fileAdapter.size() - 1);
            }
        }
        openCodeItem(index);
        // The views hidden by clearEditor are shown again here, since opening a file does not show
        // them itself.
        lineNumberView.setVisibility(VISIBLE);
        codeEditText.setVisibility(VISIBLE);
        operationBarWrapper.setVisibility(VISIBLE);
        return true;
    }

    /**
     * 释放资源。
     */
    public final void release() {
        // Dismisses the popup and detaches the syncer from the project, clearing the server handle
        // only if it still belongs to this editor. It then closes the documents, unregisters from
        // the manager and detaches the highlight listener.
        if (destroyed.getAndSet(true)) {
            return;
        }
        if (completeBoardPresenter.isShowing()) {
            completeBoardPresenter.dismiss();
        }
        if (codeProject != null) {
            codeProject.removeDiagnosticsListener(projectSyncer);
            if (codeProject.languageServer != null && codeProject.languageServer.serverHandle == projectSyncer.listener) {
                codeProject.languageServer.serverHandle = null;
            }
            codeProject.closeAllDocuments();
            codeProject = null;
        }
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        NoOpInstallListener installListener = themeChangeListener;
        if (installListener != null) {
            manager.installDispatcher.removeListener(installListener);
        }
        NoOpListener statusListener = languageChangeListener;
        if (statusListener != null) {
            manager.statusDispatcher.removeListener(statusListener);
        }
        CodeHighlighter highlighter = this.highlighter;
        if (highlighter != null) {
            ((BasicCodeHighlighter) highlighter).listener = null;
        }
    }

    /**
     * 显示文件列表弹出框
     */
    public final void showFileListDialog() {
        // Shows a toast instead of an empty dialog. The dialog receives the adapter's item list
        // and the selected index, and its item taps go to a ScrollChangeHandler.
        if (CollectionUtils.isListEmpty(fileAdapter.items)) {
            ToastUtils.showToast(0, m_2.getString(R.string.code_file_list_is_empty_tips));
            return;
        }
        FileTabAdapter<CodeFileItem> adapter = fileAdapter;
        AllItemsFileDialog dialog = new AllItemsFileDialog(getContext(), adapter.items, adapter.selectedIndex);
        fileListDialog = dialog;
        dialog.dismissListener = this;
        dialog.itemListener = this;
        ScrollChangeHandler itemClickListener = new ScrollChangeHandler(5, this);
        dialog.adapter.itemClickListener = itemClickListener;
        dialog.show();
    }

    /**
     * 保存当前打开的文件列表。
     */
    public final void saveOpenFileList() {
        // Writes the tab paths twice: as a list in the in-memory cache and as one string in MMKV.
        // For tabs "/a" and "/b" the string is "/a", then LIST_SEPARATOR, then "/b"; with no tabs
        // it is an empty string.
        if (needAutoSaveOpenFiles) {
            EditorDataSaver saver = EditorDataSaver.InstanceHolder.INSTANCE;
            ArrayList dataList = fileAdapter.items;
            ConcurrentHashMap cache = saver.cache;
            List<String> paths;
            if (CollectionUtils.isListEmpty(dataList)) {
                paths = Collections.emptyList();
            } else {
                LinkedList<String> pathList = new LinkedList<>();
                paths = pathList;
                for (CodeFileItem item : (ArrayList<CodeFileItem>) dataList) {
                    pathList.add(item.path);
                }
            }
            cache.put("last_opening_files", paths);
            String joined;
            if (CollectionUtils.isListEmpty(dataList)) {
                joined = "";
            } else {
                boolean first = true;
                Iterator iterator = dataList.iterator();
                StringBuilder builder = new StringBuilder();
                while (iterator.hasNext()) {
                    CodeFileItem item = (CodeFileItem) iterator.next();
                    if (item != null) {
                        if (!first) {
                            builder.append(EditorDataSaver.LIST_SEPARATOR);
                        }
                        builder.append(item.path);
                        first = false;
                    }
                }
                joined = builder.toString();
            }
            MMKV mmkv = AppConfig.kvIns;
            mmkv.encode("last_opening_files", joined);
        }
    }

    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus requests on the container are redirected to the edit view so that the keyboard
        // targets the code.
        return codeEditText.requestFocus(direction, previouslyFocusedRect);
    }

    public void setCanShowHighlightLine(boolean canShowHighlightLine) {
        codeEditText.setCanShowHighlightLine(canShowHighlightLine);
    }

    public void setCodeEditorCanScrollHorizontally(boolean canScrollHorizontally) {
        codeEditText.setHorizontallyScrolling(canScrollHorizontally);
    }

    public void setCodeFileRecyclerViewVisibility(int visibility) {
        fileRecyclerView.setVisibility(visibility);
    }

    public void setCodeHighlighter(CodeHighlighter highlighter) {
        Logger.d("CodesEditor", "setCodeHighlighter() called with: newHighlighter = [" + highlighter + "]");
        CodeHighlighter oldHighlighter = this.highlighter;
        // Reinstalling the same instance does nothing. The outgoing highlighter has its spans
        // removed from the current text and its listener cleared before the field is reassigned.
        if (oldHighlighter == highlighter) {
            return;
        }
        if (oldHighlighter != null) {
            Editable text = codeEditText.getText();
            ((BasicCodeHighlighter) oldHighlighter).clearSpans(text);
            ((BasicCodeHighlighter) this.highlighter).listener = null;
        }
        this.highlighter = highlighter;
        // The new highlighter gets the shared listener, applies its theme colors to the line
        // numbers and the edit area, and highlights the full current text at once. The
        // current-match spans are rebuilt from its theme.
        if (highlighter != null) {
            BasicCodeHighlighter basicHighlighter = (BasicCodeHighlighter) highlighter;
            basicHighlighter.listener = highlightListener;
            HighlightStyle rules = basicHighlighter.settings;
            if (rules != null) {
                lineNumberView.setBackgroundColor(rules.prepareLineNumberBackground());
                lineNumberView.setTextColor(rules.prepareLineNumberText());
                codeEditText.setBackgroundColor(rules.prepareEditorBackground());
                codeEditText.setTextColor(rules.getEditorTextColor());
                codeEditText.setSelectLineBgColor(rules.getSelectLineBackground());
            }
            Editable text = codeEditText.getText();
            ((BasicCodeHighlighter) this.highlighter).onCodeChange(text);
            // 按新主题准备当前匹配项的高亮Span
            SearchController controller = searchController;
            controller.matchBackgroundSpan = new BackgroundColorSpan(getCurrentCodeEditorTheme().getCurrentMatchBackground());
            controller.matchForegroundSpan = new ForegroundColorSpan(getCurrentCodeEditorTheme().getCurrentMatchForeground());
        }
    }

    public void setCodeTextSizePx(float textPx) {
        // Zero or negative sizes are ignored.
        if (textPx <= 0.0F) {
            return;
        }
        codeEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPx);
    }

    public void setCodes(String codes) {
        // Null is ignored. After the text is set, the line-height span covers all of it with
        // INCLUSIVE_INCLUSIVE flags, so text typed at either end also stays inside the span, and
        // the completer receives the full text.
        if (codes == null) {
            return;
        }
        codeEditText.setCodes(codes);
        Editable text = codeEditText.getText();
        if (text != null) {
            text.setSpan(lineHeightSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        CodeCompleter listener = this.codeEditorListener;
        if (listener != null) {
            listener.setCurrentWord(codes);
        }
    }

    public void setLanguageAndCodeItemsWrapViewVisibility(int visibility) {
        languageItemsWrap.setVisibility(visibility);
    }

    public void setMenuClickListener(CodeEditorMenuLayout.MenuButtonClickListener clickListener) {
        floatMenu.setMenuClickListener(clickListener);
    }

    public void setNeedAutoSaveOpenFileItemData(boolean needAutoSaveOpenFileItemData) {
        this.needAutoSaveOpenFiles = needAutoSaveOpenFileItemData;
    }

    public void setNeedDefaultMenuView(boolean needDefaultMenu) {
        // Visibility changes only when the flag actually changes.
        if (this.needDefaultMenu != needDefaultMenu) {
            this.needDefaultMenu = needDefaultMenu;
            floatMenu.setVisibility(needDefaultMenu ? VISIBLE : GONE);
        }
    }

    public void setNeedSymbolBoardView(boolean needSymbolView) {
        setSymbolBoardEnable(needSymbolView);
    }

    public void setSymbolBoardEnable(boolean enable) {
        // The flag is stored first, and the visibility change runs directly on the main thread or
        // is posted there from any other thread.
        if (enable == symbolBoardEnabled) {
            return;
        }
        symbolBoardEnabled = enable;
        if (ThreadUtils.isMainThread()) {
            setSymbolBoardEnableInternal(enable);
        } else {
            CodesEditor outer = this;
            ThreadUtils.postDelayed(() -> outer.setSymbolBoardEnableInternal(enable), 0);
        }
    }

    /**
     * Listener type of saveListeners.
     */
    public interface OnEditorEventListener extends ListenerList.Listener {
        void onEditorEvent();
    }

    public interface FileOpenListener extends ListenerList.Listener {
        void onFileOpened();
    }

    public interface SymbolBoardListener extends ListenerList.Listener {
        void onSymbolBoardChanged();
    }

    public interface FileSelectionListener extends ListenerList.Listener {
        void onFileSelected();
    }

    public interface ScrollListener extends ListenerList.Listener {
        void onScrollChanged();
    }

    public interface OnLanguageChangedListener extends ListenerList.Listener {
        void onLanguageChanged(Language oldLanguage, Language newLanguage);
    }

    public interface OnFileIndexChangedListener extends ListenerList.Listener {
        void onFileIndexChanged(int position);
    }

    /**
     * Subscribers to fileItemsEvent, which the adapter observer fires on every data change.
     */
    public interface HistoryListener extends ListenerList.Listener {
        void trim();
    }

    public interface TextSizeListener extends ListenerList.Listener {
        void onTextSizeChanged(float textSizePx);
    }

    public interface OnFileRenamedListener extends ListenerList.Listener {
        void onFileRenamed(CodeFileItem codeFileItem);
    }

    public interface CodeFileChangeListener extends ListenerList.Listener {
        void onCodeFileChanged(CodeFileItem codeFileItem);
    }

    public interface OnContentChangedListener extends ListenerList.Listener {
        void onContentChanged(String path, String oldContent, String newContent);
    }

    /**
     * Holds a reference to the editor; setCodeHighlighter installs one shared instance as each
     * highlighter's listener.
     */
    public final class HighlightCallback implements OnCodeHighlightListener {

        public final CodesEditor this$0 = CodesEditor.this;
    }

    public final class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            // Closes the completion popup when the edit view loses focus, so the popup never
            // outlives the editing session.
            if (!hasFocus) {
                CodesEditor.this.completeBoardPresenter.dismiss();
            }
        }
    }

    /**
     * Keeps the search state between calls: findAll fills matchRanges and matchSpans, jumpToMatch
     * picks one range as currentMatch, and highlightCurrentMatch paints it with its own pair of
     * spans.
     */
    public final class SearchController implements TextSearchView.TextSearchEventCallback {

        public final CodesEditor codesEditor = CodesEditor.this;

        /**
         * These two spans are assigned in setCodeHighlighter from the theme and stay null until a
         * highlighter has been set.
         */
        public BackgroundColorSpan matchBackgroundSpan;
        public ForegroundColorSpan matchForegroundSpan;
        public Pair<Integer, Integer> currentMatch;
        /**
         * A pool of background spans reused by index in findAll; spans removed from the text stay
         * in the list for the next search.
         */
        public final ArrayList<BackgroundColorSpan> matchSpans = new ArrayList<>();
        /**
         * Sorted by start offset because findAll scans forward, which the binary search in
         * jumpToMatch depends on.
         */
        public final ArrayList<Pair<Integer, Integer>> matchRanges = new ArrayList<>();

        /**
         * 关闭查询功能
         */
        public final void clearSearch() {
            // Does nothing while search is hidden. Otherwise it removes every match span and the
            // current highlight, collapses the selection only if it still equals the current
            // match, then hides the bar and returns focus to the code.
            if (CodesEditor.this.searchWrapper.getVisibility() != VISIBLE) {
                return;
            }
            removeSpansFrom(CodesEditor.this.codeEditText.getText(), 0);
            removeHighlightSpans();
            if (currentMatch != null) {
                int selectionStart = CodesEditor.this.codeEditText.getSelectionStart();
                int selectionEnd = CodesEditor.this.codeEditText.getSelectionEnd();
                if (selectionStart == currentMatch.first && selectionEnd == currentMatch.second) {
                    CodesEditor.this.codeEditText.setSelection(selectionStart);
                }
                currentMatch = null;
            }
            CodesEditor.this.searchWrapper.setVisibility(INVISIBLE);
            CodesEditor.this.codeEditText.setCursorChangeExtraScrollBottom(0);
            CodesEditor.this.codeEditText.requestFocus();
        }

        public final void highlightCurrentMatch() {
            Pair<Integer, Integer> match = currentMatch;
            if (match != null) {
                int start = match.first;
                int end = currentMatch.second;
                Editable text = CodesEditor.this.codeEditText.getText();
                // The bounds are checked again because the text may have changed since the match
                // was recorded.
                if (text != null && start >= 0 && start < end && end <= text.length()) {
                    removeHighlightSpans();
                    text.setSpan(matchBackgroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(matchForegroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        public final void removeSpansFrom(Editable editable, int from) {
            // Removes the pooled spans from index from to the end of the list from the text; an
            // out-of-range from removes nothing.
            int size = matchSpans.size();
            if (from >= 0 && from < size) {
                for (; from < size; from++) {
                    editable.removeSpan(matchSpans.get(from));
                }
            }
        }

        /**
         * 移除当前匹配项的高亮
         */
        public final void removeHighlightSpans() {
            Spannable text = CodesEditor.this.codeEditText.getText();
            if (text != null) {
                text.removeSpan(matchBackgroundSpan);
                text.removeSpan(matchForegroundSpan);
            }
        }

        /**
         * 查找全部
         *
         * @param keyword 关键字
         * @return total count
         */
        public final int findAll(String keyword) {
            // Clears the ranges first. Null text returns 0, and an empty keyword removes all match
            // spans and returns 0.
            Editable text = CodesEditor.this.codeEditText.getText();
            matchRanges.clear();
            int index = 0;
            if (text == null) {
                return 0;
            }
            if (TextUtils.isEmpty(keyword)) {
                removeSpansFrom(CodesEditor.this.codeEditText.getText(), 0);
                return 0;
            }
            String editString = text.toString();
            int oldSpanSize = matchSpans.size();
            int length = keyword.length();
            int queryEnd = editString.length() - length;
            int count = 0;
            // Matches do not overlap because the scan resumes at the end of each match. Example:
            // searching "aa" in "aaaa" finds 0..2 and 2..4, a count of 2.
            while (index <= queryEnd) {
                int start = editString.indexOf(keyword, index);
                if (start <= -1) {
                    break;
                }
                index = start + length;
                BackgroundColorSpan span;
                // Existing pool spans are reused in order, and new ones are created only when this
                // search finds more matches than any earlier one.
                if (count < oldSpanSize) {
                    span = matchSpans.get(count);
                } else {
                    span = new BackgroundColorSpan(CodesEditor.this.getCurrentCodeEditorTheme().getSearchMatchBackground());
                    matchSpans.add(span);
                }
                text.setSpan(span, start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                matchRanges.add(new Pair<>(start, index));
                count++;
            }
            // Pool spans beyond this search's count are removed from the text so that no stale
            // matches stay highlighted.
            if (count < oldSpanSize) {
                removeSpansFrom(text, count);
            }
            return count;
        }

        /**
         * 移动到上一个或下一个搜索匹配的结果
         */
        public final boolean jumpToMatch(boolean previous) {
            // Binary search for the nearest match in the requested direction. A match starting at
            // the caret counts as already passed only when it is exactly the selected range.
            // Example: with ranges (2,4), (7,9), (12,14), the selection 7..9 gives (12,14) for
            // next and (2,4) for previous.
            if (matchRanges.isEmpty()) {
                return false;
            }
            int selectionStart = CodesEditor.this.codeEditText.getSelectionStart();
            int selectionEnd = CodesEditor.this.codeEditText.getSelectionEnd();
            ArrayList<Pair<Integer, Integer>> ranges = matchRanges;
            int end = ranges.size();
            int index;
            if (end <= ranges.size() && end >= 0) {
                // 二分查找光标前或光标后的最近匹配
                int start = 0;
                index = -1;
                while (start < end) {
                    int mid = (end - start >>> 1) + start;
                    Pair<Integer, Integer> range = ranges.get(mid);
                    int first = range.first;
                    if (previous) {
                        if (selectionStart <= first && (selectionStart != range.first
                                || selectionEnd == range.second)) {
                            end = mid;
                            continue;
                        }
                        start = mid + 1;
                        index = mid;
                        continue;
                    }
                    // When moving forward, a range starting at or before the caret is skipped, and
                    // the first range after it becomes the candidate. A collapsed caret at 7
                    // therefore selects (7,9), because its end differs.
                    if (selectionStart >= first && (selectionStart != range.first
                            || selectionEnd == range.second)) {
                        start = mid + 1;
                        continue;
                    }
                    end = mid;
                    index = end;
                }
            } else {
                index = -1;
            }
            // When nothing was found in that direction, the search wraps around: previous goes to
            // the last match and next to the first.
            if (index < 0 || index >= matchRanges.size()) {
                if (previous) {
                    index = matchRanges.size() - 1;
                } else {
                    index = 0;
                }
            }
            if (index >= 0 && index < matchRanges.size()) {
                Pair<Integer, Integer> match = currentMatch = matchRanges.get(index);
                CodesEditor.this.codeEditText.setSelection(match.first, currentMatch.second);
                highlightCurrentMatch();
                // The count view shows a 1-based position, so the third match displays as 3.
                CodesEditor.this.searchView.countView.setCurrentCount(index + 1);
            }
            return index >= 0;
        }
    }

    /**
     * The instance held in completionListener is handed to the completer as its callback.
     */
    public final class CodeMenuCallback implements CompletionCallback {

        public final CodesEditor this$0 = CodesEditor.this;
    }

    public final class FileSwitchListener implements FileTabAdapter.OnSelectListener {

        @Override
        public final void onSelectionChanged(int previousSelectedIndex, int selectedIndex) {
            // Forwards the adapter's previous and new selected index to lineChangedEvent.
            CodesEditor.this.lineChangedEvent.dispatch(new SelectedIndexNotification(previousSelectedIndex, selectedIndex));
        }
    }

    /**
     * 文件列表监听器
     */
    public final class FileAssignmentObserver extends RecyclerView.AdapterDataObserver {

        public final CodesEditor this$0 = CodesEditor.this;

        /**
         * Every adapter change is reported on fileItemsEvent: changes and moves as an
         * EditorCommand, insertions as a HistoryTrimAction and removals as a HistoryClearAction.
         */
        @Override
        public final void onChanged() {
            CodesEditor.this.fileItemsEvent.dispatch(new EditorCommand(2, this));
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            CodesEditor.this.fileItemsEvent.dispatch(new HistoryTrimAction(this));
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            CodesEditor.this.fileItemsEvent.dispatch(new HistoryClearAction(this));
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            CodesEditor.this.fileItemsEvent.dispatch(new EditorCommand(2, this));
        }
    }

    /**
     * 打开文件回调监听器
     */
    public final class FileOpenCallback extends NoOpCacheCallback {

        public final CodesEditor this$0 = CodesEditor.this;

        /**
         * The tab index that was opened, carried through to FileOpenTask once the text has been
         * loaded.
         */
        public int index;

        public FileOpenCallback(int index) {
            this.index = index;
        }

        @Override
        public final void onLoaded(String path, String codes) {
            // The loaded text and path are handed to a FileOpenTask posted through ThreadUtils
            // rather than applied inside the cache callback.
            ThreadUtils.postDelayed(new FileOpenTask(this, codes, path, 4), 0);
        }

        @Override
        public final void onLoadFailed(String path, Throwable exception) {
            // A failed load shows the exception text in a toast and leaves the editor unchanged.
            ToastUtils.showToast(0, "文件打开失败：" + exception);
        }
    }

    public final class SymbolClickListener implements ItemClickListener {

        @Override
        public final void onItemClick(View itemView, int position, Object data) {
            // An empty symbol inserts nothing. In Python the "->" item inserts a tab character
            // instead of the arrow.
            SymbolBoardView.SymbolItem item = (SymbolBoardView.SymbolItem) data;
            CodeEditorView2 editText = CodesEditor.this.codeEditText;
            String symbol = item.symbol;
            if (TextUtils.isEmpty(symbol)) {
                symbol = "";
            } else {
                Language language = CodesEditor.this.currentLanguage;
                // Python 中箭头符号按制表符输入
                if (language == Language.LANGUAGE_PYTHON && "->".equals(symbol)) {
                    symbol = "\t";
                }
            }
            if (!TextUtils.isEmpty(symbol)) {
                Editable text = editText.getText();
                if (text != null) {
                    int start = editText.getSelectionStart();
                    int end = editText.getSelectionEnd();
                    // A selection is replaced and the caret placed after the inserted text; for
                    // example, "()" typed over a selection of 3..6 leaves the caret at 5. A
                    // collapsed caret inserts in place, and a reversed selection inserts nothing.
                    if (start < end) {
                        text.replace(start, end, symbol);
                        editText.setSelection(symbol.length() + start);
                    } else if (start == end) {
                        text.insert(start, symbol);
                    }
                }
            }
        }
    }

    public final class CompleteBoardCallback implements CompleteView.CompleteItemClickListener {

        @Override
        public final void onItemClick(int position, CompleteItem completeItem) {
            // The chosen item replaces the word typed so far, then the list closes.
            completeItem.attachEditor(CodesEditor.this.codeEditText);
            CodesEditor.this.completeBoardPresenter.dismiss();
        }
    }

    /**
     * 代码编辑区内容状态监听器
     */
    public final class EditorTextWatcher implements EditorAccess.TextChangeListener {

        public final CodesEditor this$0 = CodesEditor.this;

        public String beforeText;
        public int start;
        public CharSequence beforeSequence;
        public CharSequence afterSequence;
        public int beforeCount;
        public int afterCount;
        public int selectionStartBefore;
        public int selectionEndBefore;
        public boolean isUndoRedo;
        public boolean keepRedoStack;
        /**
         * The file path seen on the last recorded change; comparing against it lets the first
         * change after a file switch, such as loading its text, skip the undo history.
         */
        public String lastFilePath;

        @Override
        public final void onReplace(CharSequence codes, CharSequence replaceText, int replaceStart, int replaceLength) {
            // With no explicit replacement text, the inserted part is read back from the new text.
            // Example: replaceStart 4 and replaceLength 3 read characters 4 to 7.
            this.afterCount = replaceLength;
            if (replaceText == null) {
                this.afterSequence = codes == null ? "" : codes.subSequence(replaceStart, replaceLength + replaceStart);
            } else {
                this.afterSequence = replaceText;
            }
        }

        /**
         * 执行撤销或恢复操作。
         */
        public final void execUndoRedo(TextReplaceInfo replaceOperation, boolean isUndo) {
            // Replaces the range from start to start plus replacedLength with the saved text, then
            // restores the selection captured before the original edit. Example: start 10,
            // beReplaced "ab" and replacedLength 3 turn characters 10..13 into "ab".
            Log.d("CodesEditor", "execUndoRedo() called with: undoRedoElement = [" + replaceOperation + "]");
            CodeEditorView2 editText = CodesEditor.this.codeEditText;
            int start = replaceOperation.start;
            int end = replaceOperation.replacedLength + start;
            editText.replaceText(replaceOperation.beReplaced, start, end);
            CodesEditor.this.codeEditText.setSelection(replaceOperation.selectionStart, replaceOperation.selectionEnd);
            ListenerList<EditorStateListener> event;
            ListenerList.ListenerAction notification;
            if (isUndo) {
                event = CodesEditor.this.undoRedoEvent;
                notification = new ActionDispatcher(1, replaceOperation);
            } else {
                event = CodesEditor.this.undoRedoEvent;
                notification = new EditorCommand(1, replaceOperation);
            }
            event.dispatch(notification);
        }

        @Override
        public final void afterTextChanged(Editable codeEditable) {
            if (codeEditable == null) {
                return;
            }
            // The timestamp travels with the save callback, which logs the time from this edit to
            // the completed write.
            long currentMillis = System.currentTimeMillis();
            // An edit counts as a change unless it replaces text with identical text, such as
            // typing "x" over a selected "x".
            boolean contentChanged = !(beforeCount == afterCount && TextUtils.equals(beforeSequence, afterSequence));
            if (contentChanged && CodesEditor.this.codeProject != null) {
                String currentPath = CodesEditor.this.getCurrentSelectedFilePath();
                // The first change after the selected path differs only updates lastFilePath, so
                // loading a file's text never becomes an undo step.
                if (!TextUtils.equals(lastFilePath, currentPath)) {
                    lastFilePath = currentPath;
                } else {
                    // 撤销恢复时记录到恢复栈；正常修改时记录到撤销栈并清空恢复栈。
                    Project project = CodesEditor.this.codeProject;
                    // The redo and undo stacks are per-file deques held by the project; when a
                    // deque is missing for the path, nothing is recorded.
                    Deque<TextReplaceInfo> redoChanges = (Deque<TextReplaceInfo>) project.openedFileVersions.get(currentPath);
                    if (isUndoRedo) {
                        if (redoChanges != null) {
                            redoChanges.push(new TextReplaceInfo(start, beforeSequence, afterCount,
                                    selectionStartBefore, selectionEndBefore));
                        }
                    } else {
                        Project currentProject = CodesEditor.this.codeProject;
                        Deque<TextReplaceInfo> undoChanges = (Deque<TextReplaceInfo>) currentProject.openedFileChanges.get(currentPath);
                        if (undoChanges != null) {
                            TextReplaceInfo appender;
                            // 撤销栈最多保留 500 条，超出时复用最早的记录
                            if (undoChanges.size() >= 500) {
                                appender = undoChanges.removeLast();
                                appender.start = start;
                                appender.beReplaced = beforeSequence.toString();
                                appender.replacedLength = afterCount;
                                appender.selectionStart = selectionStartBefore;
                                appender.selectionEnd = selectionEndBefore;
                            } else {
                                appender = new TextReplaceInfo(start, beforeSequence, afterCount,
                                        selectionStartBefore, selectionEndBefore);
                            }
                            undoChanges.push(appender);
                            // A normal edit empties the redo stack unless keepRedoStack is set.
                            if (!keepRedoStack && redoChanges != null) {
                                redoChanges.clear();
                            }
                        }
                    }
                }
            }
            String newAllCodes = codeEditable.toString();
            if (contentChanged) {
                // 项目内容变化，同步至服务端
                LspDiagnosticHandler syncer = CodesEditor.this.projectSyncer;
                // Every real change posts a ReportTask to the syncer, as tab switches and language
                // loads also do.
                ThreadUtils.postDelayed(new ReportTask(9, syncer), 0);
            }
            if (contentChanged) {
                CodeCompleter listener = CodesEditor.this.codeEditorListener;
                if (listener != null) {
                    listener.onCodesChanged(newAllCodes);
                }
            }
            if (contentChanged) {
                if (CodesEditor.this.codeProject != null) {
                    Project project = CodesEditor.this.codeProject;
                    String path = CodesEditor.this.getCurrentSelectedFilePath();
                    project.updateCodes(path, newAllCodes);
                }
                CodesEditor editor = CodesEditor.this;
                AutoSaver saver = editor.contentAutoSaver;
                String contentSavePath = editor.getCurrentSelectedFilePath();
                ContentSaveCallback callback = new ContentSaveCallback(start, beforeCount, afterCount, currentMillis);
                Logger.d("ContentAutoSaver", "onContentChange() called with: contentSavePath = " + contentSavePath);
                // A file with an empty path is not saved. One SaveTask object is reused and
                // overwritten with the newest text, path and callback before it is submitted to
                // the executor again.
                if (contentSavePath.length() != 0) {
                    AutoSaver.SaveTask task = saver.task;
                    if (task == null) {
                        task = new AutoSaver.SaveTask();
                    }
                    saver.task = task;
                    task.content = newAllCodes;
                    task.path = contentSavePath;
                    task.callback = callback;
                    AutoSaver.EXECUTOR.execute(saver.task);
                }
            }
            CodeHighlighter highlighter = CodesEditor.this.highlighter;
            // Highlighting runs over the whole editable on every call, including edits that did
            // not count as a change.
            if (highlighter != null) {
                ((BasicCodeHighlighter) highlighter).onCodeChange(codeEditable);
            }
            // Runs only after an insertion with a collapsed caret; the language's IndentStrategy
            // computes the new caret offset, and languages without a strategy keep the caret in
            // place.
            if (contentChanged && afterCount > 0
                    && CodesEditor.this.codeEditText.getSelectionStart() == CodesEditor.this.codeEditText.getSelectionEnd()) {
                // 按语言的缩进规则调整光标位置
                CodesEditor editor = CodesEditor.this;
                CodeEditorView2 editText = editor.codeEditText;
                Language language = editor.getCurrentCodesLanguage();
                int selectionStart = CodesEditor.this.codeEditText.getSelectionStart();
                IndentStrategy strategy = (IndentStrategy) IndentStrategies.STRATEGIES.get(language);
                editText.setSelection(strategy != null ? strategy.computeCursor(codeEditable, selectionStart) : selectionStart);
            }
            if (contentChanged && CodesEditor.this.searchWrapper.getVisibility() == VISIBLE) {
                // 重新查找文本
                CodesEditor editor = CodesEditor.this;
                SearchController controller = editor.searchController;
                // While search is open, matches are recomputed on the new text; with no matches
                // the current highlight is dropped, and the current position always resets to 0.
                int totalCount = controller.findAll(editor.searchView.getFindText());
                BasicLimitCountView countView = CodesEditor.this.searchView.countView;
                if (totalCount >= 0) {
                    countView.totalCount = totalCount;
                    countView.updateText();
                }
                if (totalCount <= 0) {
                    controller.removeHighlightSpans();
                    controller.currentMatch = null;
                }
                CodesEditor.this.searchView.countView.setCurrentCount(0);
            }
            if (contentChanged) {
                CodesEditor.this.contentChangedEvent.dispatch(new EditorAction(2, this, newAllCodes));
            }
        }

        @Override
        public final void onBeforeTextChanged(CharSequence codes, CharSequence replaceText, int replaceStart, int replaceLength) {
            // Keeps a full copy of the text before the edit. The removed part is read from it when
            // no replacement text is given: for "hello" with replaceStart 1 and replaceLength 3 it
            // is "ell".
            CharSequence empty = "";
            if (codes == null) {
                this.beforeText = "";
            } else {
                this.beforeText = codes.toString();
            }
            if (replaceText == null) {
                this.beforeSequence = codes != null ? codes.subSequence(replaceStart, replaceStart + replaceLength) : empty;
            } else {
                this.beforeSequence = replaceText;
            }
            this.start = replaceStart;
            this.beforeCount = replaceLength;
            // 保存选中文本区域的开始坐标和结束坐标
            this.selectionStartBefore = CodesEditor.this.codeEditText.getSelectionStart();
            this.selectionEndBefore = CodesEditor.this.codeEditText.getSelectionEnd();
        }

        @Override
        public final void onLineCountChanged(int delta) {
            // Keeps the number column incremental instead of rebuilding it: each removed line
            // deletes a newline plus the last number from the builder, and each added line appends
            // the next one. Example: 10 lines with delta -2 delete "\n10" and then "\n9"; 3 lines
            // with delta +2 append "\n4\n5".
            CodeLineShowView lineView = CodesEditor.this.lineNumberView;
            if (delta != 0) {
                int lineCount = lineView.lineCount;
                if (delta < 0) {
                    for (int i = delta; i < 0; i++) {
                        int length = lineView.lineNumberBuilder.length();
                        lineView.lineNumberBuilder.delete(length - (String.valueOf(lineCount).length() + 1), length);
                        lineCount--;
                    }
                } else {
                    for (int i = 1; i <= delta; i++) {
                        lineView.lineNumberBuilder.append('\n').append(String.valueOf(lineCount + i));
                    }
                }
                lineView.lineCount += delta;
                lineView.setText(lineView.lineNumberBuilder);
            }
        }
    }

    /**
     * 自动保存回调的转发。
     */
    public static final class SaveListener extends NoOpAutoSaveCallback {

        /**
         * The wrapped callback receives every write result; a null callback makes both methods do
         * nothing.
         */
        public final AutoSaveCallback callback;

        public SaveListener(NoOpAutoSaveCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onWriteFailed2(String path, String codes, Throwable exception) {
            AutoSaveCallback callback = this.callback;
            if (callback != null) {
                callback.onWriteFailed2(path, codes, exception);
            }
        }

        @Override
        public final void onWriteSucceed2(String path, String codes) {
            AutoSaveCallback callback = this.callback;
            if (callback != null) {
                callback.onWriteSucceed2(path, codes);
            }
        }
    }

    public final class FileItemLongClickListener implements ItemLongClickListener {

        @Override
        public final boolean onItemLongClick(View itemView, int position, Object data) {
            // A long press on any tab opens the full file list dialog and consumes the event.
            CodesEditor.this.showFileListDialog();
            return true;
        }
    }

    public final class InputChangeListener implements EditorAccess.Marker {

        /**
         * A new line was typed at offset: it starts with the indentation of the line above, one
         * level deeper after an opening brace, or after a colon in Python.
         */
        public final void dispatch(int offset, Editable editable) {
            // The guard requires offset to index an existing character, namely the typed newline
            // itself.
            if (offset < 0 || offset >= editable.length()) {
                return;
            }
            // Walks back to the start of the line that the newline ended, then measures its
            // leading spaces and tabs.
            int lineStart = offset;
            while (lineStart > 0 && editable.charAt(lineStart - 1) != '\n') {
                lineStart--;
            }
            int indentEnd = lineStart;
            while (indentEnd < offset && (editable.charAt(indentEnd) == ' ' || editable.charAt(indentEnd) == '\t')) {
                indentEnd++;
            }
            StringBuilder indent = new StringBuilder(editable.subSequence(lineStart, indentEnd));
            String line = editable.subSequence(lineStart, offset).toString().trim();
            // One extra indent level is added after a trailing "{" in any language, and after a
            // trailing ":" only in Python. Example: "    if (x) {" yields four spaces plus INDENT.
            if (line.endsWith("{") || (line.endsWith(":") && currentLanguage == Language.LANGUAGE_PYTHON)) {
                indent.append(IndentStrategies.INDENT);
            }
            if (indent.length() > 0) {
                // The indentation goes right after the newline, so the caret's new line starts
                // indented; a line with no leading whitespace and no opener inserts nothing.
                editable.insert(offset + 1, indent);
            }
        }
    }

    public final class ScrollTextSizeListener implements EditorAccess.ScaleListener {

        @Override
        public final void onScale(float oldSizePx, float newSizePx) {
            // The shared line-height span is updated in place instead of being replaced, so the
            // text and the number column both pick up the new metrics.
            Paint.FontMetricsInt fm = CodesEditor.this.codeEditText.getPaint().getFontMetricsInt();
            FixedLineHeightSpan span = CodesEditor.this.lineHeightSpan;
            span.top = fm.top;
            span.descent = fm.descent;
            span.ascent = fm.ascent;
            span.bottom = fm.bottom;
            CodesEditor.this.lineNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSizePx);
            CodesEditor.this.scrollChangedEvent.dispatch(new FontSizeAction(oldSizePx, newSizePx));
        }
    }

    public final class SelectionChangeListener implements SelectionListener {

        public final CodesEditor this$0 = CodesEditor.this;

        @Override
        public final void onSelectionChanged(int selectionStart, int selectionEnd) {
            // Brackets are matched only for a collapsed caret. For each pair, the character at the
            // caret is checked before the one just before it. Example: in "f(a)", a caret at 1
            // searches forward from "(" at 1, and a caret at 4 searches backward from ")" at 3.
            if (selectionStart == selectionEnd) {
                CodesEditor editor = CodesEditor.this;
                CodeHighlighter highlighter = editor.highlighter;
                if (highlighter != null) {
                    // 高亮光标两侧的括号及其匹配括号
                    Editable text = editor.codeEditText.getText();
                    BasicCodeHighlighter basicHighlighter = (BasicCodeHighlighter) highlighter;
                    int length = text.length();
                    List<Pair<Character, Character>> bracketPairs = basicHighlighter.bracketPairs;
                    if (selectionStart >= 0 && selectionStart <= length && !CollectionUtils.isListEmpty(bracketPairs)) {
                        // Spans from the previous bracket match are removed before any new ones
                        // are drawn.
                        basicHighlighter.removeSpans(text, basicHighlighter.bracketSpans);
                        int before = selectionStart - 1;
                        for (Pair<Character, Character> pair : bracketPairs) {
                            boolean forward = true;
                            char bracket;
                            int position;
                            char matching;
                            if (selectionStart < length && text.charAt(selectionStart) == pair.first) {
                                bracket = pair.first;
                                matching = pair.second;
                                position = selectionStart;
                            } else if (selectionStart >= length || text.charAt(selectionStart) != pair.second) {
                                if (before >= 0 && text.charAt(before) == pair.first) {
                                    bracket = pair.first;
                                    matching = pair.second;
                                } else {
                                    if (before < 0 || text.charAt(before) != pair.second) {
                                        continue;
                                    }
                                    bracket = pair.second;
                                    matching = pair.first;
                                    forward = false;
                                }
                                position = before;
                            } else {
                                bracket = pair.second;
                                matching = pair.first;
                                forward = false;
                                position = selectionStart;
                            }
                            basicHighlighter.highlightBracket(text, bracket, matching, position, forward);
                        }
                    }
                }
            }
            CodesEditor editor = CodesEditor.this;
            CodeCompleter completer = editor.codeEditorListener;
            if (completer != null) {
                // Every selection change, including a plain caret move, is offered to the current
                // completer.
                completer.showCompletions(selectionStart, selectionEnd, editor.completionListener);
            }
            SearchController controller = CodesEditor.this.searchController;
            Pair<Integer, Integer> currentMatch = controller.currentMatch;
            // Moving the selection off the current search match removes its highlight, while
            // currentMatch itself is kept.
            if (currentMatch != null && (selectionStart != currentMatch.first
                    || selectionEnd != controller.currentMatch.second)) {
                controller.removeHighlightSpans();
            }
            if (CodesEditor.this.codeProject != null) {
                // The project keeps the selection per file path.
                CodesEditor.this.codeProject.saveSelection(selectionStart, selectionEnd,
                        CodesEditor.this.getCurrentSelectedFilePath());
            }
            CodesEditor.this.selectionEvent.dispatch(new FileSelectionAction(this, selectionStart, selectionEnd));
        }
    }

    /**
     * 将代码内容写入到文件时的回调。
     */
    public final class ContentSaveCallback extends NoOpAutoSaveCallback {

        /**
         * Offset and counts of the edit that triggered the save, plus its timestamp, passed on to
         * the completer once the write succeeds.
         */
        public int position;
        public int beforeCount;
        public int afterCount;
        public long startTime;

        public ContentSaveCallback(int position, int beforeCount, int afterCount, long startTime) {
            this.position = position;
            this.beforeCount = beforeCount;
            this.afterCount = afterCount;
            this.startTime = startTime;
        }

        @Override
        public final void onWriteSucceed2(String codeFileAbsolutePath, String codes) {
            // The result is posted instead of handled inside the writer callback; costTime
            // measures the time from the edit to this point.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    long costTime = System.currentTimeMillis() - ContentSaveCallback.this.startTime;
                    Logger.d("CodesEditor",
                            "The cost time of codeMemoryContentChanged stage to codeSaveSucceed stage = " + costTime);
                    if (CodesEditor.this.codeProject != null) {
                        // 通知项目和语言服务，代码发生了改变。
                        Project project = CodesEditor.this.codeProject;
                        String filePath = codeFileAbsolutePath;
                        try {
                            // Sends the saved text to the language server, opening the document on
                            // first sight and otherwise dispatching a change. The project is then
                            // notified, and any exception is logged rather than propagated.
                            if (project.languageServer != null) {
                                LspClient client = project.languageServer;
                                if (!client.isDocumentOpen(filePath)) {
                                    project.languageServer.didOpenDocument(filePath, project.getLanguageId(), codes);
                                } else {
                                    LspClient openedClient = project.languageServer;
                                    Logger.d("LSPClient",
                                            "didChangeDocument() called with: fileAbsolutePath = " + filePath);
                                    openedClient.dispatch(new EditorRunnable(openedClient, filePath, codes, 0));
                                }
                            }
                            project.onFileChanged(costTime, filePath, codes);
                        } catch (Throwable e) {
                            Logger.e(e);
                        }
                    }
                    CodesEditor editor = CodesEditor.this;
                    // Completion restarts only when the saved file is still the selected one: the
                    // popup is emptied and closed, and the completer is started with the edit
                    // details. Its return value is stored in lastUpdateResult.
                    if (editor.codeEditorListener != null
                            && TextUtils.equals(codeFileAbsolutePath, editor.getCurrentSelectedFilePath())) {
                        // 清空并隐藏补全列表
                        CompleteBoard.CompleteAdapter adapter = editor.completeBoardPresenter.board.adapter;
                        ArrayList dataList = adapter.items;
                        if (dataList != null) {
                            dataList.clear();
                        }
                        adapter.notifyDataSetChanged();
                        editor.completeBoardPresenter.dismiss();
                        CodeCompleter codeCompleter = editor.codeEditorListener;
                        Project project = editor.codeProject;
                        String filePath = codeFileAbsolutePath;
                        editor.lastUpdateResult = codeCompleter.startCompletion(project, filePath, editor.codeEditText,
                                codes, position, beforeCount, afterCount, costTime, editor.completionListener);
                    }
                }
            }, 0);
        }
    }
}
