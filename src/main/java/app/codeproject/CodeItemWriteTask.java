package app.codeproject;

import app.compile.Language;
import app.editor4.Project;
import callback.Callback;
import codecache.CodeFileCache;
import java.io.File;
import java.util.List;
import util.FileUtils;

/**
 * Replaces the language's temporary project contents with codeItemList. It runs on
 * TempCodeFileCache's single-thread executor, so writes never overlap.
 */
public final class CodeItemWriteTask implements Runnable {

    public final Language language;
    public final List<CodeItem> codeItemList;
    public final Callback finishCallback;
    public final Callback exceptionCallback;

    public CodeItemWriteTask(Language language, List<CodeItem> codeItemList, Callback finishCallback, Callback exceptionCallback) {
        this.language = language;
        this.codeItemList = codeItemList;
        this.finishCallback = finishCallback;
        this.exceptionCallback = exceptionCallback;
    }

    @Override
    public final void run() {
        TempCodeFileCache codeFileCache = TempCodeFileCache.instance;
        Project codeProject = codeFileCache.getCachedItem(language);

        try {
            // Clearing first means files from an earlier write never survive. initDirs then
            // rebuilds the layout that was cleared.
            FileUtils.clearDirectory(codeProject.projectDir);
            codeProject.initDirs();

            for (CodeItem item : codeItemList) {
                final File codeFile = codeProject.createSourceFile(item.name, item.content);
                CodeFileCache.INSTANCE.contentMap.put(
                        codeFile.getAbsolutePath(),
                        item.content
                );
            }

            // Anything thrown here, including by finishCallback, also ends in exceptionCallback.
            finishCallback.call();
        } catch (Throwable throwable) {
            exceptionCallback.call();
        }
    }
}
