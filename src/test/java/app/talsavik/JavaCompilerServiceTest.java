/*
 * Checks that the in-app JavaLanguageServer compiles an opened or edited file and publishes its
 * diagnostics through the sink given to its constructor. open writes the source to a temporary
 * file, sends a didOpen notification with version 3 and expects exactly one publication for that
 * URI and version during the call. The tests compare the published severity, javac code and
 * zero-based range for a type error, a clean file and a removal-deprecation warning. A ranged edit
 * with a newer version is republished, while a repeat of the same version publishes nothing.
 */
package app.talsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvimex.java_lsp.lsp.Diagnostic;
import com.pelvimex.java_lsp.lsp.DidChangeTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidOpenTextDocumentParams;
import com.pelvimex.java_lsp.lsp.Position;
import com.pelvimex.java_lsp.lsp.PublishDiagnosticsParams;
import com.pelvimex.java_lsp.lsp.Range;
import com.pelvimex.java_lsp.lsp.TextDocumentContentChangeEvent;
import com.pelvimex.java_lsp.lsp.TextDocumentItem;
import com.pelvimex.java_lsp.lsp.VersionedTextDocumentIdentifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Java diagnostics: the in-app language server compiles an opened file with JavaCompilerService
 * (javac in-process, reports through its diagnostic sinks) and publishes them to its client.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaCompilerServiceTest {

    /**
     * Gives each test its own files, deleted when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What the client received, in order. */
    private final List<PublishDiagnosticsParams> published = new ArrayList<>();
    /**
     * Every publication is appended here synchronously through published::add, so assertions can
     * follow the server call directly.
     */
    private final JavaLanguageServer server = new JavaLanguageServer(published::add);

    /** Saves the source and opens it, as the editor does; returns the one publication. */
    private PublishDiagnosticsParams open(String name, String text) throws IOException {
        // The file is written before the open notification.
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // the client's form of a path (LspClient: "file://" + path)
        URI uri = URI.create("file://" + file.getAbsolutePath());
        TextDocumentItem item = new TextDocumentItem();
        item.uri = uri;
        item.languageId = "java";
        // Any version works; 245 checks that the publication carries back the version it was
        // given.
        item.version = 3;
        item.text = text;
        DidOpenTextDocumentParams params = new DidOpenTextDocumentParams();
        params.textDocument = item;
        // Cleared first, so only this open's publication is counted.
        published.clear();
        server.didOpenTextDocument2(params);
        // Exactly one publication, made inside didOpenTextDocument2 itself.
        assertEquals(1, published.size());
        PublishDiagnosticsParams result = published.get(0);
        assertEquals(uri, result.uri);
        assertEquals(3, result.version);
        return result;
    }

    @Test
    public void typeErrorIsPublishedAtItsLineAndColumnAndCorrectSourceGivesNone() throws IOException {
        PublishDiagnosticsParams bad = open("Bad.java",
                "public class Bad {\n"
                        + "    void run() {\n"
                        + "        int count = \"three\";\n"
                        + "    }\n"
                        + "}\n");
        // One error only; the class and method around it compile cleanly.
        assertEquals(1, bad.diagnostics.size());
        Diagnostic error = bad.diagnostics.get(0);
        // Severity 1 is the protocol's Error.
        assertEquals(1, error.severity);
        // javac's key for incompatible types: a String literal assigned to an int.
        assertEquals("compiler.err.prob.found.req", error.code);
        assertEquals(2, error.range.start.line);
        assertEquals(20, error.range.start.character);
        // The end is exclusive: the seven characters of "three" with its quotes end at column 27.
        assertEquals(2, error.range.end.line);
        assertEquals(27, error.range.end.character);

        PublishDiagnosticsParams good = open("Good.java",
                "public class Good {\n"
                        + "    int run() {\n"
                        + "        return 3;\n"
                        + "    }\n"
                        + "}\n");
        // No diagnostics at all, not even warnings, for valid source.
        assertTrue(good.diagnostics.isEmpty());
    }

    /** A compiler warning is published with the protocol's warning severity, 2. */
    @Test
    public void warningIsPublishedWithWarningSeverity() throws IOException {
        PublishDiagnosticsParams old = open("Old.java",
                "public class Old {\n"
                        + "    Integer boxed() {\n"
                        + "        return new Integer(7);\n"
                        + "    }\n"
                        + "}\n");
        assertEquals(1, old.diagnostics.size());
        Diagnostic warning = old.diagnostics.get(0);
        // new Integer(int) is deprecated for removal, which javac reports as a warning by default.
        assertEquals("compiler.warn.has.been.deprecated.for.removal", warning.code);
        assertEquals(2, warning.severity);
        assertEquals(2, warning.range.start.line);
        // 8 spaces plus "return " is 15 characters, so the warning starts at "new".
        assertEquals(15, warning.range.start.character);
    }

    /** An accepted (newer) edit is compiled and republished; an edit with an old version is not. */
    @Test
    public void newerChangeIsRepublishedAndStaleChangeIgnored() throws IOException {
        String before = "class Edit {\n"
                + "    int run() {\n"
                + "        return 3;\n"
                + "    }\n"
                + "}\n";
        // Opened at version 3, which the next edit must exceed.
        URI uri = open("Edit.java", before).uri;
        // Turns an int return into a String return, the same incompatible-types error as before.
        String after = before.replace("return 3;", "return \"three\";");
        // the editor saves the file, then sends the edit: "3" at line 2, column 15 becomes "three"
        Files.write(new File(uri).toPath(), after.getBytes(StandardCharsets.UTF_8));
        published.clear();
        // Version 4 is above the open's 3, so the edit is accepted, compiled and published once.
        server.didChangeTextDocument2(change(uri, 4));
        assertEquals(1, published.size());
        assertEquals(4, published.get(0).version);
        assertEquals(1, published.get(0).diagnostics.size());
        Diagnostic error = published.get(0).diagnostics.get(0);
        assertEquals(1, error.severity);
        assertEquals(2, error.range.start.line);
        // Column 15 is where "3" stood and the String literal now starts.
        assertEquals(15, error.range.start.character);

        published.clear();
        // Version 4 again is not newer than the accepted 4, so nothing is compiled or published.
        server.didChangeTextDocument2(change(uri, 4));
        assertTrue(published.isEmpty());
    }

    private static DidChangeTextDocumentParams change(URI uri, int version) {
        TextDocumentContentChangeEvent edit = new TextDocumentContentChangeEvent();
        edit.range = new Range(new Position(2, 15), new Position(2, 16));
        // One character, matching the one-column range.
        edit.rangeLength = 1;
        edit.text = "\"three\"";
        DidChangeTextDocumentParams params = new DidChangeTextDocumentParams();
        params.textDocument = new VersionedTextDocumentIdentifier();
        params.textDocument.uri = uri;
        params.textDocument.version = version;
        params.contentChanges = Collections.singletonList(edit);
        return params;
    }
}
