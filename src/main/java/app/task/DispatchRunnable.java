/*
 * Runs one of several unrelated jobs chosen by taskType, casting arg0 to arg2 to whatever that job
 * needs, so callers must pass matching types or a ClassCastException follows. The jobs show a load
 * failure, fill a local file list, resolve javac imports, and judge a compiled program against
 * problem cases. Others swap javac's log source, report an event, position a blank editor, filter
 * API docs by language and open an input dialog. Any unlisted taskType writes text to a file. The
 * judging job blocks its thread until every case has run or judging stops.
 */
package app.task;

import android.text.Editable;
import android.text.Layout;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.SimpleRecyclerAdapter;

import com.sun.tools.javac.code.TypeAnnotations;

import apidocs.ApiDocItem;
import apidocs.ApiDocListFragment;

import com.sun.tools.javac.tree.JCTree;

import kotlin.jvm.functions.Function1;


import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;
import com.eldatia.whole_utils.processv3.ProcessUtilsV3;

import app.compile.CompilerPaths;

import app.compile.CCompileTask;
import app.compile.CompileInterpretTask;
import app.compile.CompileTask;
import app.compile.CppCompileTask;
import app.compile.CompileOnlyTask;
import app.compile.Language;

import com.sun.tools.javac.comp.Env;
import com.sun.tools.javac.comp.TypeEnter;
import com.sun.tools.javac.util.Log;
import app.reflect.Fields;

import app.editor.menu.LocalCodeFileItem;
import app.editor.menu.ScanCallback;

import app.fillblank.FillBlankView;

import app.iter.Box;

import app.judge.view.CaseStartCallback;
import app.judge.view.JudgeEndCallback;
import app.judge.view.JudgeVerdictTask;
import app.judge.view.ProblemCaseJudger;
import app.judge.view.ProcessListener;
import app.judge.view.SingleCaseJudgeResult;

import app.loading2.LoadFailedType;
import app.loading2.LoadablePageLoadHandler;
import app.loading2.LoadingComponent;
import app.loading2.LoadingUiType;

import app.config.Logger;

import problem.ui.ProblemSolveFragment;

import app.editor4.CppProject;
import app.editor4.Project;
import app.editor4.TypedProject;

import app.console.ScriptRunner;

import compiler.clang.ClangToolchain;
import compiler.clang.PythonFeatureFlags;
import compiler.clang.RuntimeFeatureFlags;

import javax.tools.JavaFileObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import util.FileUtils;
import util.NetworkUtils;

