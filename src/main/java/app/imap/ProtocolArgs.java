package app.imap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.reflect.Fields;

import com.sun.mail.iap.Protocol;
import com.sun.mail.iap.ProtocolException;
import com.sun.mail.iap.Response;
import com.sun.mail.imap.protocol.IMAPProtocol;
import com.sun.mail.imap.protocol.IMAPResponse;
import com.sun.mail.util.ASCIIUtility;

/**
 * ProtocolArgs represents a sequence of IMAP protocol arguments. Each argument has a type. Some
 * argument types are sent to the server with unique formatting, such as AtomString, LiteralBytes,
 * and ProtocolArgs.
 */
public final class ProtocolArgs {
    
    /**
     * writeArgs handles AtomString, LiteralBytes, Number, NullableBytes, byte[],
     * ByteArrayOutputStream, ContentWriter and nested ProtocolArgs; any other type gets only its
     * separating space.
     */
    public ArrayList args = new ArrayList<>(1);
    
    public void addNString(String string) {
        // null becomes NIL; any other string, empty included, is quoted unless it needs a literal.
        if (string == null) {
            args.add(new NullableBytes(null));
        } else {
            args.add(new NullableBytes(ASCIIUtility.getBytes(string)));
        }
    }
    
    public void addString(String string) {
        // Unlike addNString, these bytes may go unquoted when nothing in them requires quotes.
        args.add(new LiteralBytes(ASCIIUtility.getBytes(string)));
    }
    
    public void writeArgs(Protocol iw)
        throws ImapResponseException, IOException, ProtocolException {
        // A null list counts as empty and writes nothing.
        int count = (args != null) ? args.size() : 0;
        DataOutputStream out = Fields.get(iw, "output");

        for (int i = 0 ; i < count ; i++) {
            // Exactly one space between arguments, none before the first or after the last.
            if (i > 0) { out.write(' '); }

            Object arg = args.get(i);
            if (arg instanceof AtomString) {
                // Atoms are directly written to the protocol stream.
                out.writeBytes(((AtomString) arg).value);

            } else if (arg instanceof LiteralBytes) {
                // Sent as-is or quoted where possible; if that is not possible or the data is
                // longer than 1024 bytes, sent as a {<length>} <data> literal.

                byte[] data = ((LiteralBytes) arg).bytes;
                writeString(data, iw, /*forceQuoteCompatible*/false);

            } else if (arg instanceof Number) {
                // Numbers are directly written to the protocol stream as digits.
                out.writeBytes(((Number) arg).toString());

            } else if (arg instanceof NullableBytes) {
                // NullableBytes map null to NIL. If nonnull,
                // these are sent quoted where possible.
                byte[] data = ((NullableBytes) arg).bytes;
                if (data == null) {
                    out.writeBytes("NIL");
                } else {
                    writeString(data, iw, /*forceQuoteCompatible*/true);
                }

            } else if (arg instanceof byte[]) {
                // Send data unencoded as a {<length>} <data> literal.
                byte[] data = (byte[])arg;
                startLiteral(iw, data.length).write(data);

            } else if (arg instanceof ByteArrayOutputStream) {
                // Send data unencoded as a {<length>} <data> literal.
                ByteArrayOutputStream stream = (ByteArrayOutputStream)arg;
                // The size is taken before writing, so the {n} prefix matches the bytes that
                // follow.
                stream.writeTo(startLiteral(iw, stream.size()));

            } else if (arg instanceof ContentWriter) {
                ContentWriter writer = (ContentWriter)arg;
                // Stream data to IMAP as a literal
                startLiteral(iw, writer.size());
                writer.writeTo();

            } else if (arg instanceof ProtocolArgs) {
                // ProtocolArgs are parenthetical lists: ("arg0" {5} 01234)
                out.write('(');
                ((ProtocolArgs) arg).writeArgs(iw);
                out.write(')');
            }
        }
    }

