/*
 * Receives the result of reading a local code file's text for the file picker and hands it to the
 * main thread. On success the activity, file item, text and language go to a TaskRunnable. On
 * failure only the activity goes to a TaskRunner.
 */
package app.editor.menu;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import app.codetemplate.TaskRunner;
import app.compile.Language;
import kotlin.jvm.internal.Intrinsics;
import util.FileUtils;
import util.ThreadUtils;

public final class FileReadCallback
implements FileUtils.TextReadListener {
    public final LocalCodeFilePickActivity activity;
    public final LocalCodeFileItem fileItem;
    public final Language language;

    public FileReadCallback(LocalCodeFilePickActivity localCodeFilePickActivity, LocalCodeFileItem localCodeFileItem, Language language) {
        this.activity = localCodeFilePickActivity;
        this.fileItem = localCodeFileItem;
        this.language = language;
    }

    @Override
    public final void onSuccess(String string, String string2) {
        // A null path or null text throws from these Kotlin checks before anything is posted.
        Intrinsics.checkNotNullParameter(string, "fileAbsolutePath");
        Intrinsics.checkNotNullParameter(string2, "text");
        LocalCodeFilePickActivity activity = this.activity;
        LocalCodeFileItem fileItem = this.fileItem;
        Language language = this.language;
        ThreadUtils.runOnMainThread(new TaskRunnable(activity, fileItem, string2, language, 2));
    }

    @Override
    public final void onFailure(String string, Exception exception) {
        Intrinsics.checkNotNullParameter(string, "fileAbsolutePath");
        LocalCodeFilePickActivity activity = this.activity;
        ThreadUtils.runOnMainThread(new TaskRunner(6, activity));
    }
}
