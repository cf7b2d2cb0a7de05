package com.pelvimex.vide_terminal;

/**
 * How a program run ended. The run code passed around is the result's number, 1 to 6 in this
 * order; the code sent between processes is its ordinal.
 */
public enum ProgramRunResult {
    SUCCEED,
    EXEC_FILE_NOT_EXISTS,
    CAN_NOT_FIND_RUN_CLASS,
    CAN_NOT_FIND_RUN_METHOD,
    INVOKE_METHOD_ERROR,
    ELF_CREATE_SUBPROCESS_ERROR;

    public static ProgramRunResult of(int result) {
        return values()[result - 1];
    }

    /**
     * The run codes of all results.
     */
    public static int[] results() {
        int[] results = new int[values().length];
        for (int i = 0; i < results.length; i++) {
            results[i] = i + 1;
        }
        return results;
    }
}
