package process;

/**
 * Feeds a process its standard input and receives its output lines and its end
 * (com.eldatia.whole_utils.processv3.IOHandler calls it).
 */
public interface ProcessCallback {
    /** The whole text to write to the process's standard input. */
    String getInput();

    void onOutput(String output);

    void onErrorOutput(String output);

    /** The process ended with exitCode; errorCode is nonzero when running it failed. */
    void onFinish(int exitCode, int errorCode);
}
