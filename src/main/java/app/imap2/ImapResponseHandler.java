/*
 * Tracks a folder's message count from IMAP responses passed one at a time to handleResponse.
 * Completion markers are ignored. Tagged responses are scanned for a HIGHESTMODSEQ response code
 * and then rewound. Other responses whose type has both low bits set are matched by keyword.
 * EXISTS and EXPUNGE numbers are compared with knownMessageCount. VANISHED parses its UID set into
 * UidRange values, checks them against the count, lowers knownMessageCount by the number of UIDs,
 * and expands the ranges into a flat UID array.
 */
package app.imap2;

import app.imap.Response;
import app.imap.ResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import mail.MailFolder;
import mail.MailMessage;

import protocol.ImapFetchResponse;
import protocol.ImapResponse;
import protocol.UidRange;

public final class ImapResponseHandler extends MailFolder implements ResponseHandler {

    /**
     * Number of messages the handler believes the folder holds; a larger EXISTS number and a valid
     * VANISHED set both act on it.
     */
    public int knownMessageCount;

    @Override
    public void handleResponse(Response response) {
        if (!(response.isTagged() || response.isContinuation() || response.isUntagged() || response.isDone())) {
            throw null;
        }
        if (response.isDone()) {
            return;
        }

        if (response.isTagged()) {
            // Check for HIGHESTMODSEQ response code
            response.skipSpaces();
            if (response.peekChar() == '[') {
                String responseCode = response.readAtom();
                if (responseCode.equalsIgnoreCase("HIGHESTMODSEQ")) {
                    response.readNumber();
                }
            }
            // Restores the read position so the tagged response can be parsed again from its
            // start.
            response.index = response.startIndex;
            return;
        }

        boolean ir = (response.type & 3) == 3;

        if (!ir) {
            return;
        }

        if (!(response instanceof ImapResponse)) {
            response.toString();
            throw null;
        }

        ImapResponse r = (ImapResponse) response;
        if (r.isKeyword("EXISTS")) {
            int msgCount = r.number;
            if (msgCount > knownMessageCount) {
                MailMessage[] messages = new MailMessage[msgCount - knownMessageCount];
                throw null;
            }
        } else if (r.isKeyword("EXPUNGE")) {
            int msgNum = r.number;

            if (msgNum <= knownMessageCount) {
                throw null;
            }
        } else if (r.isKeyword("VANISHED")) {
            // Only when readList(true) returns null does the code go on to read the UID set as an
            // atom.
            if (r.readList(true) == null) {
                String qresyncUids = r.readAtom();
                UidRange[] uidRanges = null;
                if (qresyncUids != null) {
                    List<UidRange> uidNums = new ArrayList<>();
                    // Delimiters are returned as tokens, so each comma closes a range and each
                    // colon is skipped. For example, 3:5,9 gives ranges 3-5 and 9-9, and 7:2
                    // becomes 2-7.
                    StringTokenizer qresyncTokens = new StringTokenizer(qresyncUids, ",:", true);
                    // After each comma, continue loop restarts the outer loop with a fresh null
                    // range.
                    loop: while (true) {
                        UidRange uidRange = null;
                        try {
                            while (qresyncTokens.hasMoreTokens()) {
                                String nextToken = qresyncTokens.nextToken();
                                if (nextToken.equals(",")) {
                                    if (uidRange != null) uidNums.add(uidRange);
                                    continue loop;
                                }
                                if (nextToken.equals(":")) {
                                    continue;
                                }

                                long value = Long.parseLong(nextToken);
                                if (uidRange != null) {
                                    if (value < uidRange.start) {
                                        uidRange.end = uidRange.start;
                                        uidRange.start = value;
                                    } else {
                                        uidRange.end = value;
                                    }
                                } else {
                                    uidRange = new UidRange(value, value);
                                }
                            }
                        } catch (NumberFormatException ignored) {}

                        if (uidRange != null) uidNums.add(uidRange);
                        uidRanges = uidNums.toArray(new UidRange[uidNums.size()]);
                        break;
                    }
                }

                // Every range covers end - start + 1 uids.
                long previousCount = knownMessageCount;
                long removedCount = 0L;
                if (uidRanges != null) {
                    for (UidRange range : uidRanges) {
                        long rangeCount = range.end - range.start + 1L;
                        // A range that starts below 1, is empty, or is larger than the messages
                        // still counted rejects the whole response and leaves knownMessageCount
                        // unchanged. For example, a count of 10 with ranges 3-5 and 9 removes 4,
                        // leaving 6.
                        if (range.start < 1L || rangeCount < 1L || rangeCount > previousCount - removedCount) {
                            return;
                        }
                        removedCount += rangeCount;
                    }
                }
                knownMessageCount = (int) (previousCount - removedCount);

                // With no UID set the array stays empty, so the loops below do nothing.
                long[] uids = new long[0];
                if (uidRanges != null) {
                    long total = 0L;
                    for (UidRange range : uidRanges) {
                        total += range.end - range.start + 1L;
                    }
                    // The checks above keep total no larger than previousCount, which started as
                    // an int, so the cast cannot overflow.
                    uids = new long[(int) total];
                    int pos = 0;
                    for (UidRange range : uidRanges) {
                        for (long uid = range.start; uid <= range.end; uid++) {
                            uids[pos] = uid;
                            pos++;
                        }
                    }
                }

                int length = uids.length;
                ImapFolder[] messages = new ImapFolder[length];
                if (uids.length > 0) {
                    new ImapFolder(this);
                    throw null;
                }
                for (int i = 0; i < length; i++) {
                    if (messages[i].number > 0) {
                        throw null;
                    }
                }
            }
        } else if (r.isKeyword("FETCH")) {
            ImapFetchResponse fetch = (ImapFetchResponse) r;
            throw null;
        } else {
            r.isKeyword("RECENT");
        }
    }

    @Override
    public synchronized boolean isOpen() {
        throw null;
    }

    @Override
    public synchronized void setOpen(boolean open) {
        throw null;
    }

    @Override
    public final void onClosed() {
    }
}
