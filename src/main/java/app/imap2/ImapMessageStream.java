/*
 * Reads one message part as an InputStream by fetching it from the IMAP server in chunks of the
 * message's fetch block size. Each refill takes the message cache lock, gets the connection
 * through reflective calls on IMAPMessage, and issues a fetch or a peek for the next byte range.
 * It then points buffer, bufferPos and bufferLimit at the returned bytes. The read methods drain
 * that buffer, refill only when it is empty, and return -1 once a refill yields nothing. Unless
 * peeking, the first refill also marks the message SEEN; after a protocol error, a NOOP probe can
 * turn the error into a closed-folder or removed-message exception.
 */
package app.imap2;

import app.reflect.Fields;
import com.sun.mail.iap.ByteArray;
import com.sun.mail.iap.ProtocolException;
import com.sun.mail.iap.ConnectionException;

import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.util.FolderClosedIOException;
import com.sun.mail.util.MailLogger;
import com.sun.mail.util.MessageRemovedIOException;

import java.io.IOException;
import java.io.InputStream;

import javax.mail.FolderClosedException;
import javax.mail.MessagingException;
import javax.mail.Flags;
import javax.mail.Folder;

import com.sun.mail.imap.protocol.BODY;
import com.sun.mail.imap.protocol.IMAPProtocol;

public final class ImapMessageStream extends InputStream {

    public IMAPMessage folder;
    public String partId;
    public byte[] buffer;
    public int bufferPos;
    public int bufferLimit;
    /**
     * Size of the part in bytes, or -1 when unknown; in that case the stream ends only on a short
     * chunk.
     */
    public int totalSize;
    /**
     * Byte offset within the part of the next fetch, advanced by the length of each chunk.
     */
    public int offset;
    public int chunkSize;
    public boolean endReached;
    public boolean peek;
    /**
     * Receive buffer reused across fetches, sized chunkSize + 64 and dropped at end of stream.
     */
    public ByteArray fetchBuffer;

    /**
     * The message's connection (IMAPMessage.getProtocol is protected), with its checked exceptions.
     */
    private IMAPProtocol getProtocol() throws ProtocolException, FolderClosedException {
        try {
            // An IllegalStateException whose cause is a ProtocolException or FolderClosedException
            // is rethrown as that cause; any other one propagates unchanged.
            return Fields.call(folder, "getProtocol");
        } catch (IllegalStateException e) {
            if (e.getCause() instanceof ProtocolException) throw (ProtocolException) e.getCause();
            if (e.getCause() instanceof FolderClosedException) throw (FolderClosedException) e.getCause();
            throw e;
        }
    }

    /**
     * Sends NOOP under the connection lock and ignores IMAP errors from it. If the folder is
     * expunged afterwards, MessageRemovedIOException is thrown.
     */
    public final void sendNoop() throws FolderClosedIOException, MessageRemovedIOException {
        synchronized ((Object) Fields.call(folder, "getMessageCacheLock")) {
            try {
                IMAPProtocol p = getProtocol();
                ((MailLogger) Fields.get(p, "logger")).fine("IMAPProtocol noop");
                p.simpleCommand("NOOP", null);
            } catch (ConnectionException fex) {
                throw new FolderClosedIOException(folder.getFolder(), fex.getMessage());
            } catch (FolderClosedException pex) {
                throw new FolderClosedIOException(pex.getFolder(), pex.getMessage());
            } catch (ProtocolException ignored) {}
        }

        // NOOP lets the server report expunges, so this check runs after it and outside the lock.
        if (folder.isExpunged()) {
            throw new MessageRemovedIOException();
        }
    }

