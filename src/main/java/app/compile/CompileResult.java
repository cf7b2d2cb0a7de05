package app.compile;

/**
 * Outcome of a compile or run. The message is a prefix for the task's info; where it holds %s,
 * the language name is put there. The error code goes into compile reports.
 */
public enum CompileResult {
    NO_ERROR(0, ""),
    SRC_FILE_IS_EMPTY(1, "The %s source file is empty\n"),
    ENV_NOT_INSTALLED(2, "The %s environment is not installed\n"),
    SOURCE_CODES_SAVE_FAILED(3, "Failed to save the %s source code\n"),
    COMPILER_ERROR(4, ""),
    ENV_INSTALL_FAILED(5, "Failed to install the %s environment: "),
    INVALID_PROJECT(6, "The project can not be run");

    public final int errorCode;
    public final String message;

    CompileResult(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
