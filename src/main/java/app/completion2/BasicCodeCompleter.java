/*
 * Debounces code-completion requests from an editor and runs them on one shared background
 * HandlerThread. It combines language-server results with local word sources and posts the list
 * back through CompleteBoardUpdater. startCompletion loads the shared CompleteTask with the
 * request and posts it; when that task runs, it copies itself into a snapshot and completes from
 * the copy. onCodesChanged must come before showCompletions, because the codeChanged flag it sets
 * decides whether a selection change clears the board or records the caret's word into the
 * WordCache. Subclasses supply item creation and may override the hooks for trigger characters,
 * extra words, documentation and LSP filtering.
 */
package app.completion2;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.pelvimex.lspclient.bean.CompletionItem;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.core2.BasicApplication;
import app.garvira.DispatchRunnable;
import app.garvira.LspClient;
import app.codetemplate.TaskRunner;
import app.config.Logger;
import app.editor.ui.CompleteBoardUpdater;
import app.editor3.CodeEditorView2;
import app.editor3.EditorAccess;
import app.editor4.Project;
import editor.completion.SearchMatch;
import javacompletion.JavaCodeCompleter;
import c9.m_2;
import completion.CompletionCallback;
import util.CollectionUtils;
import util.FileUtils;
import util.ThreadUtils;

// 文件路径 app/completion2/BasicCodeCompleter.java
public abstract class BasicCodeCompleter implements CodeCompleter {

    /**
     * Set by onCodesChanged and cleared at the end of every showCompletions call, so it tells only
     * whether an edit happened since the last selection event.
     */
    public volatile boolean codeChanged;
    /**
     * Optional source of prefix-matched words; while null, collectLocalCompletions skips it.
     */
    public WordProvider wordSource;
    /**
     * Recent-word cache; while null, showCompletions records nothing and collectLocalCompletions
     * adds no recent words.
     */
    public WordCache wordCache;
    /**
     * Latest full text from onCodesChanged; CacheWordTask reads it later on the background thread.
     */
    public String currentCodes;
    /**
     * Static, so it is shared by every completer instance and each startCompletion call gets a
     * new, increasing id across all of them.
     */
    public static final AtomicInteger taskIdCounter = new AtomicInteger(0);

    /**
     * One Looper thread serves all instances, so completion, word caching and the other posted
     * tasks run one at a time in posting order, and a slow task delays the rest.
     */
    public static final Handler handler;

    /**
     * A single reusable Runnable, so handler.removeCallbacks can cancel a pending request before a
     * newer one is posted.
     */
    public final CompleteTask completeTask = new CompleteTask();

    /**
     * Reused by every CacheWordTask, which fills codes and position right before running it on the
     * handler thread.
     */
    public final WordCacheUpdateTask recentWordTask = new WordCacheUpdateTask();



