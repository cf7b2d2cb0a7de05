/*
 * Base for runtimes that only interpret: compile always throws, the runtime type is fixed at 2,
 * and the default output path is empty.
 */
package app.compile;

public abstract class InterpretOnlyCompilerInterpreter <T extends InterpretTask<T>> extends BasicCompilerInterpreter<T> {

    @Override
    final public Object compile(T taskBean) {
        throw new UnsupportedOperationException("Can not do compile at interpreter!");
    }

    @Override
    public final int getRuntimeType() {
        return 2;
    }

    /**
     * 仅解释执行，没有默认输出目录
     */
    @Override
    public final String getDefaultOutputDir() {
        // An empty value means submit leaves errorMessage empty, and deleteOutput then returns at
        // once.
        return "";
    }

}
