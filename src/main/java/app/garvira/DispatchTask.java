/*
 * Work ranges from language server and mail calls to template loading, judging and view updates,
 * and each branch casts target and arg to the types it needs. The notable branches send a
 * configuration change to the language server, send mail with success or error callbacks, and load
 * preset and user code templates under a lock before rebuilding the free id pool. Others start a
 * Python judge run, update one judged case row and restore an editor's selection after its text is
 * replaced. The remaining branches update views once loading ends. Inputs of the wrong type throw
 * ClassCastException at the cast.
 */
package app.garvira;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.core2.BasicApplication;
import app.codetemplate.CodeTemplate;
import app.codetemplate.CodeTemplateManager;
import app.codetemplate.CodeTemplateReader;
import app.compile.Language;
import com.sun.tools.javac.comp.Annotate;
import app.editor.ui.EditorListenerBinding;
import app.editor4.Project;
import app.editor4.TkinterAwareProject;
import app.examples.BasicStaticResourceManager;
import app.examples.DataItemLoadListener;
import app.judge.view.InterpretCallback;
import app.judge.view.ProblemCaseJudger;
import app.judge.view.ProblemSolveResultView;
import app.judge.view.SingleCaseJudgeResult;
import app.lsp.client.BasicRequestBody;
import app.lsp.client.DidChangeConfigurationNotification;
import app.loading2.LoadablePageLoadHandler;
import app.loading2.LoadingComponent;
import app.loading2.LoadingUiType;
import app.mail.Mail;
import app.mail.MailCallback;
import app.mail.MailSender;
import app.zalnozo.PythonInterpreter;
import app.compile.InterpretTaskBean;
import com.sun.tools.javac.util.JCDiagnostic;
import com.sun.tools.javac.util.Log;
import app.text.TextCallback;
import network.ErrorType;
import image.loader.ImagePagerAdapter;
import apidocs.ApiDocFile;
import apidocs.ApiDocFragment;
import kotlin.collections.CollectionsKt;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import problem.ui.ProblemSolveFragment;
import util.FileUtils;

import com.pelvimex.lspclient.bean.DidChangeConfigurationParams;
import com.eldatia.basic.activity.CropImageActivity;
import com.eldatia.basic.view.BasicWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.mail.Transport;

