package javac.wrapper;

import com.sun.tools.javac.api.JavacTaskImpl;

import java.util.concurrent.Callable;

import com.sun.tools.javac.main.JavaCompiler;
import com.sun.tools.javac.util.ListBuffer;

import javax.lang.model.element.Element;

public final class AnalyzeTask implements Callable {
    public final JavacTaskImpl task;

    public AnalyzeTask(final JavacTaskImpl task) {
        super();
        this.task = task;
    }

    @Override
    public final Object call() {
        task.enter();
        final ListBuffer<Element> results = new ListBuffer<>();
        try {
            final Iterable<? extends Element> analyzed = task.analyze();
            // Attributes and flows the queued classes and collects what they declare. The finally
            // block still flushes the log if this throws.
            analyzed.forEach(results::append);
        }
        finally {
            JavaCompiler.instance(task.getContext()).log.flush();
        }
        return results;
    }
}
