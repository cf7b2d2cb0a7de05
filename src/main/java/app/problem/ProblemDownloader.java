/*
 * Downloads a problem's files into a "problems/<id>" folder under the cache directory and records
 * their paths and a status on the Problem object. downloadAndSaveProblem sets DOWNLOADING and
 * saves five language templates through openResourceStream and saveTemplateFile. It then copies
 * the description and case-data zip, writes the problem as JSON to "problem_content", unzips the
 * case data, and ends with USABLE or UNUSABLE. Every url comes from resolveResourceUrl, relative
 * to the folder of problem.url, and all network and file work runs on the calling thread.
 */
package app.problem;

import android.text.TextUtils;
import app.config.Logger;
import app.download.HttpHelper;
import com.prinovik.vide.problem_judge.problem.Problem;
import c9.m_2;
import java.io.File;
import java.io.InputStream;
import okhttp3.Response;
import observer.AppConfig;
import util.FileUtils;
import util.JsonUtils;

public final class ProblemDownloader {

    /**
     * If m_2 reports no cache directory, the parent is null and the folder resolves to a relative
     * "problems" path.
     */
    public static final File problemsDir = new File(
            m_2.hasCacheDir() ? m_2.cacheDir : null,
            "problems"
    );

    static {
        // Runs once at class load; the result of creating the folder isn't checked here.
        if (!FileUtils.isExistingDirectory(problemsDir)) {
            FileUtils.ensureDirectory(problemsDir);
        }
    }