    // Unless peeking, reloads the status and sends a flag update when bit 0x20 of its flags is clear.
    public final void ensureFolderOpen() {
        if (peek) {
            return;
        }

        try {
            Folder p = folder.getFolder();
            if (p != null) {
                synchronized (p) {
                    // A closed folder raises IllegalStateException, which is not a
                    // MessagingException and so leaves this method.
                    if (!p.isOpen()) {
                        throw new IllegalStateException("Folder not open");
                    }
                }

                boolean enabled = false;
                synchronized (folder) {
                    enabled = folder.isSet(Flags.Flag.SEEN);
                }

                // The flag is set only when it is missing, so no flag update is sent for a message
                // already seen.
                if (!enabled) {
                    folder.setFlag(Flags.Flag.SEEN, true);
                }
            }
        } catch (MessagingException ignored) {}
    }

    public final void fillBuffer() throws IOException {
        // When nothing has been read yet, for example when totalSize is 0, the SEEN update still
        // runs; the receive buffer is released.
        if (endReached || (totalSize != -1 && offset >= totalSize)) {
            if (offset == 0) ensureFolderOpen();
            fetchBuffer = null;
            return;
        }

        if (fetchBuffer == null) {
            fetchBuffer = new ByteArray(chunkSize + 64);
        }

        IMAPProtocol protocol;
        BODY fetchResult;
        int fetchSize;
        ByteArray slice;
        synchronized ((Object) Fields.call(folder, "getMessageCacheLock")) {
            try {
                protocol = getProtocol();
                if (folder.isExpunged()) throw new MessageRemovedIOException();
                int messageNumber = Fields.call(folder, "getSequenceNumber");

                fetchSize = chunkSize;
                // Clips the last request to the bytes left: totalSize 100, offset 80 and chunkSize
                // 64 give fetchSize 20.
                if (totalSize != -1 && (offset + fetchSize) > totalSize) {
                    fetchSize = totalSize - offset;
                }

                if (peek) {
                    fetchResult = protocol.peekBody(messageNumber, partId, offset, fetchSize, fetchBuffer);
                } else {
                    fetchResult = protocol.fetchBody(messageNumber, partId, offset, fetchSize, fetchBuffer);
                }
            } catch (ProtocolException iex) {
                // The NOOP may throw FolderClosedIOException or MessageRemovedIOException first,
                // which replaces the plain IOException with a more specific error.
                sendNoop();
                throw new IOException(iex.getMessage());
            } catch (FolderClosedException pfx) {
                throw new FolderClosedIOException(pfx.getFolder(), pfx.getMessage());
            }

            // A missing body counts as zero bytes after a NOOP check, which makes endReached true
            // below whenever fetchSize is positive.
            if (fetchResult == null || (slice = fetchResult.getByteArray()) == null) {
                sendNoop();
                slice = new ByteArray(0);
            }
        }

        // SEEN is marked outside the cache lock and only after the first chunk has arrived.
        if (offset == 0) {
            ensureFolderOpen();
        }

        // The slice may start inside fetchBuffer's array, so positions come from getStart rather
        // than 0.
        buffer = slice.getBytes();
        offset += slice.getCount();
        bufferPos = slice.getStart();
        bufferLimit = bufferPos + slice.getCount();
        // A short chunk means the server had no more bytes: with chunkSize 16384 and 5000 bytes
        // returned, the next refill ends the stream.
        endReached = (slice.getCount() < fetchSize);
    }

    public ImapMessageStream(IMAPMessage f, String partId, int totalSize, boolean peek) {
        folder = f;
        this.partId = partId;
        this.totalSize = totalSize;
        offset = 0;
        // Each fetch asks for at most this many bytes.
        chunkSize = Fields.call(folder, "getFetchBlockSize");
        this.peek = peek;
    }

    @Override
    public synchronized int available() {
        // Counts only bytes already buffered and never starts a fetch.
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

        // Masks to 0..255 so that a byte of 0xFF is not mistaken for the end-of-stream value -1.
        return buffer[bufferPos++] & 0xff;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        int count;

        // At most one refill happens per call, so a read returns fewer than len bytes whenever the
        // buffer holds less; callers must loop to get a full read.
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
