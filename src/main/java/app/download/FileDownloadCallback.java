/*
 * Saves an HTTP response body to a file given by path, reporting progress while it copies. The
 * constructor prepares an empty file at that path; handleRealResponse2, reached through
 * BaseCallback once a 2xx response with a body arrives, streams the body into it, calls onProgress
 * after each chunk and onComplete after a full copy. Read or write errors and a missing body go to
 * handleFailure instead, so they are reported as failures rather than completion.
 */
package app.download;

import com.prinovik.pycoding.R;

import c9.m_2;

import app.config.Logger;

import util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileDownloadCallback extends BaseCallback {
    public final File file;
    public final boolean append;

    public FileDownloadCallback(String outputPath) {
        this.file = new File(outputPath);
        // A directory is rejected before anything is deleted or created.
        if (this.file.isDirectory()) {
            throw new IllegalArgumentException("outputPath must be a file, not a directory!");
        }
        this.append = false; //判断是否重试上次文件下载
        final File parentFile = this.file.getParentFile();
        if (parentFile != null) parentFile.mkdirs();
        // Any existing file at the path is deleted first, so each download starts from an empty
        // file; a failed delete is only logged.
        if (!FileUtils.deleteRecursively(this.file)) {
            Logger.warn("FileDownloadCallback", "FileDownloadCallback: file delete failed!", true);
        }
        if (!this.file.exists()) {
            try {
                if (parentFile != null) FileUtils.ensureDirectoryPath(parentFile.getAbsolutePath());
                //noinspection ResultOfMethodCallIgnored
                this.file.createNewFile();
            } catch (IOException e) {
                Logger.error("FileDownloadCallback", e.toString());
                // The failure is reported with no call or response through the same handleFailure
                // path as network errors, and the constructor still returns normally.
                handleFailure(null, null, e);
            }
        }
    }

    @Override
    public final void handleRealResponse2(Call call, final Response response) {
        super.handleRealResponse2(call, response);
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            long totalLength = responseBody.contentLength();
            InputStream inputStream = new BufferedInputStream(responseBody.source().inputStream());
            BufferedOutputStream outputStream = null;
            RandomAccessFile randomAccessFile = null;
            Logger.debug("FileDownloadCallback", "start file write: " + this.file.getAbsolutePath());
            try {
                // The body is copied in 8 KiB chunks; when each read fills the buffer, a
                // 20000-byte body reports progress 8192, 16384 and 20000, with percentages of
                // about 0.41, 0.82 and 1.0.
                final byte[] bytes = new byte[1024 * 8];
                int read;
                if (this.append) {
                    randomAccessFile = new RandomAccessFile(this.file, "rw");
                    long start = this.file.length();
                    randomAccessFile.seek(start);
                    if (totalLength >= 0) totalLength += start;
                    long progress = start;
                    while ((read = inputStream.read(bytes)) != -1) {
                        randomAccessFile.write(bytes, 0, read);
                        progress += read;
                        reportProgress(progress, totalLength);
                    }
                } else {
                    // FileOutputStream without the append flag truncates the file, so the bytes
                    // are written from its start.
                    outputStream = new BufferedOutputStream(new FileOutputStream(this.file));
                    long progress = 0;
                    while ((read = inputStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, read);
                        progress += read;
                        reportProgress(progress, totalLength);
                    }
                    outputStream.flush();
                }
                // Reached only after the whole body was copied and flushed without an IOException.
                onComplete();
            } catch (IOException e) {
                Logger.error("FileDownloadCallback", e.toString());
                handleFailure(call, response, e);
            } finally {
                // Each stream opened above is closed whether the copy succeeded or failed.
                m_2.closeQuietly(inputStream);
                m_2.closeQuietly(randomAccessFile);
                m_2.closeQuietly(outputStream);
            }
        } else {
            handleFailure(call, response, new IOException(m_2.showTip(R.string.get_empty_body_tip)));
            Logger.error("FileDownloadCallback", "realResponse: body is null!");
        }
    }

    /**
     * Does nothing by default; subclasses override it to observe the progress values.
     */
    public void onProgress(long progress, long totalLength, float percentage) {
    }

    private void reportProgress(long progress, long totalLength) {
        // An unknown length (-1) is reported as the bytes received so far.
        long total = totalLength < 0 ? progress : totalLength;
        onProgress(progress, total, (float) (progress * 1.0 / total));
    }

    public abstract void onComplete();
}
