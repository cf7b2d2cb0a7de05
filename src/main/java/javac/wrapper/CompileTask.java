/*
 * Runs a full javac compilation for a JavacTaskImpl by stepping through the compiler's stages by
 * hand, reaching the task's and compiler's internal members by name through Fields. call prepares
 * the compiler, adds extra modules, parses, enters trees and runs annotation processing. It then
 * attributes, flows, desugars and generates according to the compile policy. Listeners get
 * COMPILATION started and finished events around the work, and the compiler is closed on both
 * normal and throwing exits. The result is Main.Result.OK only when the compiler ends with no
 * errors, else ERROR.
 */
package javac.wrapper;

import c9.m_2;

import app.reflect.Fields;

import com.sun.tools.javac.api.JavacTaskImpl;

import com.sun.source.util.TaskEvent;
import com.sun.tools.javac.api.MultiTaskListener;

import com.sun.tools.javac.code.Lint;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;

import com.sun.tools.javac.comp.AttrContext;

import com.sun.tools.javac.comp.CompileStates;
import com.sun.tools.javac.comp.Env;
import com.sun.tools.javac.comp.Modules;
import com.sun.tools.javac.main.JavaCompiler;

import com.sun.tools.javac.main.Main;
import com.sun.tools.javac.main.Option;
import com.sun.tools.javac.util.Abort;
import com.sun.tools.javac.util.List;
import com.sun.tools.javac.util.ListBuffer;
import com.sun.tools.javac.util.Options;

import javax.tools.JavaFileObject;

public final class CompileTask implements Callable {
    public final JavacTaskImpl task;

    public CompileTask(final JavacTaskImpl task) {
        super();
        this.task = task;
    }

