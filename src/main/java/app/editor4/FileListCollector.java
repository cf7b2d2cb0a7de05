/*
 * Gathers files into a list the caller owns: each file it is asked about is appended, and false is
 * returned every time, so it records files without ever reporting a match.
 */
package app.editor4;

import kotlin.jvm.internal.Intrinsics;

import util.FileUtils;

import java.io.File;
import java.util.LinkedList;

public final class FileListCollector implements FileUtils.FileFilter {
    public final LinkedList results;

    public FileListCollector(LinkedList linkedList) {
        this.results = linkedList;
    }

    @Override
    public final boolean accept(File file) {
        LinkedList list = this.results;
        Intrinsics.checkNotNullParameter(list, "$resultList");
        Intrinsics.checkNotNullParameter(file, "file");
        list.add(file);
        return false;
    }
}
