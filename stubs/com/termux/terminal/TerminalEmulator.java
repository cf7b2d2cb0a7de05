/*
 * Stand-in for the Termux terminal-emulator library (com.termux.terminal, not served by a
 * registry): turns a session's output into lines of text. It keeps the transcript, moves the
 * cursor for newline, carriage return, backspace and tab, wraps at the column count, erases for
 * CSI K and CSI 2J, takes window titles from OSC 0/2 and skips the other escape sequences.
 */
package com.termux.terminal;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class TerminalEmulator {
    public final TerminalSession session;
    public final TerminalColors mColors = new TerminalColors();
    public int columns;
    public int rows;
    public String title;

    private final int transcriptRows;
    private final ArrayList<StringBuilder> lines = new ArrayList<>();
    private int cursorRow;
    private int cursorCol;
    private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    private ByteBuffer pending = ByteBuffer.allocate(0);
    // 0 text, 1 after ESC, 2 in a CSI sequence, 3 in an OSC string
    private int escapeState;
    private final StringBuilder sequence = new StringBuilder();

    public TerminalEmulator(TerminalSession session, int columns, int rows, int transcriptRows) {
        this.session = session;
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        this.transcriptRows = transcriptRows;
        lines.add(new StringBuilder());
    }

    public synchronized void append(byte[] buffer, int length) {
        ByteBuffer in = ByteBuffer.allocate(pending.remaining() + length);
        in.put(pending).put(buffer, 0, length).flip();
        CharBuffer out = CharBuffer.allocate(in.remaining());
        decoder.decode(in, out, false);
        // An incomplete UTF-8 sequence at the end waits for the next read.
        pending = ByteBuffer.allocate(in.remaining()).put(in);
        pending.flip();
        out.flip();
        while (out.hasRemaining()) {
            process(out.get());
        }
    }

    private void process(char c) {
        switch (escapeState) {
            case 1:
                escapeState = c == '[' ? 2 : c == ']' ? 3 : 0;
                sequence.setLength(0);
                return;
            case 2:
                if (c >= 0x40 && c <= 0x7e) {
                    escapeState = 0;
                    endCsi(c);
                } else {
                    sequence.append(c);
                }
                return;
            case 3:
                if (c == 7 || c == 27) {
                    escapeState = c == 27 ? 1 : 0;
                    endOsc();
                } else {
                    sequence.append(c);
                }
                return;
            default:
                break;
        }
        switch (c) {
            case '\n':
                // Output through a pipe gets no newline translation, so a newline also returns.
                newLine();
                break;
            case '\r':
                cursorCol = 0;
                break;
            case '\b':
                cursorCol = Math.max(0, cursorCol - 1);
                break;
            case '\t':
                cursorCol = Math.min(columns - 1, (cursorCol / 8 + 1) * 8);
                break;
            case 7:
                session.client.onBell(session);
                break;
            case 27:
                escapeState = 1;
                break;
            default:
                if (c >= ' ') {
                    put(c);
                }
                break;
        }
    }

    private void put(char c) {
        if (cursorCol >= columns) {
            newLine();
        }
        StringBuilder line = lines.get(cursorRow);
        while (line.length() < cursorCol) {
            line.append(' ');
        }
        if (cursorCol < line.length()) {
            line.setCharAt(cursorCol, c);
        } else {
            line.append(c);
        }
        cursorCol++;
    }

    private void newLine() {
        cursorCol = 0;
        cursorRow++;
        if (cursorRow == lines.size()) {
            lines.add(new StringBuilder());
        }
        while (lines.size() > (long) transcriptRows + rows) {
            lines.remove(0);
            cursorRow--;
        }
    }

    /**
     * Only CSI K with no parameter, 0 or 2, and CSI 2J take effect here, and every other sequence
     * is dropped; the Termux library also handles CSI 1 K, the other J forms and the cursor,
     * colour and mode sequences.
     */
    private void endCsi(char command) {
        String params = sequence.toString();
        if (command == 'K') {
            StringBuilder line = lines.get(cursorRow);
            if (params.isEmpty() || params.equals("0")) {
                line.setLength(Math.min(line.length(), cursorCol));
            } else if (params.equals("2")) {
                line.setLength(0);
            }
        } else if (command == 'J' && params.equals("2")) {
            lines.clear();
            lines.add(new StringBuilder());
            cursorRow = 0;
            cursorCol = 0;
        }
    }

    private void endOsc() {
        String text = sequence.toString();
        if (text.startsWith("0;") || text.startsWith("2;")) {
            title = text.substring(2);
            session.client.onTitleChanged(session);
        }
    }

    /**
     * Only the new size is stored, and the existing lines stay as they are; the library also
     * reflows the buffer to the new width.
     */
    public synchronized void resize(int columns, int rows) {
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
    }

    public synchronized int getLineCount() {
        return lines.size();
    }

    public synchronized String getLine(int index) {
        return lines.get(index).toString();
    }

    public synchronized String getTranscriptText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(lines.get(i));
        }
        return text.toString();
    }

    public synchronized int getCursorRow() {
        return cursorRow;
    }

    public synchronized int getCursorCol() {
        return cursorCol;
    }

    /**
     * Sends pasted text to the program as if typed.
     */
    public void paste(String text) {
        // The library strips escape characters, turns newlines into carriage returns and wraps the
        // text in bracketed-paste sequences when that mode is on; this stub writes the text
        // unchanged.
        session.write(text);
    }
}