    static {
        HandlerThread thread = new HandlerThread("BasicCodeCompleterHandlerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }


    public BasicCodeCompleter() {
        // Queues a TaskRunner for this instance behind any work already posted to the shared
        // thread.
        handler.post(new TaskRunner(4, this));
    }

    public void onConfigure(BasicApplication appContext) {
    }


    /**
     * True only when a project exists, its server reports running and a non-empty file path is
     * given.
     */
    public static boolean canCompleteByLsp(BasicCodeCompleter completer, Project codeProject, String currentFilePath) {
        Logger.d("BasicCodeCompleter", "canCompleteByLSP() called with: codeProject = [" + codeProject + "], currentFilePath = [" + currentFilePath + "]");
        boolean can = codeProject != null
                && codeProject.isServerRunning()
                && !TextUtils.isEmpty(currentFilePath);
        return can;
    }

    @Override
    public final void onCodesChanged(String codes) {
        Logger.d("BasicCodeCompleter", "onCodeChangedFromEditor() called");
        // Marks the edit so the next showCompletions call records the word at the caret instead of
        // clearing the board.
        codeChanged = true;
        currentCodes = codes;
    }

    @Override
    public final void showCompletions(int start, int end, CodesEditor.CodeMenuCallback completeCallback) {
        Logger.d("BasicCodeCompleter", "onSelectionChanged() called with: start = [" + start + "], end = [" + end + "], codeHadChanged = [" + codeChanged + "]");
        // With no edit since the last call, only the selection moved: a pending completion is
        // cancelled and an empty list with id -1 is posted through ThreadUtils to close the board.
        if (!codeChanged) {
            //如果代码没有改变
            //如果选择区域刚好结束了单词选择，就移除补全面板
            handler.removeCallbacks(this.completeTask);
            if (completeCallback != null) {
                LinkedList<CompleteItem> emptyList = new LinkedList<>();
                ThreadUtils.postDelayed(
                        new CompleteBoardUpdater(
                                completeCallback, -1, emptyList
                        ), 0
                );
            }
        } else {
            //代码已经改变过了,就异步对最近的单词进行计数
            //如果start、end相等，就缓存光标处的单词
            if (start == end) {
                if (wordCache != null) {
                    if (!TextUtils.isEmpty(currentCodes)) {
                        // The task reads currentCodes when it runs, not now, so an onCodesChanged
                        // call that lands before it runs changes what gets cached.
                        handler.post(new CacheWordTask( this, start));
                    }
                }
            }
        }
        // Reset in both branches, so the next selection event without an intervening edit takes
        // the clearing path.
        codeChanged = false;
    }

    @Override
    public final void setCurrentWord(String word) {
        // Queues a DispatchRunnable carrying the word, ordered after all tasks posted earlier on
        // the shared thread.
        handler.post(new DispatchRunnable(8, this, word));
    }

    @Override
    public final int startCompletion(
            Project codeProject
            , String currentFileAbsolutePath
            , CodeEditorView2 codeEditorView
            , String currentFileEditingText
            , int start
            , int before, int count
            , long elapsedTimeMillis//从内存到硬盘，文件IO的IO时间
            , CodesEditor.CodeMenuCallback completeCallback
    ) {
        Logger.d("BasicCodeCompleter", "onCodeChangeFromFile() called with: start = [" + start + "], beforeCount = [" + before + "], afterCount = [" + count + "], memory to disk cost time = [" + elapsedTimeMillis + "]");
        // Empty text gets an immediate empty list and returns -1 without scheduling anything; the
        // counter hands out ids starting at 1, so -1 marks the no-task case.
        if (TextUtils.isEmpty(currentFileEditingText)) {
            if (completeCallback != null) {
                LinkedList<CompleteItem> emptyList = new LinkedList<>();
                ThreadUtils.postDelayed(
                        new CompleteBoardUpdater(completeCallback, -1, emptyList)
                        , 0
                );
            }
            return -1;
        } else {
            Logger.d("BasicCodeCompleter", "scheduleCompleteTask() called with: codeProject = [" + codeProject + "], currentFileAbsolutePath = [" + currentFileAbsolutePath + "], codeEditorView = [" + codeEditorView + "] completeCallback = [" + completeCallback + "]");
            // Cancels a request that is still waiting out its delay, so rapid typing runs only the
            // latest one; a task already running is unaffected because it works from a snapshot.
            handler.removeCallbacks(this.completeTask);
            // Holding the task's lock keeps run() from snapshotting a half-updated set of fields.
            synchronized (this.completeTask) {
                this.completeTask.codeProject = codeProject;
                completeTask.filePath = currentFileAbsolutePath;
                completeTask.editorView = codeEditorView;
                completeTask.editorText = currentFileEditingText;
                completeTask.taskId = taskIdCounter.incrementAndGet();
                completeTask.completeCallback = completeCallback;
                //文件IO已耗去的时间从350ms的补全延迟中扣除
                if (elapsedTimeMillis >= 350L) {
                    handler.post(this.completeTask);
                } else {
                    //执行补全任务
                    handler.postDelayed(this.completeTask, 350L - elapsedTimeMillis);
                }
                // Returned so the caller can tell results tagged with this id apart from those of
                // superseded requests.
                return this.completeTask.taskId;
            }
        }
    }

    @Override
    public final void addWordProvider(WordProvider wordSource) {
        this.wordSource = wordSource;
    }
    /**
     * add recent word source
     */
    @Override
    public final void addSymbolSource( WordCache wordCache) {
        this.wordCache = wordCache;
    }


    /**
     * Holds one completion request. The shared instance only carries the latest parameters; its
     * run() copies them into a fresh CompleteTask and runs that copy, whose own run() does the
     * work.
     */
    public final class CompleteTask implements Runnable {
        public volatile int taskId;
        public volatile String filePath;
        public volatile Project codeProject;
        public volatile EditorAccess editorView;
        public volatile String editorText;

        public volatile CompletionCallback completeCallback;

        // 外部补全器实例，供 LspCompletionCallback 访问
        final BasicCodeCompleter completer = BasicCodeCompleter.this;

        @Override
        public void run() {
            // Only the shared instance takes this path; the copy fails the check and goes on to
            // complete, so startCompletion may overwrite the shared fields while the copy is
            // working.
            if (this == completer.completeTask) {
                CompleteTask snapshot = new CompleteTask();
                synchronized (this) {
                    snapshot.taskId = taskId;
                    snapshot.filePath = filePath;
                    snapshot.codeProject = codeProject;
                    snapshot.editorView = editorView;
                    snapshot.editorText = editorText;
                    snapshot.completeCallback = completeCallback;
                }
                snapshot.run();
                return;
            }
            Logger.d("BasicCodeCompleter", "run() called, codeProject = [" + codeProject + "], currentFilePath = [" + filePath + "], codeEditorView = [" + editorView + "], taskId = [" + taskId + "], completeCallback = [" + this.completeCallback + "]");
            try {
                long millis = System.currentTimeMillis();
                //check that code editor is valid
                boolean canComplete = editorView != null;
                int start = editorView.getSelectionStart();
                int end = editorView.getSelectionEnd();
                // Completion needs a collapsed caret after at least one character, inside
                // non-empty text, in a project whose project and source directories both exist,
                // with the character before the caret accepted by isCompletionTriggerAt.
                canComplete = canComplete && start == end;

                canComplete = canComplete && end > 0;

                canComplete = canComplete
                        && !TextUtils.isEmpty(editorText)
                        &&
                        start >= 0
                        && start
                        <= end
                        && end
                        <= editorText.length();
                canComplete = canComplete && codeProject != null
                        && FileUtils.isExistingDirectory(codeProject.projectDir)
                        && FileUtils.isExistingDirectory(codeProject.srcDir);
                canComplete = canComplete && isCompletionTriggerAt(end, editorText);
                // A rejected request still posts an empty list tagged with this task's id, so a
                // board showing an older result is cleared.
                if (!canComplete) {
                    if (this.completeCallback != null) {
                        ThreadUtils.postDelayed(
                                new CompleteBoardUpdater((CodesEditor.CodeMenuCallback) this.completeCallback, this.taskId, new ArrayList<CompleteItem>()),
                                0
                        );
                    }
                    return;
                }
                String text = editorText;
                // 从光标向前找到单词的起点
                int wordStart;
                // Walks left from the caret to the first character that m_2.isWordSeparator
                // accepts, or to -1; the prefix is everything after that point up to the caret,
                // and it is empty when the character just before the caret is a separator.
                for (wordStart = end - 1; wordStart >= 0 && !m_2.isWordSeparator(text.charAt(wordStart)); wordStart--) {
                }
                String headWord = text.substring(Math.max(wordStart + 1, 0), end);

                List<CompleteItem> result = new ArrayList<>();
                long lspStart = System.currentTimeMillis();
                // When LSP is usable, its items come first; local items follow only when LSP is
                // not usable or usesLspCompleter is true, so JavaCodeCompleter gets both lists.
                boolean lspPriority = BasicCodeCompleter.canCompleteByLsp(BasicCodeCompleter.this, this.codeProject, this.filePath);
                if (lspPriority) {
                    // Blocks this thread until the server answers or five seconds pass.
                    result.addAll(requestLspCompletions(headWord));
                    Logger.d("BasicCodeCompleter", "lsp complete cost time = " + (System.currentTimeMillis() - lspStart) + "ms");
                }
                if (!lspPriority || usesLspCompleter()) {
                    long fallbackStart = System.currentTimeMillis();

                    List<CompleteItem> fallback = collectLocalCompletions(start, headWord);
                    result.addAll(fallback);
                    Logger.d("BasicCodeCompleter", "normal complete cost time = " + (System.currentTimeMillis() - fallbackStart) + "ms");
                }
                long docStart = System.currentTimeMillis();
                // Documentation is attached to each item that has a non-empty signature and for
                // which createSymbolDoc returns non-null; with the base createSymbolDoc, no item
                // gets any.
                if (!CollectionUtils.isListEmpty(result)) {
                    for (CompleteItem item : result) {
                        if (item == null) {
                            continue;
                        }
                        String symbolName = item.getSignature();
                        if (TextUtils.isEmpty(symbolName)) {
                            continue;
                        }
                        SymbolDocBean symbolBean = BasicCodeCompleter.this.createSymbolDoc(symbolName, item);
                        if (symbolBean == null) {
                            continue;
                        }
                        item.attachDocBean(symbolBean);
                    }
                }
                long docEnd = System.currentTimeMillis();

                Logger.d("BasicCodeCompleter", "adjustCompleteItemList cost time = " + (docEnd - docStart) + "ms");
                Logger.d("BasicCodeCompleter", "complete task cost time = " + (docEnd - millis) + "ms");
                if (this.completeCallback != null) {
                    ThreadUtils.postDelayed(
                            new CompleteBoardUpdater((CodesEditor.CodeMenuCallback) this.completeCallback, this.taskId, result),
                            0
                    );
                }
            } catch (Throwable e) {
                // Any failure, including one from the editor or the LSP client, is logged and
                // answered with an empty list under this id rather than leaving the board stale.
                Logger.e(e);
                if (this.completeCallback != null) {
                    ThreadUtils.postDelayed(
                            new CompleteBoardUpdater((CodesEditor.CodeMenuCallback) this.completeCallback, this.taskId, Collections.<CompleteItem>emptyList()),
                            0
                    );
                }
            }
        }

        /**
         * Collects server completions for the caret's line and column into a list that
         * LspCompletionCallback fills, opening the document on the server first if needed. It
         * returns whatever was added before the latch opened or five seconds passed, so a server
         * that does not answer yields an empty list.
         */
        public final ArrayList<CompleteItem> requestLspCompletions(String headWord) {
            final ArrayList<CompleteItem> completionItems1 = new ArrayList<>();
            int line = editorView.getCurrentSelectLine();
            int column = editorView.getOffsetFromCurrentLineStart();
            CountDownLatch completionLatch = new CountDownLatch(1);
            Project project = this.codeProject;

            String currentFilePath = this.filePath;

            LspCompletionCallback completionCallback = new LspCompletionCallback(this, completionLatch, headWord, completionItems1);
            if (project.languageServer != null) {
                try {
                    LspClient client = project.languageServer;
                    // 文件尚未在语言服务器中打开时先打开
                    if (!client.isDocumentOpen(currentFilePath)) {
                        client.didOpenDocument(currentFilePath, project.getLanguageId(), editorText);
                    }
                    client.requestCompletion(currentFilePath, line, column, completionCallback);
                } catch (Throwable e) {
                    Logger.e(e);
                }
            }


            try {
                // The await result is not checked, so a timeout simply returns what has been
                // collected so far.
                completionLatch.await(5, TimeUnit.SECONDS);
            } catch (Throwable e) {
                Logger.e(e);
            }
    
    
            return completionItems1;
        }

        /**
         * Merges, in this order, the subclass's extra words, the WordProvider's prefix matches and
         * the WordCache's recent words. An empty headWord matches every provider and recent word,
         * since startsWith("") is always true.
         */
        public final LinkedList<CompleteItem> collectLocalCompletions(int editorTextLength, String headWord) {
            LinkedList<CompleteItem> items = new LinkedList<>();
            items.addAll(
                    BasicCodeCompleter.this.getExtraWords(this.editorView)
            );

            WordProvider provider = BasicCodeCompleter.this.wordSource;
            if (provider != null) {

                List<CompleteItem> compileWords = provider.getWords(headWord);
                items.addAll(compileWords);
            }

            WordCache cache = BasicCodeCompleter.this.wordCache;
            if (cache != null) {
                WordCache.RecentWordList recentWords = cache.recentWords;
                List<SearchMatch> matchedWords;
                if (recentWords.size == 0) {
                    matchedWords = Collections.emptyList();
                } else {
                    LinkedList<SearchMatch> matchedWordItems = new LinkedList<>();
                    // 从最近使用的单词开始向前查找前缀匹配
                    for (WordCache.RecentWordList.WordNode node = recentWords.tail; node != null; node = node.prev) {
                        if (node.word.wordName.startsWith(headWord)) {
                            matchedWordItems.add(node.word);
                        }
                    }
                    matchedWords = matchedWordItems;
                }

                for (SearchMatch matchedWordItem : matchedWords) {
                    // Each recent match carries the prefix it was found for, just as provider
                    // items do.
                    matchedWordItem.typedPrefix = headWord;
                }
                items.addAll(matchedWords);

            }
            return items;
        }
    }

    /**
     * Filter hook for server items: LspCompletionCallback keeps only items for which this returns
     * true, and the default keeps all of them.
     */
    public boolean acceptItem(CompletionItem item) {
        return true;
    }

    /**
     * Decides whether local completions are merged with LSP results; true only for
     * JavaCodeCompleter instances.
     */
    public boolean usesLspCompleter() {
        return this instanceof JavaCodeCompleter;
    }

    /**
     * codes and position must be set before run. Any failure, including a missing wordCache, is
     * only logged.
     */
    public final class WordCacheUpdateTask implements Runnable {
        public String codes;
        public int position;

        @Override
        public void run() {
            try {
                BasicCodeCompleter.this.wordCache.recordWord(position, codes);
            } catch (Throwable e) {
                Logger.e(e);
            }
        }
    }

    /**
     * The base returns null, so no documentation is attached unless a subclass overrides this.
     */
    public SymbolDocBean createSymbolDoc(String symbolName, CompleteItem item) {
        return null;
    }

    /**
     * These words go first in the local completions; the base supplies none.
     */
    public List<CompleteItem> getExtraWords(EditorAccess editorView) {
        return new LinkedList<>();
    }


    /**
     * True when the character before endExclusive is a letter, digit, '_', '$' or '.'. For "a.b"
     * at 3 it checks 'b' and passes, and at 2 it checks '.' and passes; for "a " at 2 the space
     * fails, and 0 or a position past the end fails.
     */
    public boolean isCompletionTriggerAt(int endExclusive, String text) {
        if (endExclusive <= 0 || endExclusive > text.length()) return false;

        char c = text.charAt(endExclusive - 1);
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.';
    }

    /**
     * Turns one server item into an editor item for the typed word; LspCompletionCallback drops
     * null results.
     */
    public abstract CompleteItem createCompletionItem(String typedWord, CompletionItem item);

}