    /**
     * Writes a string of bytes to the IMAP protocol, either as-is, quoted or as a literal.
     */
    public static void writeString(byte[] data, Protocol iw, boolean forceQuoteCompatible)
        throws ImapResponseException, IOException, ProtocolException {
        DataOutputStream out = Fields.get(iw, "output");
        int length = data.length;

        final byte NULL = 0x0;
        final byte CR = 0x0d;
        final byte LF = 0x0a;

        // 1024 bytes may still be quoted; 1025 always forces a literal.
        boolean forceLiteral = length > 1024; // max length for quoted strings
        // Empty data must be quoted, since writing 0 bytes as-is would put nothing on the wire; it
        // becomes "".
        boolean forceQuote = forceQuoteCompatible || (length == 0);
        boolean needsEscape = false;

        if (!forceLiteral) {
            // Test the bytes for any sequences which are not valid inside a
            // quoted-string
            boolean utf8 = ((IMAPProtocol) iw).supportsUtf8();
            // Stops at the first byte that forces a literal, as later bytes no longer matter.
            for (int i = 0; i < length; i++) {
                byte b = data[i];
                if (b == NULL || b == CR || b == LF) {
                    // NUL, CR, and LF are never valid in a quoted-string
                    forceLiteral = true;
                    break;
                } else if (!utf8 && (b & 0xff) > 127) {
                    // without UTF8, we must send multibyte characters as literals
                    forceLiteral = true;
                    break;
                } else {
                    if (b == '*' || b == '%' || b == '(' || b == ')' || b == '{'
                            || b == '"' || b == '\\' || (b & 0xff) <= 32 || (b & 0xff) > 127) {
                        // #forceQuote helps to quote strings which can otherwise
                        // be sent as-is, for example, strings containing spaces,
                        // asterisks, percent signs, typical literal start '{'
                        // chars, and so forth.
                        forceQuote = true;
                    }
                    if (b == '"' || b == '\\') {
                        // In a quoted string, '\' and '"' must be escaped.
                        needsEscape = true;
                    }
                }
            }
        }

        // An unquoted "NIL" (any case) would be read as NIL, so quote it.
        if (!forceQuote && data.length == 3) {
            byte b0 = data[0];
            byte b1 = data[1];
            byte b2 = data[2];
            if ((b0 == 'N' || b0 == 'n') && (b1 == 'I' || b1 == 'i') &&
                    (b2 == 'L' || b2 == 'l')) {
                forceQuote = true;
            }
        }

        // A literal sends the raw bytes with no quoting or escaping.
        if (forceLiteral) {
            // Write as a literal with a {<length>} prefix
            startLiteral(iw, data.length).write(data);
        } else {
            if (forceQuote) {
                out.write('"');
            }
            // Escaping only happens inside quotes, because any byte that sets needsEscape also
            // sets forceQuote; e.g. a"b is written as "a\"b".
            if (needsEscape) {
                // Write carefully with escaped quoting chars
                for (int i = 0; i < length; i++) {
                    byte b = data[i];
                    if (b == '"' || b == '\\') {
                        out.write('\\');
                    }
                    out.write(b);
                }
            } else {
                // Write out data as is.
                out.write(data);
            }
            if (forceQuote) {
                out.write('"');
            }
        }
    }

    /**
     * Returns the output stream right after the prefix and any server go-ahead; the caller then
     * writes exactly length bytes.
     */
    public static DataOutputStream startLiteral(Protocol obj, int length) 
        throws ImapResponseException, IOException, ProtocolException {
        DataOutputStream out = Fields.get(obj, "output");
        IMAPProtocol iw = (IMAPProtocol) obj;

        // Perform standard literal form {<size>} (possibly including the + below)
        final boolean isLiteralAllowed = iw.hasCapability("LITERAL+");
        out.write('{');
        out.writeBytes(Integer.toString(length));
        if (isLiteralAllowed) {
            out.writeBytes("+}\r\n");
        } else {
            out.writeBytes("}\r\n");
        }
        // Flushed before waiting, or the server never sees the prefix it has to answer.
        out.flush();

        if (!isLiteralAllowed) {
            // Wait for the server to allow the literal to begin
            for (;;) {
                // Untagged responses are skipped; a tagged one ends the command and is thrown as
                // ImapResponseException.
                Response response = obj.readResponse();
                if (response.isContinuation()) {
                    break; // we good to receive the data
                } else if (response.isTagged()) {
                    throw new ImapResponseException((IMAPResponse) response);
                }
            }
        }

        return out;
    }
}
