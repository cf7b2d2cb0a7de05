/*
 * Static file-system helpers built on java.io.File: type and size checks, recursive permission
 * changes and deletion, stream copying, synchronous text reads and writes, name and extension
 * parsing, size formatting and picking a free file name. The async read and write methods only
 * queue a runnable on BackgroundExecutor and return at once. copyStream and writeTextToFile both
 * call createFile first, so missing parent directories exist before writing. Both report their
 * outcome through a callback as well as a return value. Most helpers answer a null or empty
 * argument with false, null or an early return instead of throwing.
 */
package util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Locale;

import app.compile.OriginFileCallback;
import app.config.Logger;
import c9.m_2;
import app.task.DispatchRunnable;
import app.launch.UiTaskRunnable;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored", "CharsetObjectCanBeUsed"})
public final class FileUtils {
    public static final int DEFAULT_FLAG = 0;

    // Depth-first search. A file that is not a directory goes to the filter, while a directory is
    // never passed to it and only its entries are searched. The walk stops at the first accepted
    // file. A null or missing path, or an empty or unlistable directory, gives false.
    public static boolean anyFileMatches(File r, FileFilter fileFilter) {
        if (r != null && r.exists()) {
            if (!r.isDirectory()) {
                return fileFilter.accept(r);
            }
            File[] listFiles = r.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                return false;
            }
            for (File f : listFiles) {
                if (anyFileMatches(f, fileFilter)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Grants owner-only write permission to the file and, for a directory, to everything beneath
    // it. Every child is visited even after a failure. The result is true only when this file and
    // all of its descendants succeeded.
    public static boolean setWritableRecursive(File r) {
        boolean z;
        if (r != null) {
            boolean writable = r.setWritable(true, true);
            if (r.isDirectory()) {
                for (File f : r.listFiles()) {
                    if (setWritableRecursive(f)) {
                        z = true;
                    } else {
                        z = false;
                    }
                    boolean ok = z;
                    if (!writable) {
                        ok = false;
                    }
                    writable = ok;
                }
            }
            return writable;
        }
        Logger.info("n", "setFileWritable: file is null!");
        return false;
    }

    // Copies the stream into outputFile in 1 MiB chunks and replaces any existing content. The
    // finally block closes both streams, including the caller's input stream, and this also
    // happens on the early return when the file cannot be created. On success the callback gets
    // the absolute output path and true is returned. A null stream or any exception goes to
    // callback.onError and returns false.
    public static boolean copyStream(InputStream i, File outputFile, OriginFileCallback callback) {
        boolean copyResult = false;
        if (i != null) {
            BufferedInputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try {
                if (i instanceof BufferedInputStream) {
                    inputStream = (BufferedInputStream) i;
                } else {
                    inputStream = new BufferedInputStream(i);
                }
                if (!createFile(outputFile)) {
                    if (callback != null) {
                        callback.onError(new IllegalStateException("Create outputFile failed!"));
                    }
                    return false;
                }
                outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                byte[] bArr = new byte[1048576];
                while (true) {
                    int read = inputStream.read(bArr, 0, 1048576);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(bArr, 0, read);
                }
                outputStream.flush();
                if (callback != null) {
                    callback.onOutputPath(outputFile.getAbsolutePath());
                }
                copyResult = true;
            } catch (Exception obj) {
                obj.printStackTrace();
                if (callback != null) {
                    callback.onError(obj);
                }
            } finally {
                m_2.closeQuietly(inputStream);
                m_2.closeQuietly(outputStream);
            }
        } else if (callback != null) {
            callback.onError(new IllegalArgumentException("Argument is and outputFile can not be null!"));
        }
        return copyResult;
    }

    // Writes str2 to the path str with FileWriter, which replaces existing content and uses the
    // platform default charset; null or empty content writes an empty file. On success it returns
    // the File after onSuccess(path, content). On failure it returns null after onFailure(path,
    // content, error). An empty path only logs and returns null without touching the listener.
    public static File writeTextToFile(String str, String str2, FileWriteListener listener) {
        File outputFile;

        BufferedWriter writer = null;
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.isEmpty(str2)) {
                str2 = "";
            }
            Logger.debug("n", "writeTextToFile, content: " + str2 + ", outputFile: " + str);
            outputFile = new File(str);
            try {
                if (!createFile(outputFile)) {
                    if (listener != null) {
                        listener.onFailure(str, str2, new IllegalStateException("File create failed!"));
                    }
                    if (writer != null) {
                        m_2.closeQuietly(writer);
                    }
                    return null;
                }
                writer = new BufferedWriter(new FileWriter(outputFile));
                writer.write(str2, 0, str2.length());
                writer.flush();
                writer.close();
                if (listener != null) {
                    listener.onSuccess(str, str2);
                }
            } catch (Throwable obj) {
                if (listener != null) {
                    // If onFailure itself throws, the writer is closed and that throwable reaches
                    // the caller instead of a null return.
                    try {
                        listener.onFailure(str, str2, obj);
                    } catch (Throwable th) {
                        if (writer != null) {
                            m_2.closeQuietly(writer);
                        }
                        throw th;
                    }
                }
                if (writer != null) {
                    m_2.closeQuietly(writer);
                }
                return null;
            }
            if (writer != null) {
                m_2.closeQuietly(writer);
            }
            return outputFile;
        }
        Logger.error("n", "Argument str and outputFilePath can not be null!");
        return null;
    }

    // Returns at once; the read is queued on BackgroundExecutor as a UiTaskRunnable that carries
    // the listener and the path.
    public static void readFileAsync(TextReadListener listener, String filePath) {
        BackgroundExecutor.execute(new UiTaskRunnable(10, listener, filePath));
    }

    // An empty path is reported to listener.onFailure synchronously on the calling thread, so
    // listener must not be null in that case. Otherwise the write is queued on BackgroundExecutor
    // and the method returns at once.
    public static void writeFileAsync(String str, String str2, FileWriteListener listener) {
        if (TextUtils.isEmpty(str)) {
            listener.onFailure(str, str2, new IllegalArgumentException("Argument filePath and content can not be null!"));
            Logger.error("n", "asyncWriteTextToFile: Argument filePath and content can not be null!");
            return;
        }
        BackgroundExecutor.execute(new DispatchRunnable(str, str2, listener, 9));
    }

    // Creates an empty file after making its parent directories. An existing path returns true
    // without checking that it is a regular file, so a directory at that path also counts as
    // success. A null file or any exception returns false.
    public static boolean createFile(File file) {
        if (file == null) {
            Logger.log("n", "argument can not be null!", true);
            return false;
        }
        try {
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                return file.createNewFile();
            }
            return true;
        } catch (Throwable th) {
            Logger.logThrowable(th);
            return false;
        }
    }

