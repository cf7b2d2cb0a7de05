package app.imap2;

import core.BaseProtocol;
import app.imap.ByteSlice;
import app.imap.ImapException;
import app.imap.StoreConnectionException;

import errors.ConnectionException;
import errors.FolderException;

import java.io.IOException;
import java.io.InputStream;

import mail.ClosedFolderException;
import mail.MailException;
import mail.MailFlags;
import mail.MailFolder;

import protocol.FetchResult;
import protocol.ImapConnection;

/**
 * Reads one message part in chunks of chunkSize through partial fetches. A totalSize of -1 means
 * the length is unknown, so reading stops at the first short chunk.
 */
public final class ImapMessageStream extends InputStream {

    public ImapFolder folder;
    public String partId;
    public byte[] buffer;
    public int bufferPos;
    public int bufferLimit;
    public int totalSize;
    public int offset;
    public int chunkSize;
    public boolean endReached;
    public boolean peek;
    public ByteSlice fetchBuffer;

    /**
     * Sends NOOP under the connection lock and ignores IMAP errors from it. If the folder is
     * closed afterwards, ConnectionException is thrown.
     */
    public final void sendNoop() throws FolderException, ConnectionException {
        synchronized (folder.getConnectionLock()) {
            try {
                BaseProtocol p = folder.getConnection();
                p.logger.log("IMAPProtocol noop");
                p.simpleCommand(null, "NOOP");
            } catch (StoreConnectionException fex) {
                throw new FolderException(folder.openFolder, fex.getMessage());
            } catch (ClosedFolderException pex) {
                throw new FolderException(pex.folder, pex.getMessage());
            } catch (ImapException ignored) {}
        }

        if (folder.isClosed()) {
            throw new ConnectionException();
        }
    }

    // Unless peeking, reloads the status and sends a flag update when bit 0x20 of its flags is clear.
    public final void ensureFolderOpen() {
        if (peek) {
            return;
        }

        try {
            MailFolder p = folder.openFolder;
            if (p != null) {
                synchronized (p) {
                    if (!p.isOpen()) {
                        throw new IllegalStateException("Folder not open");
                    }
                }

                boolean enabled = false;
                synchronized (folder) {
                    folder.loadFolderStatus();
                    folder.refreshStatus();
                    synchronized(folder) {
                        enabled = (folder.status.flags & 0x20) != 0;
                    }
                }

                if (!enabled) {
                    folder.doCommand(new MailFlags(0));
                }
            }
        } catch (MailException ignored) {}
    }

    public final void fillBuffer() throws IOException {
        // At the end nothing is fetched and the fetch buffer is released. ensureFolderOpen runs
        // here only if no bytes were ever read.
        if (endReached || (totalSize != -1 && offset >= totalSize)) {
            if (offset == 0) ensureFolderOpen();
            fetchBuffer = null;
            return;
        }

        if (fetchBuffer == null) {
            // Allocated once at chunkSize plus 64 bytes and reused for every fetch.
            fetchBuffer = new ByteSlice(chunkSize + 64);
        }

        ImapConnection protocol;
        FetchResult fetchResult;
        int fetchSize;
        ByteSlice slice;
        synchronized (folder.getConnectionLock()) {
            try {
                protocol = folder.getConnection();
                if (folder.isClosed()) throw new ConnectionException(0);
                int messageNumber = folder.getMessageNumber();

                fetchSize = chunkSize;
                // Clamps the last fetch to the bytes that remain. totalSize 100, offset 96 and
                // chunk 16 give a fetch of 4.
                if (totalSize != -1 && (offset + fetchSize) > totalSize) {
                    fetchSize = totalSize - offset;
                }

                if (peek) {
                    fetchResult = protocol.fetchPartial(messageNumber, partId, offset, fetchSize, true, fetchBuffer);
                } else {
                    fetchResult = protocol.fetchPartial(messageNumber, partId, offset, fetchSize, false, fetchBuffer);
                }
            } catch (ImapException iex) {
                sendNoop();
                throw new IOException(iex.getMessage());
            } catch (ClosedFolderException pfx) {
                throw new FolderException(pfx.folder, pfx.getMessage());
            }

            // A missing result becomes an empty slice, so read returns -1 and endReached is set
            // whenever fetchSize is above 0.
            if (fetchResult == null || (slice = fetchResult.slice) == null) {
                sendNoop();
                slice = new ByteSlice(0);
            }
        }

        // offset is still 0 only before the first chunk is consumed, so this runs once per stream.
        if (offset == 0) {
            ensureFolderOpen();
        }

        buffer = slice.bytes;
        offset += slice.length;
        bufferPos = slice.offset;
        bufferLimit = bufferPos + slice.length;
        // A chunk shorter than requested marks the end of the part.
        endReached = (slice.length < fetchSize);
    }

    public ImapMessageStream(ImapFolder f, String partId, int totalSize, boolean peek) {
        folder = f;
        this.partId = partId;
        this.totalSize = totalSize;
        offset = 0;
        chunkSize = folder.getDefaultChunkSize();
        this.peek = peek;
    }

    @Override
    public synchronized int available() {
        // Counts only the bytes already buffered, never bytes still on the server.
        return bufferLimit - bufferPos;
    }

    @Override
    public synchronized int read() throws IOException {
        if (bufferPos >= bufferLimit) {
            fillBuffer();
            if (bufferPos >= bufferLimit) {
                return -1;
            }
        }

        // Masking gives 0..255, so a 0xFF byte is never mistaken for the -1 end marker.
        return buffer[bufferPos++] & 0xff;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        int count;

        // Returns at most the buffered bytes and fetches at most one chunk per call, so fewer than
        // len bytes may come back.
        if ((count = bufferLimit - bufferPos) <= 0) {
            fillBuffer();
            if ((count = bufferLimit - bufferPos) <= 0) {
                return -1;
            }
        }

        if (count < len) {
            len = count;
        }

        System.arraycopy(buffer, bufferPos, b, off, len);
        bufferPos += len;
        return len;
    }
}
