package compilation;

import com.sun.source.util.JavacTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaFileObject;

import app.config.Logger;
import app.talsavik.CompilerServiceDiagnosticSink;
import app.talsavik.JavaCompilerService;

/**
 * Parses and analyzes files with a compiler service's file manager against its class path. No
 * class files are written; what the compiler reports lands in the service's diagnostics list.
 * result is that service.
 */
public final class CompileTask {

    public final JavaCompilerService result;

    public CompileTask(JavaCompilerService service, List<JavaFileObject> files) {
        this.result = service;
        List<String> options = new ArrayList<>();
        options.add("-proc:none");
        StringBuilder classPath = new StringBuilder();
        for (String entry : service.classPath) {
            if (!entry.isEmpty()) {
                if (classPath.length() > 0) {
                    classPath.append(File.pathSeparatorChar);
                }
                classPath.append(entry);
            }
        }
        if (classPath.length() > 0) {
            options.add("-classpath");
            options.add(classPath.toString());
        }
        JavacTask task = service.fileManager.getTask(null, service.compiler,
                new CompilerServiceDiagnosticSink(service), options, null, files);
        try {
            task.analyze();
        } catch (Throwable e) {
            // The compiler fails on some broken input; what it reported so far is kept.
            Logger.error("CompileTask", "analyze() failed", e);
        }
    }
}