    // Deletes everything inside dir but keeps dir itself. A null, missing or non-directory
    // argument is left alone.
    public static void clearDirectory(File dir) {
        boolean ok;
        if (dir == null) {
            return;
        }
        if (!isExistingDirectory(dir)) {
            return;
        }
        File[] listFiles = dir.listFiles();
        if (listFiles != null) {
            ok = true;
            for (File f : listFiles) {
                ok = deleteRecursively(f) && ok;
            }
        }
    }

    // Deletes the file or the whole directory tree at the path; the outcome of deleteRecursively
    // is not passed back.
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Logger.log("n", "argument can not be empty!", true);
            return;
        }
        File file = new File(filePath);
        deleteRecursively(file);
    }

    // A missing file counts as already deleted and returns true. For a directory, every child is
    // tried even after one fails, then the directory itself; the result is true only if all of
    // those deletes succeeded.
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            Logger.log("n", "argument can not be null!", true);
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            boolean ok = true;
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File f : listFiles) {
                    if (deleteRecursively(f) && ok) {
                        ok = true;
                    } else {
                        ok = false;
                    }
                }
            }
            if (file.delete() && ok) {
                return true;
            }
            return false;
        }
        boolean result = file.delete();
        return result;
    }

    public static boolean isExistingDirectory(File dir) {
        boolean z = false;
        if (dir == null) {
            return z;
        }
        if (dir.exists() && dir.isDirectory()) {
            z = true;
        }
        return z;
    }

    // Grants execute permission to all users, not just the owner. It does this only when this
    // process cannot already execute the file, and the result of setExecutable is not checked.
    public static void makeExecutable(File obj) {
        if (!obj.canExecute()) {
            obj.setExecutable(true, false);
            return;
        }
    }

    public static boolean isFile(File file) {
        boolean z = false;
        if (file == null) {
            return false;
        }
        if (file.exists() && file.isFile()) {
            z = true;
        }
        return z;
    }

    public static boolean isFilePath(String str) {
        boolean z = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        if (file.exists() && file.isFile()) {
            z = true;
        }
        return z;
    }

    public static boolean isNonEmptyFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            if (file.isFile() && file.length() > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isNonEmptyFilePath(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return isNonEmptyFile(new File(str));
    }

    // Picks the unit by thresholds at 512 of the smaller unit: 500 gives "500B", 2048 gives "2.0
    // KB", 524288 gives "0.50 MB" and 1610612736 gives "1.500 GB". Zero or negative sizes give "0
    // B", and from 512 TiB up the raw byte count is printed as "<n> B". Locale.CHINA keeps '.' as
    // the decimal point whatever the device locale.
    public static String formatFileSize(long size) {
        double MB, KB;
        if (size <= 0) {
            return "0 B";
        } else if (size < 512) {
            return size + "B";
        } else if (size < 512 * 1024) {
            KB = size * 1.0 / 1024;
            return String.format(Locale.CHINA, "%.1f KB", KB);
        } else if (size < (512 * 1024 * 1024)) {
            MB = size * 1.0 / (1024 * 1024);
            return String.format(Locale.CHINA, "%.2f MB", MB);
        } else if (size < (512L * 1024 * 1024 * 1024 * 1024)) {
            double GB = size * 1.0 / (1024.0 * 1024 * 1024);
            return String.format(Locale.CHINA, "%.3f GB", GB);
        } else {
            return size + " B";
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static int countFilesByExtension(File file, String extension, boolean isRecursively) {
        int fileCnt = 0;
        if (file.exists()) {
            if (file.isFile()) {
                boolean isFound = TextUtils.equals(extension, FileUtils.getFileExtension(file));
                return isFound ? 1 : 0;
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                for (File listFile : listFiles) {
                    if (listFile.isFile() && TextUtils.equals(extension, FileUtils.getFileExtension(listFile))) {
                        fileCnt++;
                    }
                    if (isRecursively && listFile.isDirectory()) {
                        fileCnt += countFilesByExtension(listFile, extension, isRecursively);
                    }
                }
            }
        }
        return fileCnt;
    }

    // Returns the part after the last File.separatorChar. "a/b/c.txt" gives "c.txt", a trailing
    // separator as in "a/b/" gives "", and a path without separators comes back unchanged.
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        int fileNameBegIdx = filePath.lastIndexOf(File.separatorChar);
        if (fileNameBegIdx == -1) {
            return filePath;
        }
        return filePath.substring(fileNameBegIdx + 1);
    }

    // Strips the directory and the last extension, so "/a/b.tar.gz" gives "b.tar". A dot inside a
    // directory name is ignored, so "/x.y/file" gives "file". A name whose only dot comes first,
    // such as ".hidden", gives "".
    public static String getFileNameWithoutExtension(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return filepath;
        }
        int fileNameStartIndex = filepath.lastIndexOf(File.separatorChar);
        if (fileNameStartIndex == -1) {
            fileNameStartIndex = 0;
        } else {
            fileNameStartIndex++;
        }
        int extensionPos = filepath.lastIndexOf('.');
        if (extensionPos == -1) {
            extensionPos = filepath.length();
        } else if (extensionPos < fileNameStartIndex) {
            extensionPos = filepath.length();
        }
        return filepath.substring(fileNameStartIndex, extensionPos);
    }

    // Only the file's own name is examined, so dots in parent directory names cannot reach the
    // result. A null argument throws IllegalArgumentException.
    public static String getFileExtension(File file) {
        if (file == null) {
            throw new IllegalArgumentException("argument can not be null!");
        }
        return FileUtils.getExtensionFromName(file.getName());
    }

    // Returns the text from the last dot on, dot included: "archive.tar.gz" gives ".gz", while
    // "README" or an empty or null argument gives "". Given a full path, a dot in a directory name
    // would also be found.
    public static String getExtensionFromName(String filepath) {
        int idxSplitDot;
        String extension;
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }
        idxSplitDot = filepath.lastIndexOf('.');
        extension = "";
        if (idxSplitDot != -1) {
            extension = filepath.substring(idxSplitDot);
        }
        return extension;
    }

    // Returns a File that did not exist when checked, without creating it. If the requested name
    // is taken, a counter starting at 0 goes between the base name and the extension in the same
    // directory. With log3.txt taken it tries log30.txt, then log31.txt, and so on. An empty
    // argument logs a warning and returns null.
    public static File createUniqueFile(String inputName) {
        if (TextUtils.isEmpty(inputName)) {
            Logger.warn("n", "Argument is null!");
            return null;
        }
        File file = new File(inputName);
        File baseLevelDir = file.getParentFile();
        String baseName = file.getName();
        int lastSplitDotPos = baseName.lastIndexOf('.');
        String suffix;
        if (lastSplitDotPos == -1) {
            suffix = "";
        } else {
            suffix = file.getName().substring(lastSplitDotPos);
        }
        String prefix;
        if (lastSplitDotPos == -1) {
            lastSplitDotPos = baseName.length();
        }
        prefix = baseName.substring(0, lastSplitDotPos);
        String result = prefix;
        int notMyMagic = 0;
        // append an increasing counter until the name is free
        while (file.exists()) {
            result = prefix + notMyMagic + suffix;
            file = new File(baseLevelDir, result);
            notMyMagic++;
        }
        return file;
    }

    // Returns the directory when it already exists or when mkdirs creates it. It returns null when
    // the argument is null or creation fails, and creation fails when a regular file already
    // occupies the path.
    public static File ensureDirectory(File file) {
        if (file == null) {
            return null;
        }
        if (file.exists() && file.isDirectory()) {
            return file;
        }
        if (file.mkdirs()) {
            return file;
        } else {
            return null;
        }
    }

    public static File ensureDirectoryPath(String directoryPath) {
        if (TextUtils.isEmpty(directoryPath)) {
            Logger.log("n", "dirPath is empty!", true);
            return null;
        }
        return FileUtils.ensureDirectory(new File(directoryPath));
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    // Reads line by line and appends '\n' after each line. So "\r\n" endings become "\n", a
    // non-empty result always ends with a newline, and an empty file gives "". FileReader uses the
    // platform default charset. A missing file or any read error gives null, and file must not be
    // null.
    public static String readText(File file) {
        BufferedReader reader = null;
        StringBuilder result;
        String line;
        if (file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                result = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    result.append(line).append('\n');
                }
                return result.toString();
            } catch (Throwable u) {
                return null;
            } finally {
                if (reader != null) {
                    m_2.closeQuietly(reader);
                }
            }
        }
        return null;
    }

    public static String readTextFile(String filepath) {
        Logger.debug("n", "Read text from file: " + filepath);
        if (TextUtils.isEmpty(filepath)) {
            Logger.error("n", "Argument filePath can not be null!");
            return null;
        }
        File obj = new File(filepath);
        return readText(obj);
    }

    // Same walk as setWritableRecursive, with owner-only execute permission. Once any step fails
    // the result stays false, but the remaining children are still processed.
    public static boolean setExecutableRecursive(File obj) {
        boolean z = true;
        boolean z2 = false;
        if (obj == null) {
            Logger.info("n", "setFileExecutable: file is null!");
            return false;
        }
        boolean executable = obj.setExecutable(true, true);
        if (!obj.isDirectory()) {
            return executable;
        }
        boolean result = executable;
        for (File f : obj.listFiles()) {
            if (FileUtils.setExecutableRecursive(f)) {
                z = true;
            } else {
                z = false;
            }
            boolean z3 = z;
            if (!result) {
                z3 = z2;
            }
            result = z3;
        }
        return result;
    }

    // Applies owner-only read permission the same way; the result is true only if this entry and
    // every descendant were updated.
    public static boolean setReadableRecursive(File obj) {
        boolean z = true;
        boolean z2 = false;
        if (obj == null) {
            Logger.info("n", "setFileReadable: file is null!");
            return false;
        }
        boolean success = obj.setReadable(true, true);
        if (!obj.isDirectory()) {
            return success;
        }
        boolean result = success;
        for (File f : obj.listFiles()) {
            if (FileUtils.setReadableRecursive(f)) {
                z = true;
            } else {
                z = false;
            }
            boolean z3 = z;
            if (!result) {
                z3 = z2;
            }
            result = z3;
        }
        return result;
    }

    // Test used by anyFileMatches; it never receives a directory.
    public static interface FileFilter {
        boolean accept(File file);
    }

    public static interface TextReadListener {
        void onSuccess(String str, String str2);

        void onFailure(String str, Exception exception);
    }

    // writeTextToFile passes the output path first and the written content second to both
    // callbacks.
    public static interface FileWriteListener {
        void onSuccess(String str, String str2);

        void onFailure(String str, String str2, Throwable th);
    }

    public static class FileUtilsMarker {
    }
}