import app.judge.Verdict;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DispatchRunnable implements Runnable {

    public final int taskType;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public DispatchRunnable(Object arg0, Object arg1, Object arg2, int taskType) {
        this.taskType = taskType;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // Values 0 to 8 each have a case, and every case ends in break, so none falls through.
        switch (taskType) {
            case 8: {
                LoadablePageLoadHandler handler = (LoadablePageLoadHandler) arg0;
                LoadingUiType loadingUIType = (LoadingUiType) arg1;
                LoadFailedType failedType = (LoadFailedType) arg2;
                LoadingComponent component;
                // In the top progress mode the failure shows in viewLoadingComponent, made visible
                // while the content view is hidden; otherwise it goes to needLoadComponent, and
                // nothing is shown if that is null.
                if (loadingUIType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                    ((View) handler.viewLoadingComponent).setVisibility(View.VISIBLE);
                    handler.needLoadContentView.setVisibility(View.GONE);
                    component = handler.viewLoadingComponent;
                    component.showLoadFailed(failedType);
                } else {
                    component = handler.needLoadComponent;
                    if (component != null) {
                        component.showLoadFailed(failedType);
                    }
                }
                // Loading state is cleared on both paths, after the failure is shown.
                handler.isLoading = false;
                handler.loadingUiType = null;
                break;
            }
            default:
                // Every taskType outside 0 to 8 lands here, with arg0 and arg1 as strings and arg2
                // as the write listener.
                FileUtils.writeTextToFile((String) arg0, (String) arg1, (FileUtils.FileWriteListener) arg2);
                break;
            case 5: {
                LocalCodeFilePickActivity activity = (LocalCodeFilePickActivity) arg0;
                List result = (List) arg1;
                Pair dirScrollYPosition = (Pair) arg2;
                // Nothing, including the scan task, is changed once the activity is no longer
                // valid.
                if (activity.isValid()) {
                    activity.hideLoading();
                    SimpleRecyclerAdapter fileListAdapter = activity.getFileListAdapter();
                    // Every element of result must be a File; each becomes one list item, in the
                    // same order.
                    ArrayList items = new ArrayList<>(result.size());
                    for (File file : (Iterable<File>) result) {
                        items.add(new LocalCodeFileItem(file));
                    }
                    fileListAdapter.setItems(true, items);
                    VerticalLinearLayoutRecyclerView recyclerView = activity.fileListView;
                    if (recyclerView == null) {
                        // Throws after loading was hidden and the adapter filled, so the scroll
                        // restore and scan task reset are skipped.
                        Intrinsics.throwUninitializedPropertyAccessException("fileListRecyclerView");
                        throw null;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // The pair holds the item position first and the pixel offset second, as
                        // scrollToPositionWithOffset expects.
                        layoutManager.scrollToPositionWithOffset(((Number) dirScrollYPosition.getFirst()).intValue(),
                                ((Number) dirScrollYPosition.getSecond()).intValue());
                    }
                    // Cleared last, so the scan task stays set if anything above throws.
                    activity.setScanTask(null);
                }
                break;
            }
            case 7: {
                TypeEnter annS = (TypeEnter) arg0;
                JCTree.JCCompilationUnit declaration = (JCTree.JCCompilationUnit) arg1;
                Env className = (Env) arg2;
                // Reads the completeClass field of the TypeEnter through the app's reflection
                // helpers and calls its resolveImports with the compilation unit and environment.
                Fields.call(Fields.get(annS, "completeClass"), "resolveImports", declaration, className);
                break;
            }
            case 3: {
                ProblemSolveFragment fragment = (ProblemSolveFragment) arg0;
                CompileTask compileTaskBean = (CompileTask) arg1;
                Project codeProject = (TypedProject) arg2;
                // Runs before either judging path, whatever the compile task type.
                fragment.loadJudgeCases();
                if (compileTaskBean instanceof CompileOnlyTask) {
                    ProblemCaseJudger judger = fragment.judgeRunner;
                    Language language = Language.LANGUAGE_JAVA;
                    // The dex is expected as classes.dex inside the directory named by
                    // compileArgs.
                    File dexFile = new File("" + ((CompileOnlyTask) compileTaskBean).compileArgs + File.separatorChar + "classes.dex");
                    // If startJudge returns false, no case runs and no end callback is dispatched.
                    if (judger.startJudge(language, dexFile)) {
                        int size = judger.caseList.size();
                        // One worker thread runs every case in turn; this thread waits for each to
                        // finish before starting the next.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        ArrayList results = new ArrayList<>();
                        for (int caseIndex = 0; caseIndex < size; caseIndex++) {
                            judger.dispatch(new CaseStartCallback(caseIndex, judger, language));
                            judger.scheduleTimeout();
                            Box verdict = new Box<>();
                            // Verdict and finished boxes are fresh per case, the verdict starting
                            // as ACCEPT.
                            verdict.value = Verdict.ACCEPT;
                            Box finished = new Box<>();
                            finished.value = null;
                            // Redirect the standard streams to the case input and captured output
                            InputStream originalIn = System.in;
                            PrintStream originalOut = System.out;
                            PrintStream originalErr = System.err;
                            ProblemCaseJudger.RunTask stdout = new ProblemCaseJudger.RunTask();
                            ProblemCaseJudger.CompileTask stderr = new ProblemCaseJudger.CompileTask();
                            // The standard streams are process-wide, so while a case runs every
                            // thread's standard I/O goes to these streams; they are restored after
                            // each case before the next redirect.
                            System.setIn(new ProblemCaseJudger.InputDataStream(judger.getInputData(caseIndex)));
                            System.setOut(stdout);
                            System.setErr(stderr);
                            String[] dexPaths = new String[1];
                            dexPaths[0] = dexFile.getAbsolutePath();
                            Class[] mainParamTypes = {String[].class};
                            // main receives a null String[] rather than an empty array.
                            Object[] mainArgs = {null};
                            JudgeVerdictTask verdictTask = new JudgeVerdictTask(verdict, stderr, stdout, judger, caseIndex, results, finished);
                            executor.execute(new ScriptRunner(verdictTask, "Main", mainParamTypes, mainArgs, dexPaths));
                            // Wait until the case has finished running
                            Object finishedValue;
                            // Spins with Thread.yield until finished holds a value; the value TRUE
                            // ends judging after this case.
                            while (true) {
                                finishedValue = finished.value;
                                if (finishedValue != null) {
                                    break;
                                }
                                Thread.yield();
                            }
                            System.setIn(originalIn);
                            System.setOut(originalOut);
                            System.setErr(originalErr);
                            // Streams are already restored here, so stopping early leaves them as
                            // they were.
                            if (Intrinsics.areEqual(finishedValue, Boolean.TRUE)) {
                                break;
                            }
                        }
                        // Reached after the last case or an early stop; results holds whatever the
                        // verdict tasks added.
                        executor.shutdown();
                        judger.dispatch(new JudgeEndCallback(judger, language, results));
                    }
                } else {
                    ProblemCaseJudger judger;
                    Language language;
                    ClangToolchain<?> runtimeEnvironment;
                    File executable;
                    String projectDir;
                    if (compileTaskBean instanceof CCompileTask) {
                        judger = fragment.judgeRunner;
                        language = Language.LANGUAGE_C;
                        executable = new File(((CCompileTask) compileTaskBean).errorMessage);
                        projectDir = codeProject.projectDir.getAbsolutePath();
                        runtimeEnvironment = PythonFeatureFlags.INSTANCE;
                    } else {
                        // Compile tasks other than Java, C and C++ end the job here with no
                        // judging, after the cases were loaded.
                        if (!(compileTaskBean instanceof CppCompileTask)) {
                            break;
                        }
                        judger = fragment.judgeRunner;
                        language = Language.LANGUAGE_CPP;
                        executable = new File(((CppCompileTask) compileTaskBean).errorMessage);
                        projectDir = codeProject.projectDir.getAbsolutePath();
                        runtimeEnvironment = RuntimeFeatureFlags.INSTANCE;
                    }
                    // One environment map from the language's toolchain object is reused for every
                    // case.
                    HashMap environment = runtimeEnvironment.getEnvMap();
                    if (judger.startJudge(language, executable)) {
                        int size = judger.caseList.size();
                        ArrayList results = new ArrayList<>();
                        for (int caseIndex = 0; caseIndex < size; caseIndex++) {
                            judger.dispatch(new CaseStartCallback(caseIndex, judger, language));
                            judger.scheduleTimeout();
                            Box finished = new Box<>();
                            finished.value = null;
                            Box verdict = new Box<>();
                            verdict.value = Verdict.ACCEPT;
                            StringBuffer outputBuffer = new StringBuffer();
                            String executablePath = executable.getAbsolutePath();
                            // Arguments come from the executable path and the entry name, with no
                            // extra program arguments.
                            List<String> commandArgs = CompilerPaths.buildRunLibArgs(executablePath, CompilerPaths.buildEntryName(), new ArrayList<>(), false);
                            String workingDir;
                            if (projectDir == null) {
                                workingDir = executable.getParentFile().getAbsolutePath();
                            } else {
                                workingDir = projectDir;
                            }
                            // The program runs through the launcher (libpbox.so program main) in
                            // libwhole-utils; its input, output and end go to the case's ProcessListener.
                            ProcessUtilsV3.runCommand(CompilerPaths.getPBoxFile().getAbsolutePath(), commandArgs, workingDir, environment,
                                    new ProcessListener(judger, caseIndex, outputBuffer, verdict, finished));
                            // Wait until the process has finished
                            while (finished.value == null) {
                                // Polls the finished box that was handed to the ProcessListener.
                                Thread.yield();
                            }
                            // Output is compared only after the process ended; a mismatch replaces
                            // whatever verdict was left, including ACCEPT, with WRONG_ANSWER.
                            String output = outputBuffer.toString();
                            if (!ProblemCaseJudger.judgeSingleCase2(judger.caseList.get(caseIndex).output, output)) {
                                verdict.value = Verdict.WRONG_ANSWER;
                            }
                            // runCase turns the output and verdict into this case's result plus a
                            // stop flag; a true flag skips the remaining cases, but the end
                            // callback still runs with the results so far.
                            Pair caseResult = judger.runCase(caseIndex, language, output, (Verdict) verdict.value);
                            SingleCaseJudgeResult singleResult = (SingleCaseJudgeResult) caseResult.getFirst();
                            boolean shouldStop = (Boolean) caseResult.getSecond();
                            results.add(singleResult);
                            if (shouldStop) {
                                break;
                            }
                        }
                        judger.dispatch(new JudgeEndCallback(judger, language, results));
                    }
                }
                break;
            }
            case 6: {
                TypeAnnotations loadFn = (TypeAnnotations) arg0;
                Env className = (Env) arg1;
                JCTree.JCClassDecl methods = (JCTree.JCClassDecl) arg2;
                // Points javac's log at this class's top-level source file; the previous source is
                // kept so the finally block restores it even if the body throws.
                JavaFileObject previousHandle = Fields.<Log>get(loadFn, "log").useSource(className.toplevel.sourcefile);
                try {
                    // LEFT-OUT-PART: javac's `new TypeAnnotationPositions(true).scan(methods)`: that
                    // scanner is a package-private class of com.sun.tools.javac.code (see README).
                } finally {
                    Fields.<Log>get(loadFn, "log").useSource(previousHandle);
                }
                break;
            }
            case 0: {
                ReportPlatform reportPlatform;
                String eventId = (String) arg0;
                String label = (String) arg1;
                Map<?, ?> data = (Map<?, ?>) arg2;

                Intrinsics.checkNotNullParameter(eventId, "$eventId");
                Intrinsics.checkNotNullParameter(label, "$label");
                Logger.debug("DataReporter", "onEvent, event = [" + eventId + "], label = [" + label + "],  data = [" + data + "]");
                HashMap params = new HashMap();
                // Fields are layered: shared tags first, then timestamp and network, then each
                // data entry, so a data key equal to an earlier key overwrites it.
                params.putAll(DataReporter.tags);
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timestamp = fmt.format(new Date(System.currentTimeMillis()));
                if (timestamp == null) {
                    timestamp = "";
                }
                params.put("timestamp", timestamp);
                int networkState = NetworkUtils.getNetworkType();
                // Network type 1 maps to wifi and 0 to mobile; any other value becomes none when
                // no network is available, otherwise others.
                String networkType = networkState == 1 ? "wifi" : networkState == 0 ? "mobile" : !NetworkUtils.isNetworkAvailable() ? "none" : "others";
                params.put("network", networkType);
                if (data != null) {
                    for (Map.Entry<?, ?> entry : data.entrySet()) {
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        // Values are stored as strings, so a null value becomes the text null.
                        String valueString = String.valueOf(value);
                        params.put(key, valueString);
                    }
                }
                HashMap<String, ReportPlatform> platforms = DataReporter.platforms;
                String platformName = DataReporter.platformName;
                // An unset platform name throws before any lookup.
                if (platformName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dataSdkPlatformName");
                    throw null;
                }
                reportPlatform = platforms.get(platformName);
                // A name with no registered platform skips logEvent without error.
                if (reportPlatform != null) {
                    reportPlatform.logEvent(eventId, label);
                    break;
                }
                break;
            }
            case 1: {
                FillBlankView fillBlankView = (FillBlankView) arg0;
                Layout layout = (Layout) arg1;
                Editable editable = (Editable) arg2;

                Intrinsics.checkNotNullParameter(fillBlankView, "this$0");
                Intrinsics.checkNotNullParameter(layout, "$layout");
                Intrinsics.checkNotNullParameter(editable, "$editable");
                // A blank must be active when this runs; checkNotNull throws otherwise.
                FillBlankView.BlankClickSpan blankClickSpan = fillBlankView.activeBlank;
                Intrinsics.checkNotNull(blankClickSpan);
                FillBlankView.positionEditor(fillBlankView, layout, editable, blankClickSpan, false);
                break;
            }
            case 2: {
                List<ApiDocItem> apiDocItems = (List<ApiDocItem>) arg0;
                ApiDocListFragment apiDocListFragment = (ApiDocListFragment) arg1;
                Function1 consumer = (Function1) arg2;

                Intrinsics.checkNotNullParameter(apiDocItems, "$apiDocListItem");
                Intrinsics.checkNotNullParameter(apiDocListFragment, "this$0");
                ArrayList arrayList = new ArrayList();
                // Keeps an item if its docLanguage is empty or matches, ignoring case, the
                // languageString of any known language, with Cpp also accepted for C++; the break
                // adds each item at most once and keeps input order.
                for (ApiDocItem apiDocItem : apiDocItems) {
                    for (Language language : Language.getLanguages()) {
                        // docLanguage must not be null, since length() is called on it.
                        String docLanguage = apiDocItem.docLanguage;
                        // Items without a language match any language
                        if (docLanguage.length() != 0) {
                            boolean matches = language.languageString.equalsIgnoreCase(docLanguage);
                            if (language == Language.LANGUAGE_CPP) {
                                matches = matches || "Cpp".equalsIgnoreCase(docLanguage);
                            }
                            if (!matches) {
                                continue;
                            }
                        }
                        arrayList.add(apiDocItem);
                        break;
                    }
                }

                // An empty filtered list shows the EMPTY_DATA failure and reports false to the
                // optional consumer; otherwise the list replaces the adapter items and true is
                // reported.
                if (arrayList.isEmpty()) {
                    apiDocListFragment.loadFailed(LoadFailedType.EMPTY_DATA);
                    if (consumer == null) {
                        break;
                    }
                    consumer.invoke(false);
                    break;
                } else {
                    SimpleRecyclerAdapter simpleRecyclerAdapter = apiDocListFragment.listAdapter;
                    if (simpleRecyclerAdapter == null) {
                        // Throws before finishLoading, so an unset adapter leaves loading
                        // unfinished and the consumer uncalled.
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    simpleRecyclerAdapter.setItems(true, arrayList);
                    apiDocListFragment.finishLoading();
                    if (consumer == null) {
                        break;
                    }
                    consumer.invoke(true);
                    break;
                }
            }
            case 4: {
                ScanCallback scanCallback = (ScanCallback) arg0;
                // arg1 must be a CppCompileTask, though only its CompileInterpretTask fields are
                // used.
                CompileInterpretTask compileInterpretTask = (CppCompileTask) arg1;
                CppProject cppProject = (CppProject) arg2;

                // The host is notified before the dialog opens with the project and the task's
                // compile info.
                scanCallback.owner.notifyHost();
                scanCallback.owner.showInputDialog(cppProject, compileInterpretTask.compileInfo);
                break;
            }
        }
    }
}
