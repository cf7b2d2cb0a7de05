/*
 * Runs one of seventeen small deferred actions chosen by an index: indexes 0 to 15 each select a
 * branch of the switch in run(), and any other index falls to the default, which sets a bitmap on
 * a loading image view. The actions include tearing down a language-server client, installing or
 * cleaning compilers, updating code-example list footers, fetching course code files, preparing a
 * self-update package, toggling a symbol panel, rebuilding a recent-word cache, decoding an image,
 * updating loading views, and loading a web page. Branches share nothing but a few locals declared
 * before the switch. Some branches block on network or file I/O and hand their UI step to the main
 * thread through View.post or runOnUiThread. The caller must pair each index with objects of the
 * types that branch casts to, or run() throws ClassCastException.
 */
package app.garvira;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.CodeBlock;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import com.prinovik.vide.service.CompilerDownloadingForegroundService;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;
import com.eldatia.basic.activity.ImageShowActivity;
import com.eldatia.basic.view.BasicWebView;

import app.editor.menu.CodeEditorMenuHandler;
import app.editor.menu.LocalCodeFileItem;
import app.dialog2.CompilerInstallDialog;
import app.dialog2.ResultUpdater;
import app.compile.BasicCompilerInterpreter;
import app.compile.CompileInterpretTask;
import app.compile.CompileResult;
import app.compile.CompilerInterpreterManager;
import app.compile.InstallStatus;
import app.compile.Language;
import app.compile.ResultCapture;
import app.editor4.Project;
import app.editor4.TkinterAwareProject;
import app.titlebar.SearchMenuView;
import app.view.BasicWebViewClient;
import app.loading2.LoadingComponent;
import app.loading2.LoadingLayout;
import app.loading2.LoadingUiType;
import app.loading2.LoadFailedType;
import app.loading2.LoadablePageLoadHandler;
import app.adapter.SimpleRecyclerAdapter;
import app.iter.Box;
import app.iter.BooleanBox;
import app.judge.Verdict;
import app.config.Logger;
import app.download.HttpHelper;
import app.selfupdate.ApkDownloadCallback;
import app.selfupdate.SelfUpdateUtils;
import app.ui.SymbolPanelView;
import app.ui.HidePanelAnimationListener;
import app.ui.ShowPanelAnimationListener;
import app.editor2.CodeExamplesFragment;
import app.editor.ui.CodeEditorEventHandler;
import app.completion2.BasicCodeCompleter;
import app.completion2.WordCache;
import editor.completion.SearchMatch;
import app.examples.BasicStaticResourceManager;
import app.course.content.CodeCardView;
import data.resource.ActionRunnable;
import settings.item.SwitchItem;
import settings.item.ValueItem;
import problem.ui.ProblemSolveFragment;
import codecache.BaseCodeFileCache;
import codecache.CodeFileCache;
import imageloader.LoadingImageView;
import util.FileUtils;
import util.ThreadUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import kotlin.Pair;
import app.codeproject.CodeItem;
import app.reflect.Fields;
import com.sun.tools.javac.util.JCDiagnostic;
import com.sun.tools.javac.util.Options;
import app.core2.BasicApplication;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Immutable holder of a branch index and two objects; run() may be called more than once and reads
 * the same three fields each time.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch branch in run(); values outside 0 to 15 go to the default branch.
     */
    public final int caseIndex;
    /**
     * First object for the branch, usually the instance the action works on; its expected type
     * depends on caseIndex.
     */
    public final Object target;
    /**
     * Second object for the branch, such as a list, a string or a callback; its expected type also
     * depends on caseIndex.
     */
    public final Object arg;

    @Override
    public final void run() {
        // Used by cases 10 and 14, so it is read once before the switch.
        LoadingUiType progressViewType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
        // Reported as the failure type by case 3 when fetching fails and by case 5 when anything
        // throws.
        LoadFailedType dataError = LoadFailedType.DATA_ERROR;
        int i = this.caseIndex;
        // z is set only by case 3, str is read only by case 5, and boolValue is set only by case
        // 6; every other branch ignores these locals.
        boolean z = false;
        String str = null;
        Boolean boolValue = null;
        switch (i) {
            case 0:
                LspClient lspClient = (LspClient) this.target;
                Project project = (Project) this.arg;
                Intrinsics.checkNotNullParameter(lspClient, "this$0");
                Intrinsics.checkNotNullParameter(project, "$codeProject");
                try {
                    // A throw from configureServer is only logged, so the state reset below always
                    // runs.
                    lspClient.configureServer(project);
                } catch (Throwable th) {
                    Logger.logError(th);
                }
                // Request ids restart at 1, and the open-document, pending-request and callback
                // maps are emptied, so a later start of the same client begins with no leftover
                // state.
                lspClient.requestIdCounter.set(1);
                lspClient.openDocuments.clear();
                lspClient.pendingRequests.clear();
                lspClient.responseCallbacks.clear();
                lspClient.running = false;
                lspClient.initialized = false;
                // The stop listener is told before the executor shuts down; a null listener is
                // skipped.
                ProjectListener completionCallback = lspClient.serverHandle;
                if (completionCallback != null) {
                    completionCallback.onServerStop(lspClient);
                }
                // shutdown() lets tasks already queued finish but accepts no new ones.
                lspClient.executor.shutdown();
                return;
            case 1:
                CompilerInstallDialog compilerInstallDialog = (CompilerInstallDialog) this.target;
                CompilerInstallDialog compilerInstallDialog2 = (CompilerInstallDialog) this.arg;
                int i2 = CompilerInstallDialog.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(compilerInstallDialog, "$dialog");
                Intrinsics.checkNotNullParameter(compilerInstallDialog2, "this$0");
                // booleanBox, box and box2 start with the success result, icon and text; the loop
                // below swaps in the failure icon and text on the first failing language, and all
                // three are then handed to ResultUpdater.
                BooleanBox booleanBox = new BooleanBox();
                booleanBox.value = true;
                Box box = new Box<>();
                Drawable drawable = m_2.getDrawable(R.drawable.ic_operate_succeed);
                Intrinsics.checkNotNullExpressionValue(drawable, "getDrawable(R.drawable.ic_operate_succeed)");
                box.value = drawable;
                Box box2 = new Box<>();
                box2.value = m_2.getString(R.string.operation_succeed_tips);
                // Each map entry names a language and whether it should be installed (true) or
                // removed (false); with an empty map the success values stay in place.
                for (Map.Entry<Language, Boolean> entry : compilerInstallDialog.items.entrySet()) {
                    boolean succeed;
                    if (entry.getValue().booleanValue()) {
                        int i3 = CompilerDownloadingForegroundService.DEFAULT_START_ID;
                        Context context = BasicApplication.instance;
                        // The compiler download foreground service is started once for each
                        // language being installed, before its install runs.
                        context.startService(new Intent(context, CompilerDownloadingForegroundService.class));
                        CompilerInterpreterManager compilerInterpreterManager = CompilerInterpreterManager.Holder.INSTANCE;
                        Language key = entry.getKey();
                        compilerInterpreterManager.getClass();
                        Logger.debug("CompilerInterpreterManager", "syncInstallSingleCompileEnv() called with: language = [" + key + "]");
                        BasicCompilerInterpreter basicCompilerInterpreter = (BasicCompilerInterpreter) compilerInterpreterManager.envs.get(key);
                        InstallStatus installStatus;
                        if (basicCompilerInterpreter == null) {
                            installStatus = InstallStatus.ERROR_COMPILER_NOT_EXISTS;
                        } else {
                            // The one-element array lets ResultCapture record a status from the
                            // install callback; if nothing writes to it, NORMAL_INSTALL is read
                            // back after install returns.
                            InstallStatus[] installStatusArr = {InstallStatus.NORMAL_INSTALL};
                            synchronized (compilerInterpreterManager) {
                            }
                            CompilerInterpreterManager.CallbackRelay installCallback = compilerInterpreterManager.new CallbackRelay(new ResultCapture(installStatusArr));
                            Application app = compilerInterpreterManager.application;
                            Intrinsics.checkNotNullParameter(app, "context");
                            basicCompilerInterpreter.install(app, false, installCallback);
                            synchronized (compilerInterpreterManager) {
                            }
                            installStatus = installStatusArr[0];
                        }
                        // A status code of zero or more counts as success, negative codes as
                        // failure.
                        succeed = installStatus.code >= 0;
                    } else {
                        CompilerInterpreterManager compilerInterpreterManager2 = CompilerInterpreterManager.Holder.INSTANCE;
                        Language key2 = entry.getKey();
                        compilerInterpreterManager2.getClass();
                        Logger.debug("CompilerInterpreterManager", "cleanSingleCompileEnv() called with: language = [" + key2 + "]");
                        BasicCompilerInterpreter basicCompilerInterpreter2 = (BasicCompilerInterpreter) compilerInterpreterManager2.envs.get(key2);
                        // Removing a language with no registered environment counts as success;
                        // otherwise the result of invalidateInstall decides.
                        succeed = basicCompilerInterpreter2 == null || basicCompilerInterpreter2.invalidateInstall();
                    }
                    // booleanBox holds only the latest result, which after a failure is false
                    // because the loop breaks right there.
                    booleanBox.value = succeed;
                    // After a success the install-result notification is shown and the loop moves
                    // to the next language.
                    if (succeed) {
                        int i4 = CompilerDownloadingForegroundService.DEFAULT_START_ID;
                        CompilerDownloadingForegroundService.NotificationHelper.showInstallResult(entry.getKey());
                        continue;
                    }
                    // On the first failure the icon and text become the failure ones and the
                    // remaining languages are not processed.
                    Drawable drawable2 = m_2.getDrawable(R.drawable.ic_operate_failed);
                    Intrinsics.checkNotNullExpressionValue(drawable2, "getDrawable(R.drawable.ic_operate_failed)");
                    box.value = drawable2;
                    box2.value = m_2.getString(R.string.operation_failed_tips);
                    break;
                }
                // The dialog update is handed to ThreadUtils.postDelayed with zero delay, carrying
                // both dialogs and the three boxes.
                ThreadUtils.postDelayed(new ResultUpdater(compilerInstallDialog2, compilerInstallDialog, box, box2, booleanBox, 0), 0);
                return;
            case 2:
                Throwable th2 = (Throwable) this.target;
                CodeExamplesFragment codeExamplesFragment = (CodeExamplesFragment) this.arg;
                Intrinsics.checkNotNullParameter(th2, "$exception");
                Intrinsics.checkNotNullParameter(codeExamplesFragment, "this$0");
                // DataItemNotFoundException means no further examples exist, so a no-more-data
                // footer replaces the loading and load-failed footers; any other throwable gives a
                // load-failed footer.
                if (th2 instanceof BasicStaticResourceManager.DataItemNotFoundException) {
                    CodeExamplesFragment.CodeExampleAdapter codeExampleAdapter = codeExamplesFragment.adapter;
                    codeExampleAdapter.hideLoadingFooter();
                    codeExampleAdapter.hideLoadFailedFooter();
                    // The flag is checked and set before inserting, so a second call does not add
                    // a second footer row; the row is announced at getItemCount() minus one, read
                    // after the flag is set.
                    if (!codeExampleAdapter.showingNoMoreDataFooter) {
                        codeExampleAdapter.showingNoMoreDataFooter = true;
                        codeExampleAdapter.notifyItemRangeInserted(codeExampleAdapter.getItemCount() - 1, 1);
                    }
                } else {
                    // This branch also asserts the main thread before touching the adapter; the
                    // no-more-data footer is left as it is.
                    CodeExamplesFragment.CodeExampleAdapter codeExampleAdapter2 = codeExamplesFragment.adapter;
                    codeExampleAdapter2.getClass();
                    ThreadUtils.checkMainThread();
                    codeExampleAdapter2.hideLoadingFooter();
                    if (!codeExampleAdapter2.showingLoadFailedFooter) {
                        codeExampleAdapter2.showingLoadFailedFooter = true;
                        codeExampleAdapter2.notifyItemRangeInserted(codeExampleAdapter2.getItemCount() - 1, 1);
                    }
                }
                // Loading is marked finished and any pull-to-refresh spinner is stopped in both
                // outcomes; a null refresh layout is skipped.
                codeExamplesFragment.isLoading = false;
                SwipeRefreshLayout refreshLayout = codeExamplesFragment.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                return;
            case 3:
                List list = (List) this.target;
                CodeCardView codeCardView = (CodeCardView) this.arg;
                int i4 = CodeCardView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(list, "$currentCodeItemList");
                Intrinsics.checkNotNullParameter(codeCardView, "this$0");
                // Items with empty content are fetched from their contentUrl. The loop stops with
                // the flag still false when both content and URL are empty, when there is no 2xx
                // response, or when the body is empty. Items before that point remain in
                // fileBlocks.
                Iterator it2 = list.iterator();
                // z becomes true only when the iterator runs out, that is, when every item had
                // content or fetched a non-empty body.
                while (true) {
                    if (!it2.hasNext()) {
                        z = true;
                        break;
                    }
                    CodeItem codeItem = (CodeItem) it2.next();
                    // Items that already have content are added without a network call.
                    if (codeItem.content.length() == 0) {
                        if (codeItem.contentUrl.length() == 0) {
                            break;
                        }
                        OkHttpClient httpClientHolder = HttpHelper.client;
                        Response startGet = HttpHelper.executeGet(codeItem.contentUrl);
                        boolean z4 = false;
                        if (startGet != null) {
                            int i5 = startGet.code();
                            // Only a status from 200 to 299 inclusive counts as success, for
                            // example 204 passes and 304 does not.
                            if (200 <= i5 && i5 < 300) {
                                z4 = true;
                            }
                        }
                        String str2;
                        if (z4) {
                            str2 = HttpHelper.readBody(startGet);
                        } else {
                            // An unsuccessful response is closed here because its body is never
                            // read; a null response means the request gave nothing back.
                            if (startGet != null) {
                                startGet.close();
                            }
                            str2 = "";
                        }
                        if (str2.length() == 0) {
                            break;
                        }
                        codeItem.content = str2;
                    }
                    // Items are added as they pass, so after an early break fileBlocks holds only
                    // the items before the failing one.
                    codeCardView.fileBlocks.add(codeItem);
                }
                BaseCourseMetadata data = codeCardView.getData();
                Intrinsics.checkNotNull(data);
                Language language = ((CodeBlock) data).getLanguage();
                // Only when every item has content is each path and content written into the
                // shared file cache before the card is updated on its UI thread with the block's
                // language.
                if (z) {
                    for (CodeItem codeItem2 : codeCardView.fileBlocks) {
                        BaseCodeFileCache baseCodeFileCache = CodeFileCache.INSTANCE;
                        String path = codeItem2.path;
                        String content = codeItem2.content;
                        baseCodeFileCache.getClass();
                        Intrinsics.checkNotNullParameter(path, "fileAbsolutePath");
                        Intrinsics.checkNotNullParameter(content, "content");
                        baseCodeFileCache.contentCache.put(path, content);
                    }
                    codeCardView.post(new ActionRunnable(4, codeCardView, language));
                    return;
                }
                // Any failure shows the data-error state instead, and nothing is written to the
                // file cache.
                codeCardView.showLoadFailed(dataError);
                return;
            case 4:
                ProblemSolveFragment problemSolveFragment = (ProblemSolveFragment) this.target;
                Verdict verdict = (Verdict) this.arg;
                Intrinsics.checkNotNullParameter(problemSolveFragment, "this$0");
                Intrinsics.checkNotNullParameter(verdict, "$commitStatus");
                int i6 = ProblemSolveFragment.defaultFlag;
                return;
            case 5:
                VersionUpdateInfo versionUpdateInfo = (VersionUpdateInfo) this.target;
                SelfUpdateUtils.DownloadCallback downloadCallback = (SelfUpdateUtils.DownloadCallback) this.arg;
                Intrinsics.checkNotNullParameter(versionUpdateInfo, "$updateInfo");
                Intrinsics.checkNotNullParameter(downloadCallback, "$packageDownloadCallback");
                try {
                    // The first value of the pair is the version code of a package already on disk
                    // and the second its file, which may be null.
                    Pair findLocalPackage = SelfUpdateUtils.findLocalPackage();
                    // A local package whose version is at least the offered one is reported at
                    // once, skipping the download; for example local 42 against offered 41 or 42
                    // reuses the file.
                    if (((Number) findLocalPackage.getFirst()).intValue() >= versionUpdateInfo.getNewVersionCode()) {
                        Object second = findLocalPackage.getSecond();
                        if (second != null) {
                            String absolutePath = ((File) second).getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(absolutePath, "localPackageFileInfo.second!!.absolutePath");
                            downloadCallback.onSucceed2(absolutePath);
                            return;
                        }
                    }
                    // Otherwise the update directory is emptied and the package is downloaded to a
                    // new file in it named by the current time in milliseconds.
                    FileUtils.clearDirectory(new File(m_2.hasUpdatePackageDir() ? m_2.updatePackageDir.getAbsolutePath() : null));
                    String packageUrl = versionUpdateInfo.getPackageUrl();
                    String absolutePath2 = new File(m_2.hasUpdatePackageDir() ? m_2.updatePackageDir.getAbsolutePath() : str, String.valueOf(System.currentTimeMillis())).getAbsolutePath();
                    HttpHelper.startFileDownload2(packageUrl, new ApkDownloadCallback(downloadCallback, versionUpdateInfo, absolutePath2));
                } catch (Throwable unused) {
                    downloadCallback.onFailed2(dataError);
                }
                return;
            case 6:
                ValueItem valueItem = (ValueItem) this.target;
                SymbolPanelView symbolPanelView = (SymbolPanelView) this.arg;
                int i7 = SymbolPanelView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(valueItem, "$it");
                Intrinsics.checkNotNullParameter(symbolPanelView, "this$0");
                SwitchItem switchItem = valueItem.switchItem;
                Object value = switchItem.getValue(switchItem.selectStatusKey);
                // A stored value that is not a Boolean leaves boolValue null.
                if (value instanceof Boolean) {
                    boolValue = (Boolean) value;
                }
                // A missing, non-Boolean or false setting hides the panel, and only true shows it;
                // both animations run for 500 ms with a listener bound to the panel.
                if (boolValue != null ? !boolValue.booleanValue() : true) {
                    symbolPanelView.animationWrapper.dismissWithBottomToTopAnimation(500L, new HidePanelAnimationListener(symbolPanelView));
                    return;
                } else {
                    symbolPanelView.animationWrapper.showWithTopToBottomAnimation(500L, new ShowPanelAnimationListener(symbolPanelView));
                    return;
                }
            case 7:
                Object obj = this.target;
                CodeEditorEventHandler codeEditorEventHandler = (CodeEditorEventHandler) this.arg;
                Intrinsics.checkNotNullParameter(obj, "$newValue");
                Intrinsics.checkNotNullParameter(codeEditorEventHandler, "this$0");
                // Only a positive Integer sets the symbol row count, so 3 applies while 0, a
                // negative number or a non-Integer value does nothing; a missing editor or symbol
                // board is also skipped quietly.
                if ((obj instanceof Integer) && ((Number) obj).intValue() > 0) {
                    CodesEditor codesEditor = codeEditorEventHandler.editor;
                    if (codesEditor != null) {
                        SymbolBoardView symbolBoardView = codesEditor.getSymbolBoardView();
                        if (symbolBoardView != null) {
                            symbolBoardView.setSymbolRows(((Number) obj).intValue());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                BasicCodeCompleter basicCodeCompleter = (BasicCodeCompleter) this.target;
                String str3 = (String) this.arg;
                // Rebuilds the recent-word list from the given text; with no word cache nothing
                // happens.
                WordCache wordCache = basicCodeCompleter.wordCache;
                if (wordCache != null) {
                    WordCache.RecentWordList recentWordList = wordCache.recentWords;
                    // The list is emptied under its own lock, so a null or empty text leaves it
                    // empty.
                    synchronized (recentWordList) {
                        recentWordList.head = null;
                        recentWordList.tail = null;
                        recentWordList.size = 0;
                    }
                    // Scanning runs from the last character toward the first; for "foo bar" the
                    // first word found is "bar" at 4 to 7, then "foo" at 0 to 3, where each pair
                    // is a start index and an exclusive end.
                    if (str3 != null && str3.length() != 0) {
                        // collect words scanning backwards from the end of the text
                        for (int length = str3.length() - 1; length >= 0; length--) {
                            // A character for which isWordSeparator returns false starts a word at
                            // its right edge; end is one past it.
                            if (!m_2.isWordSeparator(str3.charAt(length))) {
                                int end = length + 1;
                                // Steps left until a separator or the start of the text, then the
                                // increment on the next line moves length back onto the word's
                                // first character.
                                while (--length >= 0 && !m_2.isWordSeparator(str3.charAt(length))) {
                                }
                                length++;
                                String substring = str3.substring(length, end);
                                Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                // Words starting with a digit, such as "2x" or "42", and words
                                // longer than maxWordLength are skipped but their characters are
                                // still consumed.
                                if (substring.length() != 0 && !Character.isDigit(substring.charAt(0)) && substring.length() <= wordCache.maxWordLength) {
                                    wordCache.recentWords.addWord(new SearchMatch(length, end, substring));
                                    WordCache.RecentWordList recentWordList2 = wordCache.recentWords;
                                    // Scanning stops once the list reports it has reached
                                    // capacity, so earlier parts of the text are never visited.
                                    if (recentWordList2.size >= recentWordList2.capacity) {
                                        break;
                                    }
                                }
                            }
                        }
                        WordCache.RecentWordList recentWordList3 = wordCache.recentWords;
                        // With zero or one word, reversing would change nothing.
                        if (recentWordList3.size <= 1) {
                            return;
                        }
                        // reverse the linked list in place
                        synchronized (recentWordList3) {
                            WordCache.RecentWordList.WordNode next;
                            // Swapping each node's prev and next links walks forward through the
                            // old next pointer, saved before the swap.
                            for (WordCache.RecentWordList.WordNode wordNode = recentWordList3.head; wordNode != null; wordNode = next) {
                                WordCache.RecentWordList.WordNode prev = wordNode.prev;
                                next = wordNode.next;
                                wordNode.next = prev;
                                wordNode.prev = next;
                            }
                            // After every link is flipped, head and tail are exchanged, so the
                            // list runs in the opposite order to the one the scan produced.
                            WordCache.RecentWordList.WordNode wordNode3 = recentWordList3.head;
                            recentWordList3.head = recentWordList3.tail;
                            recentWordList3.tail = wordNode3;
                            return;
                        }
                    }
                }
                return;
            case 9:
                CodeEditorMenuHandler codeEditorMenuHandler = (CodeEditorMenuHandler) this.target;
                TkinterAwareProject tkinterAwareProject = (TkinterAwareProject) this.arg;
                // The host is notified first, then the input dialog is shown for the project with
                // compile info built for a Python save failure and an empty third argument.
                codeEditorMenuHandler.notifyHost();
                CompileResult compileResult = CompileResult.SOURCE_CODES_SAVE_FAILED;
                Language language2 = Language.LANGUAGE_PYTHON;
                AtomicInteger taskIdCounter = CompileInterpretTask.taskCounter;
                codeEditorMenuHandler.showInputDialog(tkinterAwareProject, CompileInterpretTask.ResultFormatter.buildCompileInfo(compileResult, language2, ""));
                return;
            case 10:
                LocalCodeFilePickActivity localCodeFilePickActivity = (LocalCodeFilePickActivity) this.target;
                List list2 = (List) this.arg;
                Intrinsics.checkNotNullParameter(localCodeFilePickActivity, "this$0");
                Intrinsics.checkNotNullParameter(list2, "$result");
                // Nothing happens when the activity reports it is no longer valid.
                if (localCodeFilePickActivity.isValid()) {
                    SearchMenuView searchMenuView = localCodeFilePickActivity.searchMenuView;
                    // These views are set up later than construction; reaching here with one still
                    // null throws an uninitialized-property exception.
                    if (searchMenuView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchMenuView");
                        throw null;
                    }
                    searchMenuView.setMenuIcon(R.drawable.ic_code_file_search);
                    View view = localCodeFilePickActivity.currentDirPathTv;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("currentDirPathTv");
                        throw null;
                    }
                    view.setVisibility(8);
                    // An empty file list shows the empty-data state with the top progress view
                    // type instead of a list.
                    if (list2.isEmpty()) {
                        localCodeFilePickActivity.showLoadFailed(progressViewType, LoadFailedType.EMPTY_DATA);
                    } else {
                        localCodeFilePickActivity.hideLoading();
                        SimpleRecyclerAdapter simpleRecyclerAdapter = localCodeFilePickActivity.getFileListAdapter();
                        // Each File is wrapped in a list item, keeping the order of the result
                        // list.
                        ArrayList arrayList = new ArrayList<>(list2.size());
                        for (File file4 : (List<File>) list2) {
                            arrayList.add(new LocalCodeFileItem(file4));
                        }
                        // The items are handed to the adapter with true as the first argument, and
                        // the list then scrolls back to the top.
                        simpleRecyclerAdapter.setItems(true, arrayList);
                        RecyclerView recyclerView = localCodeFilePickActivity.fileListView;
                        if (recyclerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("fileListRecyclerView");
                            throw null;
                        }
                        recyclerView.scrollToPosition(0);
                    }
                    // Set in both the empty and the non-empty case once the activity is valid.
                    localCodeFilePickActivity.setBackNavigationPending(true);
                    return;
                }
                return;
            case 11:
                JCDiagnostic.Factory errorCollector = (JCDiagnostic.Factory) this.target;
                Options errorReporter = (Options) this.arg;
                errorCollector.getClass();
                // When the option "onlySyntaxErrorsUnrecoverable" is set, RECOVERABLE is added
                // through reflection to the factory's private defaultErrorFlags set, so
                // diagnostics built from those defaults carry that flag; otherwise the factory is
                // left unchanged.
                if (errorReporter.isSet("onlySyntaxErrorsUnrecoverable")) {
                    Fields.<java.util.Set<JCDiagnostic.DiagnosticFlag>>get(errorCollector, "defaultErrorFlags").add(JCDiagnostic.DiagnosticFlag.RECOVERABLE);
                    return;
                }
                return;
            case 12:
                Activity imageShowActivity = (ImageShowActivity) this.target;
                String str4 = (String) this.arg;
                int i9 = ImageShowActivity.RESULT_DEFAULT;
                imageShowActivity.getClass();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores each pixel in 2 bytes instead of the 4 used by ARGB_8888 and has
                // no alpha, halving the memory of the decoded image.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeFile returns null when the file cannot be read or decoded, and that null
                // is passed on as is.
                Bitmap decodeFile = BitmapFactory.decodeFile(str4, options);
                // Decoding runs on the current thread; only the handoff of the bitmap runs on the
                // activity's UI thread.
                imageShowActivity.runOnUiThread(new ActionRunnable(8, imageShowActivity, decodeFile));
                return;
            case 13:
                LoadingLayout loadingLayout = (LoadingLayout) this.target;
                CharSequence charSequence = (CharSequence) this.arg;
                int i10 = LoadingLayout.NO_TYPE;
                Intrinsics.checkNotNullParameter(loadingLayout, "this$0");
                Intrinsics.checkNotNullParameter(charSequence, "$loadTips");
                // The loading view is shown (the content hidden), then its text is set.
                loadingLayout.showLoadingView();
                loadingLayout.loadingComponent.showLoadingText(charSequence);
                return;
            case 14:
                LoadablePageLoadHandler loadablePageLoadHandler = (LoadablePageLoadHandler) this.target;
                CharSequence charSequence2 = (CharSequence) this.arg;
                Intrinsics.checkNotNullParameter(loadablePageLoadHandler, "this$0");
                Intrinsics.checkNotNullParameter(charSequence2, "$loadTips");
                LoadingUiType loadingUiType = loadablePageLoadHandler.loadingUiType;
                // With no loading UI type set, nothing is shown.
                if (loadingUiType != null) {
                    LoadingComponent loadingComponent;
                    // The top progress view type makes the view component visible (0) and removes
                    // the content view (8) before its text is set; any other type uses the
                    // content's own component and does nothing if that is null.
                    if (loadingUiType == progressViewType) {
                        ((View) loadablePageLoadHandler.viewLoadingComponent).setVisibility(0);
                        loadablePageLoadHandler.needLoadContentView.setVisibility(8);
                        loadingComponent = loadablePageLoadHandler.viewLoadingComponent;
                    } else {
                        loadingComponent = loadablePageLoadHandler.needLoadComponent;
                        if (loadingComponent == null) {
                            return;
                        }
                    }
                    loadingComponent.showLoadingText(charSequence2);
                    return;
                }
                return;
            case 15:
                BasicWebView basicWebView = (BasicWebView) this.target;
                String str5 = (String) this.arg;
                int i11 = BasicWebViewClient.NO_ERROR;
                Intrinsics.checkNotNullParameter(basicWebView, "this$0");
                Intrinsics.checkNotNullParameter(str5, "$handlerUrl");
                basicWebView.loadUrl(str5);
                // After loading the URL, the history base index is raised to at least 1: 0 or a
                // negative value becomes 1, while 3 stays 3.
                if (basicWebView.historyBaseIndex <= 0) {
                    basicWebView.historyBaseIndex = 1;
                    return;
                }
                return;
            // Reached for every index other than 0 to 15; the bitmap is set directly without a
            // null check.
            default:
                ((LoadingImageView) this.target).setImageBitmap((Bitmap) this.arg);
                return;
        }
    }

    /**
     * Stores the branch index and both objects as given; no type check happens until run() casts
     * them.
     */
    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.caseIndex = i;
        this.target = obj;
        this.arg = obj2;
    }
}
