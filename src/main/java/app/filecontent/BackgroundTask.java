package app.filecontent;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinovik.vide.program_run.ProgramRunActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import apidocs.ApiDocListFragment;
import app.codeproject.CodeProjectManager;
import app.compile.CCompileTask;
import app.compile.Language;
import app.core2.BasicApplication;
import app.course.CourseFragment;
import app.editor.menu.ClassesLoadCallback;
import app.editor.menu.CodeEditorMenuHandler;
import app.editor.menu.NewProjectGuideDialog;
import app.editor.ui.ProjectCreateResultTask;
import app.editor.ui.SingleCodeFileData;
import app.editor4.CProject;
import app.editor4.Project;
import app.editor4.TaggedValue;
import app.loading2.LoadFailedType;
import kotlin.jvm.functions.Function1;
import util.BitmapUtils;
import util.FileUtils;
import util.ThreadUtils;

/**
 * One runnable for several posted jobs, chosen by kind; what first, second and third hold depends on it:
 * 1 course load failed (listener, CourseFragment, LoadFailedType), 2 API doc list load failed
 * (ApiDocListFragment, LoadFailedType, optional Function1 told false), 3 save a captured code image into
 * the album (Bitmap, share biz, callback), 5 run a compiled C project (ClassesLoadCallback, CCompileTask,
 * CProject), 6 a new project from picked local code files (activity, List of SingleCodeFileData,
 * NewProjectGuideDialog).
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public BackgroundTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                CourseFragment fragment = (CourseFragment) second;
                SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (fragment.isActivityAlive()) {
                    fragment.loadFailed((LoadFailedType) third);
                }
                return;
            }
            case 2: {
                ApiDocListFragment fragment = (ApiDocListFragment) first;
                fragment.loadFailed((LoadFailedType) second);
                Function1 onComplete = (Function1) third;
                if (onComplete != null) {
                    onComplete.invoke(false);
                }
                return;
            }
            case 3: {
                // Runs on the background executor; a failure reaches the callback's onError.
                Bitmap bitmap = (Bitmap) first;
                String title = "code_" + System.currentTimeMillis();
                try {
                    String uri = MediaStore.Images.Media.insertImage(
                            BasicApplication.instance.getContentResolver(), bitmap, title, null);
                    if (uri == null) {
                        throw new RuntimeException(new IOException("the code image could not be saved to the album"));
                    }
                } finally {
                    BitmapUtils.recycleBitmap(bitmap);
                }
                return;
            }
            case 5: {
                ClassesLoadCallback callback = (ClassesLoadCallback) first;
                CCompileTask compileTask = (CCompileTask) second;
                CProject project = (CProject) third;
                runNativeProgram(callback.owner, project, new File(compileTask.errorMessage), compileTask.language);
                return;
            }
            case 6: {
                NewProjectGuideDialog dialog = (NewProjectGuideDialog) third;
                List<SingleCodeFileData> files = (List<SingleCodeFileData>) second;
                // The first picked file gives the language; each picked file keeps its own name in
                // the new project's source folder.
                SingleCodeFileData mainFile = files.get(0);
                Language language = mainFile.language;
                String dirName = CodeProjectManager.nextProjectDirName(language);
                String code = FileUtils.readTextFile(mainFile.filePath);
                TaggedValue result = CodeProjectManager.codeProjectStore.createProject(language, dirName,
                        new File(mainFile.filePath).getName(), code == null ? "" : code);
                boolean success = result.offset == 0;
                Project project = (Project) result.data;
                if (success && project != null) {
                    for (int i = 1; i < files.size(); i++) {
                        File source = new File(files.get(i).filePath);
                        FileUtils.writeTextToFile(new File(project.getSrcDir(), source.getName()).getAbsolutePath(),
                                FileUtils.readText(source), null);
                    }
                }
                ThreadUtils.runOnMainThread(new ProjectCreateResultTask(dialog.codesEditor, success, result, true));
                return;
            }
        }
    }

    /**
     * Hides the loading state, then opens the run screen for the compiled executable (C and C++).
     */
    public static void runNativeProgram(CodeEditorMenuHandler handler, Project project, File executable,
            Language language) {
        handler.notifyHost();
        if (handler.isContextValid()) {
            ProgramRunActivity.Launcher.start(handler.getContext2(), executable, language,
                    project.projectDir.getAbsolutePath());
        }
    }
}