    @Override
    public final Object call() {
        // Starts as ERROR so the early return below reports failure.
        Main.Result exitStatus = Main.Result.ERROR;
        Fields.call(task, "prepareCompiler", false);

        // Errors already counted after preparation end the call here, before any listener event or
        // compilation step.
        if(Fields.<JavaCompiler>get(task, "compiler").errorCount() > 0){
            return exitStatus;
        }

        final JavaCompiler compiler = Fields.get(task, "compiler");
        final Set<JavaFileObject> files = Fields.<com.sun.tools.javac.main.Arguments>get(task, "args").getFileObjects();
        final LinkedHashSet classnames = Fields.get(Fields.get(task, "args"), "classNames");
        final ListBuffer pending = Fields.get(task, "addModules");
        final TaskEvent.Kind kind = TaskEvent.Kind.COMPILATION;
        // Events go out only when at least one listener is registered, and the matching finished
        // events below use the same test.
        if(!Fields.<MultiTaskListener>get(compiler, "taskListener").isEmpty()) {
            Fields.<MultiTaskListener>get(compiler, "taskListener").started(new TaskEvent(kind));
        }

        // A JavaCompiler instance serves one compilation: a second call on the same task throws
        // here, because the flag is set on the next line.
        if(Fields.<Boolean>get(compiler, "hasBeenUsed")){
            throw new AssertionError("attempt to reuse JavaCompiler");
        }

        Fields.set(compiler, "hasBeenUsed", true);
        final Options options = Fields.get(compiler, "options");
        // Puts the negated form of the XLINT_CUSTOM option for the OPTIONS lint category and
        // removes its plain form, so warnings of that category are off for this run.
        final Option option = Option.XLINT_CUSTOM;
        final String value = Lint.LintCategory.OPTIONS.option;
        final StringBuilder sb = new StringBuilder();
        sb.append(option.primaryName);
        sb.append("-");
        sb.append(value);
        options.put(sb.toString(), "true");

        final Options sameOptions = Fields.get(compiler, "options");
        final String optionName = option.primaryName;
        final String categoryName = Lint.LintCategory.OPTIONS.option;
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(optionName);
        sb2.append(categoryName);
        sameOptions.remove(sb2.toString());
        // The start time is read back in cleanup to print the total time when verbose.
        Fields.set(compiler, "start_msec", System.currentTimeMillis());

        try {
            try {
                // Processors must be set up before parsing so the later processAnnotations call
                // can run them.
                compiler.initProcessAnnotations(Fields.get(task, "processors"), files, classnames);
                // collect the part before '/' of each class name
                for (String className: (LinkedHashSet<String>) classnames) {
                    // For a name such as m/com.example.A the text m is added as an extra module;
                    // names without a slash add nothing.
                    int n = className.indexOf(47);
                    if (n == -1) continue;

                    Modules modules = Fields.get(compiler, "modules");
                    String[] prefixes = new String[1];
                    prefixes[0] = className.substring(0, n);
                    modules.addExtraAddModules(prefixes);
                }
                // collect the pending names as well
                List remaining = Fields.get(pending, "elems");
                while (!remaining.isEmpty()) {
                    if (remaining.isEmpty()) {
                        throw new NoSuchElementException();
                    }
                    Object head = remaining.head;
                    remaining = remaining.tail;
                    String pendingName = (String) head;
                    Modules modules = Fields.get(compiler, "modules");
                    String[] pendingNames = new String[1];
                    pendingNames[0] = pendingName;
                    modules.addExtraAddModules(pendingNames);
                }
                // Parsed trees pass through initModules and enterTrees; if the compiler should
                // stop after parsing, the empty list makes those later steps work on nothing.
                List values = compiler.parseFiles(files);
                // an empty list once the compiler stops at PARSE
                if (Fields.<Boolean>call(compiler, "shouldStop", CompileStates.CompileState.PARSE)) {
                    values = List.nil();
                }

                compiler.initModules(values);

                if (Fields.<Boolean>call(compiler, "shouldStop", CompileStates.CompileState.PARSE)) {
                    values = List.nil();
                }
                compiler.enterTrees(values);
                compiler.processAnnotations(values, classnames);
                if (Fields.<MultiTaskListener>get(compiler, "taskListener").isEmpty() && "NONE".equals(Fields.<Enum>get(compiler, "implicitSourcePolicy").name())) {
                    compiler.todo.retainFiles(Fields.get(compiler, "inputFiles"));
                }
                // The policy's position in this list picks the branch: BY_TODO gives 4, and any
                // unlisted name gives -1 and reaches the fail call.
                int policy = Arrays.asList("ATTR_ONLY", "CHECK_ONLY", "SIMPLE", "BY_FILE", "BY_TODO").indexOf(Fields.<Enum>get(compiler, "compilePolicy").name());
                if (policy == 0) {
                    compiler.attribute(compiler.todo);
                } else if (policy == 1) {
                    compiler.flow(compiler.attribute(compiler.todo));
                } else if (policy == 2) {
                    compiler.generate(compiler.desugar(compiler.flow(compiler.attribute(compiler.todo))));
                } else if (policy == 3) {
                    // BY_FILE takes each file's group through all stages before the next group,
                    // and stops once the compiler should stop at ATTR.
                    Queue queues = compiler.todo.groupByFile();
                    while (!queues.isEmpty() && !Fields.<Boolean>call(compiler, "shouldStop", CompileStates.CompileState.ATTR)) {
                        compiler.generate(compiler.desugar(compiler.flow(compiler.attribute((Queue) queues.remove()))));
                    }
                } else if (policy == 4) {
                    // BY_TODO takes one class at a time; if flow says to stop, an empty buffer is
                    // passed on so nothing is desugared or generated for that class.
                    while (!compiler.todo.isEmpty()) {
                        Env<AttrContext> env = compiler.attribute((Env)compiler.todo.remove());
                        ListBuffer<Env<AttrContext>> results = new ListBuffer<Env<AttrContext>>();
                        Fields.call(compiler, "flow", env, results);
                        if (Fields.<Boolean>call(compiler, "shouldStop", CompileStates.CompileState.FLOW)) {
                            results = new ListBuffer<Env<AttrContext>>();
                        }
                        compiler.generate(compiler.desugar(results));
                    }
                } else {
                    m_2.fail("unknown compile policy");
                    throw null;
                }
            } catch (Abort ex) {
                if (Fields.<Boolean>get(compiler, "devVerbose")) {
                    ex.printStackTrace(System.err);
                }
            }
        } catch (Throwable th) {

            if (compiler.verbose) {
                long timestamp = Fields.<Long>get(compiler, "start_msec");
                compiler.log.printVerbose("total", Long.toString(System.currentTimeMillis() - timestamp));
            }

            compiler.reportDeferredDiagnostics();
            final boolean reported = compiler.log.hasDiagnosticListener();
            if (!reported) {
                compiler.printCount("error", compiler.errorCount());
                compiler.printCount("warn", compiler.log.nwarnings);
            }

            if (!Fields.<MultiTaskListener>get(compiler, "taskListener").isEmpty()) {
                Fields.<MultiTaskListener>get(compiler, "taskListener").finished(new TaskEvent(kind));
            }
            compiler.close();
            if (Fields.get(compiler, "procEnvImpl") != null) {
                Fields.call(Fields.get(compiler, "procEnvImpl"), "close");
            }

            throw th;
        }
        {
            if (compiler.verbose) {
                long timestamp = Fields.<Long>get(compiler, "start_msec");
                compiler.log.printVerbose("total", Long.toString(System.currentTimeMillis() - timestamp));
            }

            compiler.reportDeferredDiagnostics();
            final boolean reported = compiler.log.hasDiagnosticListener();

            if (!reported) {
                compiler.printCount("error", compiler.errorCount());
                compiler.printCount("warn", compiler.log.nwarnings);
            }

            if (!Fields.<MultiTaskListener>get(compiler, "taskListener").isEmpty()) {
                Fields.<MultiTaskListener>get(compiler, "taskListener").finished(new TaskEvent(kind));
            }
            compiler.close();
            if (Fields.get(compiler, "procEnvImpl") != null) {
                Fields.call(Fields.get(compiler, "procEnvImpl"), "close");
            }
        }

        // The error count is read after cleanup, so errors reported as deferred diagnostics also
        // count.
        if(Fields.<JavaCompiler>get(task, "compiler").errorCount() <= 0){
            exitStatus = Main.Result.OK;
        }

        return exitStatus;
    }
}
