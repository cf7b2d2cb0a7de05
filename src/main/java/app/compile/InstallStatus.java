package app.compile;

/**
 * Outcome of installing a language environment. The code is what install reports send as the
 * install type or error code; the message is the text shown to the user.
 */
public enum InstallStatus {
    NORMAL_INSTALL(0, "Installed"),
    UPDATE_INSTALL(1, "Updated"),
    HAS_INSTALLED(2, "Already installed"),
    IS_INSTALLING(-1, "The environment is being installed, please wait"),
    ERROR_DOWNLOAD_COMPILER_ORIGIN_FILE(-2, "Failed to download the environment file"),
    ENVIRONMENT_INIT_ERROR(-3, "Failed to initialize the environment"),
    IO_ERROR(-4, "Failed to write the environment files"),
    ERROR_COMPILER_NOT_EXISTS(-5, "No environment for this language"),
    ERROR_COPY_JAR_FILE_FAILED(-6, "Failed to copy the compiler files");

    public final int code;
    public final String message;

    InstallStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
