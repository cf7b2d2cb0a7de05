/*
 * Holds typed console input in a StringBuffer for the reading side. takeInput drains the whole
 * buffer, readChar removes the first character, and readUntil splits off a prefix up to an index.
 * awaitInput blocks on this object's monitor when the buffer is empty, so a writer has to call
 * notify on the same instance to wake it.
 */
package app.console;

import app.config.Logger;

public final class InputQueue {

    public static final Object lineLock = new Object();

    public StringBuffer buffer = new StringBuffer();

    public final String takeInput() {
        Logger.debug("TerminalInputQueue", new StringBuilder("getInput() called, stringBuffer = [").append(this.buffer.toString()).append("]").toString());
        if (this.buffer.length() <= 0) {
            return "";
        }
        String string = this.buffer.toString();
        // A fresh buffer is swapped in rather than the old one being cleared, so the returned
        // string stays separate from later input.
        this.buffer = new StringBuffer();
        return string;
    }

    public final char readChar() {
        Logger.debug("TerminalInputQueue", new StringBuilder("pollFirstChar() called, stringBuffer = [").append(this.buffer.toString()).append("]").toString());
        if (this.buffer.length() <= 0) {
            // An empty buffer yields a space, which callers cannot tell apart from a real space.
            return ' ';
        }
        char cCharAt = this.buffer.charAt(0);
        this.buffer.deleteCharAt(0);
        return cCharAt;
    }

    public final String awaitInput() {
        synchronized (this) {
            if (this.buffer.length() > 0) {
                return takeInput();
            }
            try {
                // wait releases the monitor until another thread notifies. An interrupt or a
                // spurious wakeup falls through to takeInput, which returns "" if nothing arrived.
                // The interrupt flag is set again so callers can still see it.
                wait();
            } catch (InterruptedException e) {
                Logger.logThrowable(e);
                Thread.currentThread().interrupt();
            }
        }
        return takeInput();
    }

    public final String readUntil(int charCode) {
        // The argument is an index despite its name and must be within the buffer. Example: with
        // buffer "ab\ncd" and 2, "ab\n" is returned and "cd" is kept.
        if (charCode <= -1 || charCode >= this.buffer.length()) {
            return "";
        }
        String strSubstring = this.buffer.substring(0, charCode + 1);
        this.buffer = new StringBuffer(this.buffer.substring(charCode + 1));
        return strSubstring;
    }
}