// Runs one of several small tasks; kind selects the task, target and arg are its inputs.
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Case 1 accepts a null here and then sends the mail with no callbacks.
     */
    public final Object arg;

    public DispatchTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Kinds 0 to 12 have their own branches; any other value runs the text error branch at the
        // end.
        switch (this.kind) {
            case 0: {
                Map newConfiguration = (Map) this.target;
                LspClient this$0 = (LspClient) this.arg;
                Intrinsics.checkNotNullParameter(newConfiguration, "$newConfiguration");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                DidChangeConfigurationParams params = new DidChangeConfigurationParams();
                // Every entry of the new configuration is copied into the settings, which are sent
                // through sendRequest with no callback attached.
                params.getSettings().putAll(newConfiguration);
                BasicRequestBody<DidChangeConfigurationParams> requestBody = new DidChangeConfigurationNotification();
                requestBody.setParamsAndMeasure(params);
                this$0.sendRequest(requestBody);
                return;
            }
            case 1: {
                Mail $mail = (Mail) this.target;
                MailCallback $callback = (MailCallback) this.arg;
                Intrinsics.checkNotNullParameter($mail, "$mail");
                Object result;
                // Any Throwable from sending or from onSuccess2 becomes the result, so
                // onError2 also runs when onSuccess2 itself throws.
                try {
                    Transport.send(MailSender.INSTANCE.sendMail($mail));
                    // With no callback the result stays null on success, and a send error is
                    // caught but reaches no one.
                    if ($callback == null) {
                        result = null;
                    } else {
                        $callback.onSuccess2();
                        result = kotlin.Unit.INSTANCE;
                    }
                } catch (Throwable error) {
                    result = error;
                }
                Throwable exception = null;
                // Only a Throwable result counts as failure; null and Unit both mean success.
                if (result instanceof Throwable) {
                    exception = (Throwable) result;
                }
                if (exception != null && $callback != null) {
                    $callback.onError2(exception);
                    return;
                }
                return;
            }
            case 2: {
                BasicStaticResourceManager resourceManager = (BasicStaticResourceManager) this.target;
                DataItemLoadListener $dataItemLoadListener = (DataItemLoadListener) this.arg;
                Intrinsics.checkNotNullParameter(resourceManager, "this$0");
                resourceManager.doLoadDataList($dataItemLoadListener);
                return;
            }
            case 3: {
                CodeTemplateManager templateManager = (CodeTemplateManager) this.target;
                Context $context = (Context) this.arg;
                CodeTemplateManager codeTemplateManager = CodeTemplateManager.lock;
                Intrinsics.checkNotNullParameter(templateManager, "this$0");
                Intrinsics.checkNotNullParameter($context, "$context");
                CodeTemplateManager sameCodeTemplateManager = CodeTemplateManager.lock;
                // initialized is checked before taking the lock, so once it is true, later runs
                // return without waiting.
                if (!CodeTemplateManager.initialized) {
                    boolean loaded = false;
                    synchronized (templateManager) {
                        // User templates are merged only when the presets load, and loaded becomes
                        // true only when both steps succeed. A path that fails isNonEmptyFilePath
                        // skips the merge but still counts as success.
                        if (CodeTemplateManager.loadPresetTemplates($context)) {
                            boolean merged;
                            try {
                                String codeTemplatePath = Intrinsics.stringPlus(BasicApplication.instance.getFilesDir().getAbsolutePath(), "/code_template/user_code_template");
                                if (FileUtils.isNonEmptyFilePath(codeTemplatePath)) {
                                    LinkedList<CodeTemplate> linkedList = CodeTemplateManager.userTemplates;
                                    CodeTemplateReader codeTemplateReader = new CodeTemplateReader(codeTemplatePath);
                                    // Every template the reader yields is appended to
                                    // userTemplates, and then the whole user list is appended to
                                    // allTemplates.
                                    CollectionsKt.addAll(linkedList, codeTemplateReader);
                                    CodeTemplateManager.allTemplates.addAll(linkedList);
                                }
                                merged = true;
                            } catch (Throwable error) {
                                // A throw while reading leaves loaded false, but the loops below
                                // still index whatever allTemplates already holds.
                                error.printStackTrace();
                                merged = false;
                            }
                            if (merged) {
                                loaded = true;
                            }
                        }
                        for (CodeTemplate template : CodeTemplateManager.allTemplates) {
                            // nextId ends as the largest kind among all templates, or keeps its
                            // earlier value if that is larger.
                            CodeTemplateManager.nextId = Math.max(template.kind, CodeTemplateManager.nextId);
                            List<CodeTemplate> templatesInCurrentLanguage = CodeTemplateManager.templatesByLanguage.get(template.language);
                            // A template whose language has no list in templatesByLanguage is left
                            // out of that index.
                            if (templatesInCurrentLanguage != null) {
                                templatesInCurrentLanguage.add(template);
                            }
                        }
                        // initialized follows loaded, so after a failed load a later run tries
                        // again.
                        CodeTemplateManager.initialized = loaded;
                        int end = CodeTemplateManager.nextId;
                        // freeIds first gets every id from 1 to nextId, then each id held by a
                        // template is taken out. Example: templates with kinds 1, 2 and 5, with
                        // nextId starting lower, give ids 1 to 5 and leave 3 and 4 free.
                        for (int id = 1; id <= end; id++) {
                            CodeTemplateManager.freeIds.add(id);
                        }
                        for (CodeTemplate template : CodeTemplateManager.allTemplates) {
                            // Integer.valueOf makes remove drop the value rather than an index if
                            // freeIds is a list.
                            CodeTemplateManager.freeIds.remove(Integer.valueOf(template.kind));
                        }
                        return;
                    }
                }
                return;
            }
            case 4: {
                ApiDocFragment fragment = (ApiDocFragment) this.target;
                ApiDocFile $apiDocumentItem = (ApiDocFile) this.arg;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter($apiDocumentItem, "$apiDocumentItem");
                // If the fragment's activity is gone, the document is not shown and finishLoading
                // is not called.
                if (!fragment.isActivityAlive()) {
                    return;
                }
                fragment.finishLoading();
                BasicWebView basicWebView = fragment.webView;
                // A null webView throws UninitializedPropertyAccessException naming the property;
                // throwUninitializedPropertyAccessException always throws, so the throw null line
                // is never reached.
                if (basicWebView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("apiDocumentShowWebView");
                    throw null;
                }
                String absolutePath = $apiDocumentItem.file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "apiDocumentItem.rootFile.absolutePath");
                basicWebView.loadUrl(m_2.toUrl(absolutePath));
                return;
            }
            case 5: {
                ProblemSolveFragment fragment = (ProblemSolveFragment) this.target;
                Project $codeProject = (Project) this.arg;
                int defaultFlag = ProblemSolveFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter($codeProject, "$codeProject");
                // Judge cases are loaded before the judge starts.
                fragment.loadJudgeCases();
                ProblemCaseJudger judger = fragment.judgeRunner;
                // Any Project that is not a TkinterAwareProject throws ClassCastException here.
                TkinterAwareProject project = (TkinterAwareProject) $codeProject;
                Objects.requireNonNull(judger);
                Language language = Language.LANGUAGE_PYTHON;
                // Only Python is judged. startJudge tells the listeners the judge started; when
                // the main file is missing it ends the judge and nothing is submitted.
                if (judger.startJudge(language, new File(project.getMainFilePath()))) {
                    ArrayList results = new ArrayList<>();
                    // The callback gets the project, the judger, the language and an empty results
                    // list. The task the project builds around that callback is submitted to the
                    // Python interpreter.
                    PythonInterpreter.INSTANCE.submit((InterpretTaskBean) project.createTask(new InterpretCallback(0, project, judger, language, results)));
                }
                return;
            }
            case 6: {
                ProblemSolveResultView resultView = (ProblemSolveResultView) this.target;
                SingleCaseJudgeResult $caseJudgeResult = (SingleCaseJudgeResult) this.arg;
                int viewType = ProblemSolveResultView.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(resultView, "this$0");
                Intrinsics.checkNotNullParameter($caseJudgeResult, "$caseJudgeResult");
                // The row is found by the result's case index; if getItem returns null, nothing
                // changes.
                ProblemSolveResultView.CaseItemData caseItem = (ProblemSolveResultView.CaseItemData) resultView.caseAdapter.getItem($caseJudgeResult.caseIndex);
                if (caseItem != null) {
                    // Status 2 and the result are set before notifyItemChanged, so the redrawn row
                    // sees both.
                    caseItem.caseStatus = 2;
                    caseItem.caseJudgeResult = $caseJudgeResult;
                    resultView.caseAdapter.notifyItemChanged($caseJudgeResult.caseIndex);
                    return;
                }
                return;
            }
            case 7: {
                EditorListenerBinding binding = (EditorListenerBinding) this.target;
                String $code = (String) this.arg;
                // The old selection is read before setCodes replaces the text and is then clamped
                // to the new length. Example: a selection of 10 to 40 over new text of 25
                // characters becomes 10 to 25, 30 to 40 becomes 25 to 25, and negative values
                // become 0.
                int selectionStart = binding.editor.codeEditText.getSelectionStart();
                int selectionEnd = binding.editor.codeEditText.getSelectionEnd();
                binding.editor.setCodes($code);
                int end = Math.min(Math.max(0, selectionEnd), binding.editor.getCodes().length());
                int start = Math.min(Math.max(0, selectionStart), end);
                binding.editor.codeEditText.setSelection(start, end);
                return;
            }
            case 8: {
                Annotate compilerManager = (Annotate) this.target;
                com.sun.tools.javac.util.List expr = (com.sun.tools.javac.util.List) this.arg;
                Objects.requireNonNull(compilerManager);
                // Converts the annotation list and passes whether the result has as many elements
                // as the input to the check.
                com.sun.tools.javac.util.List resolved = compilerManager.fromAnnotations(expr);
                boolean sameKind = false;
                if (expr.size() == resolved.size()) {
                    sameKind = true;
                }
                m_2.check(sameKind);
                return;
            }
            case 9: {
                Log.DiagnosticHandler sink = (Log.DiagnosticHandler) this.target;
                JCDiagnostic reporter = (JCDiagnostic) this.arg;
                // Forwards the diagnostic to the handler unchanged.
                sink.report(reporter);
                return;
            }
            case 10: {
                CropImageActivity activity = (CropImageActivity) this.target;
                Bitmap $bitmap = (Bitmap) this.arg;
                // The bitmap is set on the crop view before finishCrop is called.
                activity.cropImageView.setImageBitmap($bitmap);
                activity.finishCrop();
                return;
            }
            case 11: {
                LoadablePageLoadHandler handler = (LoadablePageLoadHandler) this.target;
                LoadingUiType $loadingUIType = (LoadingUiType) this.arg;
                Intrinsics.checkNotNullParameter(handler, "this$0");
                Intrinsics.checkNotNullParameter($loadingUIType, "$loadingUIType");
                LoadingComponent loadingComponent;
                // For the top progress type, the loading view is hidden (8 is View.GONE) and the
                // content is shown (0 is View.VISIBLE) before the dismiss call. Other types
                // dismiss only the needLoad component, and only if it exists.
                if ($loadingUIType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                    ((View) handler.viewLoadingComponent).setVisibility(8);
                    handler.needLoadContentView.setVisibility(0);
                    loadingComponent = handler.viewLoadingComponent;
                    // The value passed is the time since lastLoadTime in milliseconds; a load
                    // started at 1000 and ending at 1300 passes 300.
                    loadingComponent.dismissAfterDelay(System.currentTimeMillis() - handler.lastLoadTime);
                } else {
                    loadingComponent = handler.needLoadComponent;
                    if (loadingComponent != null) {
                        loadingComponent.dismissAfterDelay(System.currentTimeMillis() - handler.lastLoadTime);
                    }
                }
                // The loading state is cleared on both paths.
                handler.isLoading = false;
                handler.loadingUiType = null;
                return;
            }
            case 12: {
                ImagePagerAdapter.SaveImageCallback callback = (ImagePagerAdapter.SaveImageCallback) this.target;
                Bitmap $bitmap = (Bitmap) this.arg;
                callback.imageView.setImageBitmap($bitmap);
                return;
            }
            default: {
                TextCallback $textLoadListener = (TextCallback) this.target;
                ErrorType $errorType = (ErrorType) this.arg;
                Intrinsics.checkNotNullParameter($textLoadListener, "$textLoadListener");
                Intrinsics.checkNotNullParameter($errorType, "$errorType");
                $textLoadListener.onError($errorType);
                return;
            }
        }
    }
}
