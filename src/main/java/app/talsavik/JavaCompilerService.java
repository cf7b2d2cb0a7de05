/*
 * Holds a javac tool, a file manager built with an OwnerDiagnosticSink bound to this instance, and
 * the list where that sink collects diagnostics. The constructor logs each source and class path
 * entry and keeps read-only views of both sets. publishDiagnostics2 builds a fresh instance for
 * each compile.
 */
package app.talsavik;

import kotlin.jvm.internal.Intrinsics;

import com.sun.tools.javac.api.JavacTool;

import javac.wrapper.CompilerFactory;

import javax.tools.StandardJavaFileManager;

import app.config.Logger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class JavaCompilerService {
    public final JavacTool fileManager = JavacTool.create();
    /**
     * Receives every non-null diagnostic given to the sink; a new instance starts empty.
     */
    public final ArrayList diagnostics = new ArrayList();
    /**
     * The sink is bound to this instance, so diagnostics reported to it land in the list above.
     */
    public final StandardJavaFileManager compiler = CompilerFactory.createCompiler(new OwnerDiagnosticSink(this), Charset.defaultCharset());
    public final Set<String> sourcePath;
    public final Set<String> classPath;

    public JavaCompilerService(HashSet set, Set set2) {
        Logger.d("JavaCompilerService", "Source path:");
        Iterator it = set.iterator();
        // The loop logs each source entry, and once the iterator is exhausted the else branch runs
        // exactly once: it logs the class path, assigns both fields and returns.
        while (true) {
            if (it.hasNext()) {
                String str = (String) it.next();
                Logger.d("JavaCompilerService", Intrinsics.stringPlus("  ", str));
            } else {
                System.err.println("Class path:");
                Iterator it2 = set2.iterator();
                while (it2.hasNext()) {
                    String str2 = (String) it2.next();
                    Logger.d("JavaCompilerService", Intrinsics.stringPlus("  ", str2));
                }
                // unmodifiableSet wraps rather than copies, so later changes to the caller's sets
                // still show through these fields.
                Set unmodifiableSet = Collections.unmodifiableSet(set);
                Intrinsics.checkNotNullExpressionValue(unmodifiableSet, "unmodifiableSet(sourcePath)");
                this.sourcePath = unmodifiableSet;
                Set unmodifiableSet2 = Collections.unmodifiableSet(set2);
                Intrinsics.checkNotNullExpressionValue(unmodifiableSet2, "unmodifiableSet(classPath)");
                this.classPath = unmodifiableSet2;
                return;
            }
        }
    }
}
