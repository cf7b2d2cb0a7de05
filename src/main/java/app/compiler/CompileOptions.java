package app.compiler;

/**
 * Compiler options; listeners of option changes implement OptionListener.
 */
public final class CompileOptions {
    private CompileOptions() {
    }

    /** Marks a listener of compiler options. */
    public interface OptionListener {
    }
}
