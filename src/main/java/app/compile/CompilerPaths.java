/*
 * Helpers for starting native code: they locate the bundled libpbox.so helper, spell the
 * entry-point name, and build a command argument list that can put that helper first.
 */
package app.compile;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core2.BasicApplication;
import util.FileUtils;

public final class CompilerPaths {

    /**
     * Joined in order by buildEntryName.
     */
    public static final Character[] entryPointChars = {'m', 'a', 'i', 'n'};

    /**
     * Resolves the file in the application's native library directory and marks it executable on
     * every call; it needs BasicApplication.instance to be set.
     */
    public static File getPBoxFile() {
        Context context = BasicApplication.instance;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getBasicApplication()");
        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        File file = new File(nativeLibraryDir, "libpbox.so");
        FileUtils.makeExecutable(file);
        return file;
    }

    /**
     * Joins the four characters into "main"; an array shorter than four, or a null element,
     * throws.
     */
    public static String buildEntryName() {
        Character[] cArr = entryPointChars;
        String sb = new StringBuilder()
                .append(cArr[0].charValue())
                .append(cArr[1].charValue())
                .append(cArr[2].charValue())
                .append(cArr[3].charValue())
                .toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder()\n        \u2026)\n            .toString()");
        return sb;
    }

    /**
     * Builds the argument list in order: the helper path when usePBox is set, then runLibPath,
     * runLibFunctionName and each element of runLibFunctionArgs. Example: ("lib.so", "run", ["a"],
     * false) gives [lib.so, run, a]; with true, the helper's absolute path comes first.
     */
    public static ArrayList<String> buildRunLibArgs(String runLibPath, String runLibFunctionName, List runLibFunctionArgs, boolean usePBox) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(runLibPath, "runLibPath");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(runLibFunctionName, "runLibFunctionName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(runLibFunctionArgs, "runLibFunctionArgs");
        ArrayList<String> arrayList = new ArrayList<>();
        if (usePBox) {
            String absolutePath = getPBoxFile().getAbsolutePath();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "getPBoxFile().absolutePath");
            arrayList.add(absolutePath);
        }
        arrayList.add(runLibPath);
        arrayList.add(runLibFunctionName);
        arrayList.addAll(runLibFunctionArgs);
        return arrayList;
    }
}