    /**
     * Resolves a resource path against the directory of the problem's url; an empty path means the case data zip.
     */
    public static String resolveResourceUrl(
            Problem problem,
            String resPath
    ) {
        String baseUrl = problem.url;
        if (!baseUrl.isEmpty()) {
            // Keeps only the directory part of the url, so "x/y/p.json" becomes "x/y". resPath is
            // joined to that, or "caseData.zip" when resPath is null or empty. An empty url is
            // kept as it is.
            int lastSeparatorIndex = baseUrl.lastIndexOf(File.separatorChar);
            if (lastSeparatorIndex != -1) {
                baseUrl = baseUrl.substring(0, lastSeparatorIndex);
            }
        }
        String resourceUrl = AppConfig.tryCombineStaticResUrl(
                baseUrl,
                (TextUtils.isEmpty(resPath)
                ? "caseData.zip"
                : resPath)
        );
        return resourceUrl;
    }
    public static boolean downloadAndSaveProblem(Problem problem) {
        Problem.ProblemStatus downloadingStatus = Problem.ProblemStatus.DOWNLOADING;
        synchronized (problem.status) {
            problem.status = downloadingStatus;
        }

        boolean saveResult = false;
        int id = problem.id;
        File curProblemSaveDir = new File(ProblemDownloader.problemsDir, String.valueOf(id));

        // If the folder is missing and can't be created, the method returns false before any
        // download and without setting a final status.
        if (!FileUtils.isExistingDirectory(curProblemSaveDir)
                && FileUtils.ensureDirectory(curProblemSaveDir) == null) {
            return false;
        }
        problem.saveDirPath = curProblemSaveDir.getAbsolutePath();

        Logger.d("ProblemDownloader", "syncDownloadAndSaveTemplateCodeFile() called with: " + "problem = " + problem);

        String resUrl_c = ProblemDownloader.resolveResourceUrl(problem, problem.cTemplateCodeFileUrl);
        String resUrl_cpp = ProblemDownloader.resolveResourceUrl(problem, problem.cppTemplateCodeFileUrl);
        String resUrl_java = ProblemDownloader.resolveResourceUrl(problem, problem.javaTemplateCodeFileUrl);
        String resUrl_python = ProblemDownloader.resolveResourceUrl(problem, problem.pythonTemplateCodeFileUrl);
        String resUrl_js = ProblemDownloader.resolveResourceUrl(problem, problem.javascriptTemplateCodeFileUrl);

        File dir = new File(problem.saveDirPath);
        // Each stream is opened and saved before the next, and all five are tried even after a
        // failure; an empty path marks a failed template. The JavaScript path is only checked, not
        // stored on the problem.
        problem.templateCFilePath = ProblemDownloader.saveTemplateFile(dir, ProblemDownloader.openResourceStream(resUrl_c), "template.c");
        problem.templateCppFilePath = ProblemDownloader.saveTemplateFile(dir, ProblemDownloader.openResourceStream(resUrl_cpp), "template.cpp");
        problem.templateJavaFilePath = ProblemDownloader.saveTemplateFile(dir, ProblemDownloader.openResourceStream(resUrl_java), "template.java");
        problem.templatePythonFilePath = ProblemDownloader.saveTemplateFile(dir, ProblemDownloader.openResourceStream(resUrl_python), "template.py");
        String javascriptPath = ProblemDownloader.saveTemplateFile(dir, ProblemDownloader.openResourceStream(resUrl_js), "template.js");

        // Any missing template makes the download fail without fetching the description or case
        // data.
        if (problem.templateCFilePath.isEmpty()
                || problem.templateCppFilePath.isEmpty()
                || problem.templateJavaFilePath.isEmpty()
                || problem.templatePythonFilePath.isEmpty()
                || javascriptPath.isEmpty()
        ) {
            saveResult = false;
        } else {
            saveResult = true;
            Logger.d("ProblemDownloader", "syncDownloadDescribeFile() called with: " + "problem = " + problem);

            String resPath = problem.describeFileUrl;
            String resUrl = ProblemDownloader.resolveResourceUrl(problem, resPath);
            InputStream describeFileStream = ProblemDownloader.openResourceStream(resUrl);

            Logger.d("ProblemDownloader", "syncDownloadCaseDataFile() called with: " + "problem = " + problem);
            InputStream caseDataStream = ProblemDownloader.openResourceStream(ProblemDownloader.resolveResourceUrl(problem, problem.caseDataFileUrl));

            // Both streams are opened before either is copied, so on this path both are handed to
            // closeQuietly.
            if (describeFileStream == null
                    || caseDataStream == null
            ) {
                saveResult = false;
                Logger.w("ProblemDownloader", "saveProblemData() called" + ", "
                        + "caseDataStream is null"
                        + ", " + "problem = " + problem
                        + ", " + "describeFileStream = " + describeFileStream + ", "
                        + "caseDataStream = " + caseDataStream
                );
                m_2.closeQuietly(describeFileStream);
                m_2.closeQuietly(caseDataStream);
            } else {
                File targetDir = new File(problem.saveDirPath);
                File problemDescribeFile = new File(targetDir, "problemDescribe.md");
                problem.describeFilePath = problemDescribeFile.getAbsolutePath();
                // If the description can't be copied, the case-data stream is closed unread and
                // the remaining steps are skipped.
                if (FileUtils.copyStream(describeFileStream, problemDescribeFile, null)) {
                    m_2.closeQuietly(describeFileStream);
                } else {
                    m_2.closeQuietly(caseDataStream);
                    saveResult = false;
                }

                if (saveResult) {
                    File problemCaseDataZipFile = new File(targetDir, "caseData.zip");
                    problem.caseDataZipFilePath = problemCaseDataZipFile.getAbsolutePath();

                    if (FileUtils.copyStream(caseDataStream, problemCaseDataZipFile, null)) {
                        m_2.closeQuietly(caseDataStream);

                        File problemContentFile = new File(targetDir, "problem_content");
                        problem.contentFilePath = problemContentFile.getAbsolutePath();

                        String absolutePath = problemContentFile.getAbsolutePath();
                        // The JSON is written only after every path field has been set.
                        // ProblemFetcher reads this problem_content file back and uses those paths
                        // to decide whether a fresh download is needed.
                        String str = JsonUtils.GSON.toJson(problem);
                        saveResult = null != FileUtils.writeTextToFile(absolutePath, str, null);

                        if (saveResult) {
                            // unzip
                            try {
                                // The zip is unpacked into the same folder. A failure here marks
                                // the problem unusable even though problem_content is already
                                // written.
                                m_2.unzip(problemCaseDataZipFile, targetDir);
                                saveResult = true;
                            } catch (Throwable throwable) {
                                Logger.logException(throwable);
                                saveResult = false;
                            }
                        }
                    } else {
                        saveResult = false;
                    }
                }
            }
        }

        if (saveResult) {
            Problem.ProblemStatus usableStatus = Problem.ProblemStatus.USABLE;
            synchronized (problem.status) {
                problem.status = usableStatus;
            }
        } else {
            Problem.ProblemStatus unusableStatus = Problem.ProblemStatus.UNUSABLE;
            synchronized (problem.status) {
                problem.status = unusableStatus;
            }
        }
        return saveResult;
    }

    public static InputStream openResourceStream(String url) {
        final Response httpResponse = HttpHelper.executeGet(url);
        if (httpResponse != null && httpResponse.body() != null) {
            // The status code isn't checked here, so any response with a body gives a stream; the
            // caller owns it and must close it.
            return httpResponse.body().source().inputStream();
        }
        return null;
    }

    /**
     * Saves the template stream as a file named filename in rootDir and returns its path, or "" on failure.
     */
    public static String saveTemplateFile(
            File rootDir,
            InputStream templateFileStream,
            String filename
    ) {
        // A null stream, which openResourceStream returns when there is no response body, gives ""
        // without touching the disk.
        if (templateFileStream == null) {
            return "";
        }

        // The stream is closed before giving up, since nothing else will read it.
        if (!FileUtils.isExistingDirectory(rootDir)
                && FileUtils.ensureDirectory(rootDir) == null) {
            m_2.closeQuietly(templateFileStream);
            return "";
        }

        File templateContentFile = new File(rootDir, filename);

        if (FileUtils.copyStream(templateFileStream, templateContentFile, null)) {
            return templateContentFile.getAbsolutePath();
        } else {
            return "";
        }
    }
}
