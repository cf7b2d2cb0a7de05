/*
 * Base for compiler-side runners: interpret always throws UnsupportedOperationException, and
 * getRuntimeType reports 1.
 */
package app.compile;

public abstract class InterpretOnlyTask<T extends CompileTask<T>> extends BasicCompilerInterpreter {

    @Override
    public final Object interpret(CompileInterpretTask compileInterpretTask) {
        CompileTask compileTask = (CompileTask) compileInterpretTask;
        throw new UnsupportedOperationException("Can not do interpret at compiler!");
    }

    @Override
    public final int getRuntimeType() {
        return 1;
    }
}
