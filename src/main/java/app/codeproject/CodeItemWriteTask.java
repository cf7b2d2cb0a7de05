/*
 * Rewrites the temporary code project of one language from a list of code items on whichever
 * thread runs it, then reports through one of two callbacks. The project comes from
 * TempCodeFileCache. Its directory is emptied and re-created, each item becomes a source file, and
 * each file's content is stored in CodeFileCache under its absolute path.
 */
package app.codeproject;

import app.compile.Language;
import app.editor4.Project;
import kotlin.jvm.functions.Function0;
import codecache.CodeFileCache;
import java.io.File;
import java.util.List;
import util.FileUtils;

public final class CodeItemWriteTask implements Runnable {

    public final Language language;
    public final List<CodeItem> codeItemList;
    public final Function0 finishCallback;
    public final Function0 exceptionCallback;

    public CodeItemWriteTask(Language language, List<CodeItem> codeItemList, Function0 finishCallback, Function0 exceptionCallback) {
        this.language = language;
        this.codeItemList = codeItemList;
        this.finishCallback = finishCallback;
        this.exceptionCallback = exceptionCallback;
    }

    @Override
    public final void run() {
        TempCodeFileCache codeFileCache = TempCodeFileCache.instance;
        Project codeProject = codeFileCache.getCachedItem(language);

        // Any Throwable in this block ends in exceptionCallback, including a null project, a
        // failed file write, or one thrown by finishCallback itself.
        try {
            FileUtils.clearDirectory(codeProject.projectDir);
            codeProject.initDirs();

            for (CodeItem item : codeItemList) {
                final File codeFile = codeProject.createSourceFile(item.path, item.content);
                CodeFileCache.INSTANCE.contentCache.put(
                        codeFile.getAbsolutePath(),
                        item.content
                );
            }

            finishCallback.invoke();
        } catch (Throwable throwable) {
            exceptionCallback.invoke();
        }
    }
}
