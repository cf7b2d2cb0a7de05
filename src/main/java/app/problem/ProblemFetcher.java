/*
 * HTTP callback that turns a fetched problem description into a locally stored Problem and hands
 * it to a listener. On a response it parses the remote Problem and looks for one in ProblemCache,
 * otherwise reloading the saved "problem_content" JSON from disk. It downloads the remote problem
 * when nothing is held, its version is newer or a stored file is missing. The chosen problem is
 * added to ProblemCache and passed to onFinish; if none is left, onError gets DATA_ERROR. HTTP
 * failures go straight to onError.
 */
package app.problem;

import app.config.Logger;
import app.course.content.ProblemLoadListener;
import app.download.BaseCallback;
import app.download.HttpHelper;
import com.prinovik.vide.problem_judge.problem.Problem;
import kotlin.collections.CollectionsKt;
import error.ErrorExceptions;
import network.ErrorType;
import java.io.File;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;
import util.FileUtils;
import util.JsonUtils;

public final class ProblemFetcher extends BaseCallback {

    public final ProblemCache.ProblemCallback callback;
    public final String url;

    public ProblemFetcher(ProblemLoadListener callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        // The base class handles the failure first; the listener then receives the same error type
        // and exception.
        super.handleFailed2(call, response, errorType, e);

        callback.onError(errorType, e);
    }

    @Override
    public final void handleRealResponse2(Call call, Response response) {
        super.handleRealResponse2(call, response);
        Logger.d("ProblemManager",
                "handleRealResponse" + "() called"
                + " with: " + "call = " + call + ", " + "response = " + response
        );

        Problem remoteProblem = (Problem) JsonUtils.fromJson(Problem.class, HttpHelper.readBody(response));
        // When parsing yields null, handling ends here with DATA_ERROR and NO_DATA.
        if (remoteProblem == null) {
            callback.onError(ErrorType.DATA_ERROR, ErrorExceptions.NO_DATA);
            return;
        }

        // The request url is stored because resolveResourceUrl takes template, description and
        // case-data paths relative to problem.url.
        remoteProblem.url = url;

        int id = remoteProblem.id;
        Problem existingProblem = ProblemCache.problemMap.get(id);
        if (existingProblem == null) {
            existingProblem = ProblemCache.problemMap.get(id);
            if (existingProblem == null) {
                // Load the locally saved problem, downloading it again when its saved files are missing.
                String problemContentFilePath = new File(
                        new File(ProblemDownloader.problemsDir, String.valueOf(id)),
                        "problem_content"
                ).getAbsolutePath();
                Logger.d("ProblemDownloader",
                        "syncParseLocalProblemData() called with: problemContentFilePath = " + problemContentFilePath);
                Problem localProblem = null;
                if (FileUtils.isNonEmptyFilePath(problemContentFilePath)) {
                    Problem savedProblem = (Problem) JsonUtils.fromJson(Problem.class, FileUtils.readTextFile(problemContentFilePath));
                    if (savedProblem != null) {
                        // The saved problem carries the paths written by downloadAndSaveProblem.
                        // If any of these three no longer passes the check, the problem is fetched
                        // again from the url it was saved with, not from this request's url.
                        if (!FileUtils.isNonEmptyFilePath(savedProblem.contentFilePath)
                                || !FileUtils.isNonEmptyFilePath(savedProblem.describeFilePath)
                                || !FileUtils.isNonEmptyFilePath(savedProblem.caseDataZipFilePath)
                        ) {
                            String problemUrl = savedProblem.url;
                            Logger.d("ProblemDownloader",
                                    "syncDownloadSingleProblem() called with: problemUrl = " + problemUrl);
                            String body = HttpHelper.readBody(HttpHelper.executeGet(problemUrl));
                            if (body.length() > 0) {
                                try {
                                    Problem downloadedProblem = (Problem) JsonUtils.fromJson(Problem.class, body);
                                    if (downloadedProblem != null) {
                                        downloadedProblem.url = problemUrl;
                                        // localProblem is set whether or not the save succeeds, so
                                        // it may carry UNUSABLE. The version and file checks below
                                        // then decide whether remoteProblem is downloaded.
                                        ProblemDownloader.downloadAndSaveProblem(downloadedProblem);
                                        localProblem = downloadedProblem;
                                    }
                                } catch (Throwable throwable) {
                                    Logger.logException(throwable);
                                }
                            }
                        } else {
                            // All three files are present, so the saved copy is used without any
                            // network call.
                            Problem.ProblemStatus usableStatus = Problem.ProblemStatus.USABLE;
                            synchronized (savedProblem.status) {
                                savedProblem.status = usableStatus;
                            }
                            localProblem = savedProblem;
                        }
                    }
                }
                existingProblem = localProblem;
            }
            if (existingProblem != null) {
                // Caching the local copy here keeps it available even if the download below fails.
                ProblemCache.addProblems(CollectionsKt.listOf(existingProblem));
            }
        }

        Problem finalProblem = existingProblem;

        // For example, with a cached versionCode of 3 and a remote one of 4, remoteProblem is
        // downloaded; if that fails, finalProblem stays the older copy and is still reported.
        // Template paths are tested with isFilePath rather than isNonEmptyFilePath.
        if (existingProblem == null
                || remoteProblem.versionCode > existingProblem.versionCode
                || !FileUtils.isNonEmptyFilePath(existingProblem.contentFilePath)
                || !FileUtils.isNonEmptyFilePath(existingProblem.describeFilePath)
                || !FileUtils.isNonEmptyFilePath(existingProblem.caseDataZipFilePath)
                || !FileUtils.isFilePath(existingProblem.templateCFilePath)
                || !FileUtils.isFilePath(existingProblem.templateCppFilePath)
                || !FileUtils.isFilePath(existingProblem.templateJavaFilePath)
                || !FileUtils.isFilePath(existingProblem.templatePythonFilePath)
        ) {
            if (ProblemDownloader.downloadAndSaveProblem(remoteProblem)) {
                finalProblem = remoteProblem;
            }
        }

        // finalProblem is null only when nothing was cached or saved locally and the remote
        // download failed.
        if (finalProblem != null) {
            ProblemCache.addProblems(
                    CollectionsKt.listOf(finalProblem)
            );

            this.callback.onFinish(CollectionsKt.listOf(finalProblem));
        } else {
            this.callback.onError(ErrorType.DATA_ERROR, ErrorExceptions.NO_DATA);
        }
    }
}
