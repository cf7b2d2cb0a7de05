/*
 * Selects the process a launch task runs in; ALL matches every process.
 */
package app.launch;

public enum ProcessType {
    MAIN, WEB, JLSP, PROGRAM_RUN, JRUN, PGR, ALL
}
