/*
 * Runs one of several unrelated actions, chosen by an integer type code, on a payload cast to the
 * type that branch expects. The branches cover pumping a server's stderr into the log, deleting a
 * code file and its emptied project, reloading code templates, and showing a feedback-failure
 * dialog. Other branches sleep for a judge time limit or hand off to one UI call on the payload. A
 * payload of the wrong type for its code fails with ClassCastException when run.
 */
package app.garvira;

import android.graphics.drawable.Drawable;

import com.prinovik.pycoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.prinovik.vide.view.code_editor.CodeGrammarIndicateView;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import com.journeyapps.barcodescanner.CameraPreview;
import com.tencent.mmkv.MMKV;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseRecyclerAdapterV2;
import app.codeproject.CodeProjectManager;
import app.codetemplate.CodeTemplateFragment;
import app.codetemplate.CodeTemplateManager;
import app.codeview.OperateSucceedView;
import app.compile.Language;
import app.config.Logger;
import app.console.DispatchRunnable;
import app.dialog2.FeedbackDialog;
import app.editor.diagnostics.LspDiagnosticHandler;
import app.editor.ui.CodeFileItem;
import app.editor4.Project;
import app.editor4.ProjectManager;
import app.feedback.ui.FeedbackDialogListener;
import app.judge.view.ProblemCaseJudger;
import app.selfupdate.SelfUpdateUtils;
import util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public final class TaskRunnable implements Runnable {
    /**
     * Codes 0 to 12 have their own branches; any other value falls to the default, which treats
     * the payload as a BaseRecyclerAdapterV2.
     */
    public final int type;
    public final Object payload;

    public TaskRunnable(int type, Object obj) {
        this.type = type;
        this.payload = obj;
    }

    public final void run() {
        switch (this.type) {
            case 0:
                LspClient lspClient = (LspClient) this.payload;
                // Forwards the server's stderr to the log in chunks of up to 1200 bytes; zero bytes are skipped.
                byte[] buffer = new byte[1200];
                // Carries across passes of the outer loop: -1 means stop, while any other value
                // lets the loop continue while running holds.
                int length = 0;
                // This loop ends when running turns false, a read fails or the stream ends.
                do {
                    try {
                        if (lspClient.errorInputStream == null) {
                            // In a do-while, continue jumps to the condition, so the thread keeps
                            // polling for a stream while running holds, and length keeps its
                            // previous value.
                            continue;
                        }
                        // Each pass starts a fresh chunk at the front of the buffer.
                        length = 0;
                        while (length < 1200) {
                            // The field is read again for every byte instead of once per chunk.
                            InputStream inputStream = lspClient.errorInputStream;
                            int read = inputStream.read();
                            if (read < 0) {
                                // The chunk read before the end is still logged; the next pass ends.
                                if (length == 0) length = -1;
                                break;
                            }
                            if (read == 0) {
                                // A zero byte does not advance length, so one chunk can take more
                                // than 1200 reads.
                                continue;
                            }
                            buffer[length++] = (byte) read;
                        }
                        // With logging off, the bytes are still read and dropped, so the stream
                        // keeps draining.
                        if (length > 0 && lspClient.logEnabled) {
                            Logger.info("LSPClient", new String(buffer, 0, length, StandardCharsets.UTF_8));
                        }
                    } catch (Throwable throwable) {
                        // Read failures are logged and the loop ends.
                        Logger.error(throwable);
                        length = -1;
                    }
                } while (length > -1 && lspClient.running);
                return;
            case 1:
                CodeFileItem codeFileItem = (CodeFileItem) this.payload;
                File file = new File(codeFileItem.path);
                ProjectManager projectStore = CodeProjectManager.codeProjectStore;
                // If the file belongs to no project, nothing is deleted and both blocks below are
                // skipped.
                Project project = projectStore.findProjectFor(file);
                if (project != null) {
                    // After the file is deleted, its saved state, pending changes and version
                    // entries are cleared under the same absolute path.
                    FileUtils.deleteRecursively(file);
                    String absolutePath = file.getAbsolutePath();
                    project.clearSavedState(absolutePath);
                    project.openedFileChanges.remove(file.getAbsolutePath());
                    project.openedFileVersions.remove(file.getAbsolutePath());
                    if (Objects.equals(project.getLastOpenFilePath(), file.getAbsolutePath())) {
                        // An empty path marks that no file was last open, since the deleted file
                        // can no longer be reopened.
                        project.setLastOpenFilePath("");
                    }
                }
                // Deleting the last source file removes the whole project directory; the registry
                // and the MMKV index entries are dropped only if that deletion succeeds.
                if (project != null && project.listSourceFiles().isEmpty()) {
                    if (FileUtils.deleteRecursively(project.projectDir)) {
                        projectStore.projectsByName.remove(project.projectDir.getName());
                        MMKV mmkv = projectStore.projectIndex;
                        mmkv.removeValueForKey(project.projectDir.getName());
                    }
                    String absolutePath2 = project.projectDir.getAbsolutePath();
                    // The index is queued whenever it parses and is below nextIndex, even if the
                    // directory deletion failed.
                    int index = CodeProjectManager.parseFileIndex(absolutePath2);
                    if (index != -1 && index < CodeProjectManager.nextIndex.get()) {
                        CodeProjectManager.pendingIndexes.add(index);
                    }
                }
                return;
            case 2:
                CodeTemplateFragment codeTemplateFragment = (CodeTemplateFragment) this.payload;
                Language language = codeTemplateFragment.currentLanguage;
                List templates = CodeTemplateManager.getTemplates(language);
                Logger.debug("CodeTemplateFragment", "updateData() called, codeTemplateList = " + templates);
                // The template list replaces the adapter's items before the footer is appended.
                codeTemplateFragment.adapter.setItems(false, templates);
                BaseRecyclerAdapter baseRecyclerAdapter = codeTemplateFragment.adapter;
                Object[] footerItems = {new Object()};
                // One placeholder object is appended after the templates as a footer row, and the
                // adapter is then refreshed and loading is ended.
                baseRecyclerAdapter.addItems(baseRecyclerAdapter.items.size(), false, footerItems);
                codeTemplateFragment.adapter.notifyDataSetChanged();
                codeTemplateFragment.finishLoading();
                return;
            case 3:
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.payload;
                FeedbackDialog feedbackDialog = new FeedbackDialog(feedbackActivity);
                feedbackDialog.callback = new FeedbackDialogListener(feedbackActivity);
                // The dialog's result view is switched to the failed icon and the send-failed tip
                // before it is shown.
                Drawable drawable = c9.m_2.getDrawable(R.drawable.ic_operate_failed);
                OperateSucceedView resultView = feedbackDialog.contentView;
                resultView.iconView.setImageDrawable(drawable);
                String tips = c9.m_2.getString(R.string.feedback_send_failed_tips);
                feedbackDialog.contentView.messageView.setText(tips);
                feedbackDialog.show();
                return;
            case 4:
                ProblemCaseJudger problemCaseJudger = (ProblemCaseJudger) this.payload;
                try {
                    // Blocks the calling thread for the time limit in milliseconds; an interrupt
                    // is rethrown unchecked rather than returning early.
                    Thread.sleep(problemCaseJudger.timeLimit);
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
                return;
            case 5:
                SelfUpdateUtils.UpdateListener listener = (SelfUpdateUtils.UpdateListener) this.payload;
                listener.onCancel();
                return;
            case 6:
                CodeGrammarIndicateView codeGrammarIndicateView = (CodeGrammarIndicateView) this.payload;
                codeGrammarIndicateView.startRotation();
                return;
            case 7:
                Runnable runnable = (Runnable) this.payload;
                // The wrapped runnable runs synchronously on this thread, under code 7 of
                // DispatchRunnable.
                new DispatchRunnable(7, runnable).run();
                return;
            case 8:
                CodeEditorMenuLayout codeEditorMenuLayout = (CodeEditorMenuLayout) this.payload;
                codeEditorMenuLayout.setAddCodeFileBtnVisible(false);
                return;
            case 9:
                LspDiagnosticHandler lspDiagnosticHandler = (LspDiagnosticHandler) this.payload;
                // 0 is View.VISIBLE, so the grammar indicator is shown.
                lspDiagnosticHandler.codeEditor.getCodeGrammarIndicateView().setVisibility(0);
                return;
            case 10:
                CameraPreview preview = (CameraPreview) this.payload;
                // Pausing and then resuming restarts the camera preview in one step.
                preview.pause();
                preview.resume();
                return;
            case 11:
                ((MultiImageSelectActivity) this.payload).refreshImageList();
                return;
            case 12:
                ((BaseRecyclerAdapter) this.payload).notifyDataSetChanged();
                return;
            default:
                ((BaseRecyclerAdapterV2) this.payload).notifyDataSetChanged();
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
