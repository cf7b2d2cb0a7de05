/*
 * Stand-in for the Termux terminal-emulator library (com.termux.terminal, not served by a
 * registry): the session's callbacks to its host.
 */
package com.termux.terminal;

public interface TerminalSessionClient {
    void onTextChanged(TerminalSession changedSession);

    void onTitleChanged(TerminalSession changedSession);

    void onSessionFinished(TerminalSession finishedSession);

    void onCopyTextToClipboard(TerminalSession session, String text);

    void onPasteTextFromClipboard(TerminalSession session);

    void onBell(TerminalSession session);

    void onColorsChanged(TerminalSession session, TerminalColors currentColors);

    void onTerminalCursorStateChange(boolean state);

    Integer getTerminalCursorStyle();

    void logError(String message);

    void logWarn(String tag, String message);

    void logStackTrace(Exception e);
}
