/*
 * Serves Java language-server requests: it keeps the text of open .java documents keyed by URI,
 * recompiles a document after each open or accepted change, publishes its diagnostics to the
 * client, and answers completion requests. Completion parses the current text with javac's parser,
 * finds the expression at the cursor and asks each registered completer in turn, capping results
 * at 100. Incremental edits are spliced into the cached text, and an edit is accepted only if the
 * document is uncached or the edit carries a newer version. The bootstrap jar named in
 * configuration is loaded once into a static class registry and also becomes the class path for
 * diagnostic compiles.
 */
package app.talsavik;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import autocomplete.AutoCompleter;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import cache.PackageCache;

import app.classindex.ClassRegistry;
import app.classindex.RootRegistry;
import app.classindex.ProtoClassParser;
import app.classindex.UriSource;

import com.pelvimex.java_lsp.lsp.CompletionItem;
import com.pelvimex.java_lsp.lsp.CompletionList;
import com.pelvimex.java_lsp.lsp.Diagnostic;
import com.pelvimex.java_lsp.lsp.DidChangeConfigurationParams;
import com.pelvimex.java_lsp.lsp.DidChangeTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidChangeWorkspaceFoldersParams;
import com.pelvimex.java_lsp.lsp.DidCloseTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidOpenTextDocumentParams;
import com.pelvimex.java_lsp.lsp.DidSaveTextDocumentParams;
import com.pelvimex.java_lsp.lsp.InitializeParams;
import com.pelvimex.java_lsp.lsp.InitializeResult;
import com.pelvimex.java_lsp.lsp.Position;
import com.pelvimex.java_lsp.lsp.PublishDiagnosticsParams;
import com.pelvimex.java_lsp.lsp.Range;
import com.pelvimex.java_lsp.lsp.TextDocumentContentChangeEvent;
import com.pelvimex.java_lsp.lsp.TextDocumentItem;
import com.pelvimex.java_lsp.lsp.TextDocumentPositionParams;
import com.pelvimex.java_lsp.lsp.TextEdit;
import com.pelvimex.java_lsp.lsp.VersionedTextDocumentIdentifier;

import compilation.CompileTask;

import app.config.Logger;

import dalvik.system.DexClassLoader;

import expression.CompleteExpression;
import expression.ExpressionChain;
import expression.ResolverRegistry;

import util.FileUtils;

import app.completion3.ClassItem;
import app.completion3.PackageItem;
import app.completion3.TypeItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import observer.AppConfig;

import lsp.range.TokenRangeProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.tools.JavaFileObject;

public final class JavaLanguageServer extends LanguageServerBase {
    public final ImageSelectAdapter client;
    /**
     * Maps each open document's URI to its CachedDocument; entries appear on open or change and go
     * on close, and contents2 falls back to disk for URIs not present.
     */
    public final HashMap documents;
    public final ClassRegistry classReader;
    public final ResolverRegistry completionEngine;

    public JavaLanguageServer(ImageSelectAdapter imageSelectAdapter) {
        Intrinsics.checkNotNullParameter(imageSelectAdapter, "client");
        this.client = imageSelectAdapter;
        new HashSet();
        new HashSet();
        this.documents = new HashMap();
        this.classReader = new ClassRegistry();
        this.completionEngine = new ResolverRegistry(this.classReader);
    }

    public static boolean isJavaFile(URI uri) {
        if (Intrinsics.areEqual(uri.getScheme(), "file")) {
            String path = uri.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "uri.path");
            if (path.endsWith(".java")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Optional<CompletionList> completion2(TextDocumentPositionParams textDocumentPositionParams) {
        Intrinsics.checkNotNullParameter(textDocumentPositionParams, "params");
        Logger.d("JavaLanguageServer", Intrinsics.stringPlus("completion() called with: params = ", textDocumentPositionParams));
        URI uri = textDocumentPositionParams.textDocument.uri;
        Intrinsics.checkNotNullExpressionValue(uri, "params.textDocument.uri");
        // Non-Java URIs get an empty Optional rather than an empty completion list.
        if (!isJavaFile(uri)) {
            Optional<CompletionList> empty = Optional.empty();
            Intrinsics.checkNotNullExpressionValue(empty, "empty()");
            return empty;
        }
        // Uses the cached text when the document is open, otherwise the file on disk, or empty
        // text if reading fails.
        String str2 = contents2(uri).content;
        Intrinsics.checkNotNullExpressionValue(str2, "contents(uri).content");
        Position position = textDocumentPositionParams.position;
        // LSP positions are a zero-based line and character; they are converted to a javac offset
        // further down.
        int i = position.line;
        int i2 = position.character;
        ResolverRegistry resolverRegistry = this.completionEngine;
        resolverRegistry.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ArrayList arrayList = new ArrayList();
        String str = "";
        boolean z2 = false;
        try {
            // Parsing reuses the engine's evaluator, so its javac context and parser factory are
            // shared across requests.
            ProtoClassParser sourceParser = resolverRegistry.evaluator;
            sourceParser.getClass();
            System.currentTimeMillis();
            // The unit is tied to the fixed URI source, and javac's log is pointed at it so parse
            // messages are reported against this text.
            UriSource source = new UriSource(URI.create("source"), JavaFileObject.Kind.SOURCE, str2);
            com.sun.tools.javac.util.Log.instance(sourceParser.context).useSource(source);
            JCTree.JCCompilationUnit compilationUnit = sourceParser.parserFactory.newParser(str2, true, true, true).parseCompilationUnit();
            compilationUnit.sourcefile = source;
            int cursor = compilationUnit.lineMap.getPosition(i + 1, i2 + 1);
            // Types declared in the file being edited are registered in the completion context
            // before completing, so completers can see them; this runs on every request.
            ArrayList types = resolverRegistry.evaluator.extractTypes(compilationUnit);
            ClassRegistry context = resolverRegistry.context;
            context.getClass();
            if (!types.isEmpty()) {
                for (TypeItem typeItem : (ArrayList<TypeItem>) types) {
                    context.register(typeItem);
                }
            }
            // When no expression is found at the cursor, nothing is suggested and the prefix stays
            // empty.
            ExpressionChain completeExpression = new CompleteExpression(compilationUnit, cursor).findCompleteExpression();
            if (completeExpression != null) {
                JCTree.JCExpression expression = completeExpression.root;
                expression.getClass();
                // The prefix is the source text from the expression's start to the cursor, for
                // example foo.ba when the cursor sits just after ba in foo.bar.
                str = str2.substring(TreeInfo.getStartPos(expression), cursor);
                // Every handler is tried in order, whatever its handled flag says; each writes
                // into its own fresh list, so a handler that throws midway adds nothing.
                Iterator<AutoCompleter> it = resolverRegistry.handlers.iterator();
                while (it.hasNext()) {
                    AutoCompleter autoCompleter = it.next();
                    ArrayList arrayList2 = new ArrayList();
                    try {
                        autoCompleter.prepare2(compilationUnit, cursor);
                        boolean handled = autoCompleter.complete(compilationUnit, completeExpression, str, arrayList2);
                        Logger.d("JavaAutoComplete", "process() called with: autoCompleter = [" + autoCompleter + "], handled = [" + handled + "], statement = [" + str + "], result = [" + arrayList + "]");
                        // Results are merged only while the running total stays at or under 100;
                        // for example 80 collected plus 30 new is 110, so the overflow path below
                        // takes 20 and stops the loop.
                        if (arrayList.size() + arrayList2.size() <= 100) {
                            arrayList.addAll(arrayList2);
                            continue;
                        }
                    } catch (Throwable th) {
                        // A throwing handler is logged and skipped, and the next one still runs.
                        Logger.e(th);
                        continue;
                    }
                    // more than 100 suggestions: keep the first 100 and mark the list incomplete
                    try {
                        arrayList.addAll(arrayList2.subList(0, 100 - arrayList.size()));
                        z2 = true;
                        break;
                    } catch (Throwable th) {
                        // If the copy fails, the list is still flagged incomplete but the loop
                        // goes on to the next handler.
                        z2 = true;
                        Logger.e(th);
                    }
                }
            }
        } catch (Exception e) {
            // A parse or lookup failure is logged, and whatever suggestions were collected before
            // it are still returned.
            Logger.e(e);
        }
        m_2.debug("JavaAutoComplete", new StringBuilder("getSuggestions: time = ").append(SystemClock.elapsedRealtime() - elapsedRealtime).toString());
        Intrinsics.checkNotNullParameter(str, "triggerWords");
        ArrayList<CompletionItem> arrayList3 = new ArrayList<>();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            // Each suggestion becomes an LSP item whose edit replaces the range computed from the
            // cursor and prefix with the suggestion's text.
            TokenRangeProvider tokenRangeProvider = (TokenRangeProvider) it2.next();
            CompletionItem completionItem = new CompletionItem();
            // A random id keeps each item's data payload distinct.
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", uuid);
            String b = tokenRangeProvider.getText();
            completionItem.data = jsonObject;
            completionItem.kind = tokenRangeProvider.getLine();
            completionItem.textEdit = new TextEdit(tokenRangeProvider.tokenRange(i, i2, str), b);
            completionItem.label = tokenRangeProvider.getLabel();
            completionItem.detail = tokenRangeProvider.getSource();
            // Class suggestions replace the id payload with their package and class name, using
            // JSON null for absent values, so these items carry no id.
            if (tokenRangeProvider instanceof ClassItem) {
                JsonObject jsonObject2 = new JsonObject();
                String o = ((ClassItem) tokenRangeProvider).getPackageName();
                jsonObject2.add("packageName", o == null ? JsonNull.INSTANCE : new JsonPrimitive(o));
                jsonObject2.add("className", b == null ? JsonNull.INSTANCE : new JsonPrimitive(b));
                completionItem.data = jsonObject2;
            }
            arrayList3.add(completionItem);
        }
        // The incomplete flag is set only on the 100-item cap path above.
        Optional<CompletionList> of = Optional.of(new CompletionList(z2, arrayList3));
        Intrinsics.checkNotNullExpressionValue(of, "of(CompletionList(comple\u2026lt.isIncomplete, result))");
        return of;
    }

    @Override
    public final void didChangeConfiguration2(DidChangeConfigurationParams didChangeConfigurationParams) {
        com.google.gson.JsonElement jsonElement;
        Intrinsics.checkNotNullParameter(didChangeConfigurationParams, "params");
        Logger.d("JavaLanguageServer", Intrinsics.stringPlus("didChangeConfiguration() called with: params = ", didChangeConfigurationParams));
        com.google.gson.JsonElement jsonElement2 = didChangeConfigurationParams.settings;
        String str = "";
        // Reads settings.bootstrap_jar_path; absent settings or an absent key leave the path
        // empty, and settings that are not a JSON object make getAsJsonObject throw.
        if (jsonElement2 != null && (jsonElement = jsonElement2.getAsJsonObject().get("bootstrap_jar_path")) != null) {
            String asString = jsonElement.getAsString();
            if (asString != null) {
                str = asString;
            }
        }
        // An empty path changes nothing, so earlier configuration stays in effect.
        if ((str.length() == 0 ? 1 : 0) != 0) {
            return;
        }
        ResolverRegistry resolverRegistry = this.completionEngine;
        resolverRegistry.getClass();
        if (FileUtils.isFilePath(str)) {
            ClassRegistry classRegistry = RootRegistry.DEFAULT;
            File file = new File(str);
            classRegistry.getClass();
            // cacheDir is static and publishDiagnostics2 reads it as the compile class path, so it
            // is updated for every path that passes isFilePath, even after classes were loaded.
            RootRegistry.cacheDir = file;
            Logger.d("BootstrapClassManager", "loadBootstrapClasses() called, loadedBootstrapClasses = [" + RootRegistry.initialized + "], mBootClasspath=[" + RootRegistry.cacheDir + ']');
            File file2 = RootRegistry.cacheDir;
            // Classes are loaded at most once while the static flag is set; a later, different jar
            // path updates cacheDir but does not reload.
            if (FileUtils.isFile(file2) && !RootRegistry.initialized) {
                ArrayList arrayList = new ArrayList();
                File file3 = RootRegistry.cacheDir;
                if (file3 != null) {
                    ArrayList arrayList2 = new ArrayList();
                    int i = 0;
                    int i2 = 0;
                    try {
                        // The jar is opened twice: through a dex class loader (jar's parent
                        // directory as its second argument, system loader as parent) to get Class
                        // objects, and as a JarFile to list entry names.
                        ClassLoader dexClassLoader = new DexClassLoader(file3.getPath(), file3.getParent(), null, ClassLoader.getSystemClassLoader());
                        try (JarFile jarFile = new JarFile(file3)) {
                        for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements(); ) {
                            try {
                                JarEntry nextElement = entries.nextElement();
                                if (!nextElement.isDirectory() && nextElement.getName().endsWith(".class")) {
                                    // Entry names become binary class names by dropping the
                                    // six-character .class suffix and turning slashes into dots,
                                    // for example a/b/C.class becomes a.b.C.
                                    String replace = nextElement.getName().substring(0, nextElement.getName().length() - 6).replace('/', '.');
                                    // Any name beginning with android is skipped, which also
                                    // covers androidx packages.
                                    if (!replace.startsWith("android")) {
                                        arrayList2.add(dexClassLoader.loadClass(replace));
                                        i2++;
                                    }
                                }
                            } catch (Throwable unused) {
                                // Classes that fail to load are counted and skipped rather than
                                // ending the scan.
                                i++;
                            }
                        }
                        }
                    } catch (IOException e2) {
                        // An unreadable jar is logged, and the list keeps whatever was loaded
                        // before the failure.
                        Logger.e(e2);
                    }
                    Logger.d("JavaUtil", "getAllClassesFromJar() called with: android = [false], path = [" + file3 + "], load succeed class size = [" + i2 + "], load failed class size = [" + i + "]");
                    arrayList.addAll(arrayList2);
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    classRegistry.createInfo((Class) it.next());
                }
                // The flag is set even when nothing loaded, so a jar that failed is not retried.
                RootRegistry.initialized = true;
            }
            // Every type name in the completion context is added to the package tree; this runs
            // whenever the path is a file path, not only after a fresh load.
            PackageCache packageCache = resolverRegistry.cache;
            ClassRegistry classRegistry2 = resolverRegistry.context;
            packageCache.getClass();
            Log.d("AutoCompletePackage", "init() called with: classReader = [" + classRegistry2 + "]");
            Iterator it2 = classRegistry2.classes.iterator();
            while (it2.hasNext()) {
                ((PackageItem) packageCache.root).addPath(((TypeItem) it2.next()).getName());
            }
        }
    }

    @Override
    public final void didChangeTextDocument2(DidChangeTextDocumentParams didChangeTextDocumentParams) {
        String str;
        Intrinsics.checkNotNullParameter(didChangeTextDocumentParams, "params");
        Logger.d("JavaLanguageServer", Intrinsics.stringPlus("didChangeTextDocument() called with: params = ", didChangeTextDocumentParams));
        VersionedTextDocumentIdentifier versionedTextDocumentIdentifier = didChangeTextDocumentParams.textDocument;
        Intrinsics.checkNotNullExpressionValue(versionedTextDocumentIdentifier, "params.textDocument");
        VersionedTextDocumentIdentifier versionedTextDocumentIdentifier2 = versionedTextDocumentIdentifier;
        URI uri = versionedTextDocumentIdentifier2.uri;
        Intrinsics.checkNotNullExpressionValue(uri, "document.uri");
        URI uri2 = uri;
        if (isJavaFile(uri2)) {
            CachedDocument cachedDocument = (CachedDocument) this.documents.get(uri2);
            // A change applies only to an uncached document or one whose incoming version is
            // strictly greater; equal or older versions are logged and dropped.
            if (cachedDocument == null || versionedTextDocumentIdentifier2.version > cachedDocument.version) {
                // With no cached entry the edits apply to empty text; the file on disk is not read
                // here.
                if (cachedDocument == null || (str = cachedDocument.content) == null) {
                    str = "";
                }
                // Changes are applied in order, each to the result of the one before, as LSP
                // incremental sync requires.
                for (TextDocumentContentChangeEvent textDocumentContentChangeEvent : didChangeTextDocumentParams.contentChanges) {
                    Range range = textDocumentContentChangeEvent.range;
                    // A change without a range replaces the whole text.
                    if (range == null) {
                        str = textDocumentContentChangeEvent.text;
                        Intrinsics.checkNotNullExpressionValue(str, "change.text");
                    } else {
                        try {
                            // The new text is rebuilt by streaming: copy up to the range start,
                            // write the inserted text, skip the replaced text, then copy the rest.
                            BufferedReader bufferedReader = new BufferedReader(new StringReader(str));
                            StringWriter stringWriter = new StringWriter();
                            int i = 0;
                            Position position;
                            while (true) {
                                position = range.start;
                                // Copies whole lines, each with its newline, until the start line;
                                // only the newline character ends a line, so a carriage return is
                                // copied as ordinary text.
                                if (i >= position.line) {
                                    break;
                                }
                                int ch;
                                do {
                                    ch = bufferedReader.read();
                                    if (ch != -1) {
                                        stringWriter.write(ch);
                                    }
                                } while (ch != -1 && ch != '\n');
                                i++;
                            }
                            // Then copies start.character chars of the start line, counting Java
                            // chars, one per UTF-16 code unit.
                            int i2 = position.character;
                            int i3 = 0;
                            if (i2 > 0) {
                                do {
                                    i3++;
                                    stringWriter.write(bufferedReader.read());
                                } while (i3 < i2);
                            }
                            stringWriter.write(textDocumentContentChangeEvent.text);
                            // rangeLength decides how much old text is removed when present;
                            // otherwise the old text up to the range end is skipped.
                            if (textDocumentContentChangeEvent.rangeLength != null) {
                                bufferedReader.skip(textDocumentContentChangeEvent.rangeLength.intValue());
                            } else {
                                int line = position.line;
                                int column = i2;
                                while (line < range.end.line) {
                                    int c = bufferedReader.read();
                                    if (c == -1) {
                                        break;
                                    }
                                    column++;
                                    if (c == '\n') {
                                        line++;
                                        column = 0;
                                    }
                                }
                                // Math.max keeps the skip non-negative when the walk has already
                                // passed the end column.
                                bufferedReader.skip(Math.max(0, range.end.character - column));
                            }
                            while (true) {
                                int read = bufferedReader.read();
                                if (read == -1) {
                                    break;
                                }
                                stringWriter.write(read);
                            }
                            str = stringWriter.toString();
                            Intrinsics.checkNotNullExpressionValue(str, "writer.toString()");
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // The cache takes the edited text and new version before recompiling, so
                // publishDiagnostics2 compiles and reports this version.
                this.documents.put(uri2, new CachedDocument(str, versionedTextDocumentIdentifier2.version));
                publishDiagnostics2(uri2);
                return;
            }
            Logger.d("JavaLanguageServer", "Ignored change with version " + versionedTextDocumentIdentifier2.version + " <= " + cachedDocument.version);
        }
    }

    @Override
    public final void didChangeWorkspaceFolders2(DidChangeWorkspaceFoldersParams didChangeWorkspaceFoldersParams) {
        Intrinsics.checkNotNullParameter(didChangeWorkspaceFoldersParams, "params");
        Logger.d("JavaLanguageServer", Intrinsics.stringPlus("didChangeWorkspaceFolders() called with: params = ", didChangeWorkspaceFoldersParams));
    }

    /**
     * The cached document is removed, so a later open of the same uri caches the new text and is
     * republished.
     */
    @Override
    public final void didCloseTextDocument2(DidCloseTextDocumentParams didCloseTextDocumentParams) {
        Intrinsics.checkNotNullParameter(didCloseTextDocumentParams, "params");
        Logger.d("JavaLanguageServer", Intrinsics.stringPlus("didCloseTextDocument() called with: params = ", didCloseTextDocumentParams));
        // After removal, contents2 reads this URI from disk again, and diagnostics published for
        // it carry version -1.
        this.documents.remove(didCloseTextDocumentParams.textDocument.uri);
    }

    @Override
    public final void didOpenTextDocument2(DidOpenTextDocumentParams didOpenTextDocumentParams) {
        Intrinsics.checkNotNullParameter(didOpenTextDocumentParams, "params");
        Logger.d("JavaLanguageServer", Intrinsics.stringPlus("didOpenTextDocument() called with: params = ", didOpenTextDocumentParams));
        TextDocumentItem textDocumentItem = didOpenTextDocumentParams.textDocument;
        if (textDocumentItem == null) {
            Logger.w("JavaLanguageServer", "didOpenTextDocument() called with: illegal params!");
            return;
        }
        URI uri = textDocumentItem.uri;
        if (uri == null) {
            Logger.w("JavaLanguageServer", "didOpenTextDocument() called with: illegal params!");
            return;
        }
        // An open for a URI that is already cached is ignored, keeping the earlier text and
        // version and publishing nothing.
        if (isJavaFile(uri) && this.documents.get(uri) == null) {
            this.documents.put(uri, new CachedDocument(didOpenTextDocumentParams.textDocument.text, didOpenTextDocumentParams.textDocument.version));
            publishDiagnostics2(uri);
        }
    }

    @Override
    public final void didSaveTextDocument2(DidSaveTextDocumentParams didSaveTextDocumentParams) {
        Intrinsics.checkNotNullParameter(didSaveTextDocumentParams, "params");
        Logger.d("JavaLanguageServer", Intrinsics.stringPlus("didSaveTextDocument() called with: params = ", didSaveTextDocumentParams));
    }

    @Override
    public final InitializeResult initialize2(InitializeParams initializeParams) {
        Intrinsics.checkNotNullParameter(initializeParams, "params");
        if (Intrinsics.areEqual(initializeParams.rootUri.getScheme(), "file")) {
            String uri = initializeParams.rootUri.toString();
            Intrinsics.checkNotNullExpressionValue(uri, "params.rootUri.toString()");
            String substring = uri.substring(4);
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
            new File(substring);
        } else {
            Logger.w("JavaLanguageServer", "initialize() called, workspaceRoot is not file:// scheme uri");
        }
        JsonObject jsonObject = new JsonObject();
        Integer num = 2;
        // Sync kind 2 is LSP incremental sync, so clients send ranged edits that
        // didChangeTextDocument2 splices into the cached text.
        jsonObject.addProperty("textDocumentSync", num);
        Boolean bool = Boolean.TRUE;
        jsonObject.addProperty("hoverProvider", bool);
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("resolveProvider", bool);
        JsonArray jsonArray = new JsonArray();
        // Completion is triggered by a dot, and signature help by an opening parenthesis or a
        // comma.
        jsonArray.add(".");
        jsonObject2.add("triggerCharacters", jsonArray);
        jsonObject.add("completionProvider", jsonObject2);
        JsonObject jsonObject3 = new JsonObject();
        JsonArray jsonArray2 = new JsonArray();
        jsonArray2.add("(");
        jsonArray2.add(",");
        jsonObject3.add("triggerCharacters", jsonArray2);
        jsonObject.add("signatureHelpProvider", jsonObject3);
        jsonObject.addProperty("referencesProvider", bool);
        jsonObject.addProperty("definitionProvider", bool);
        jsonObject.addProperty("workspaceSymbolProvider", bool);
        jsonObject.addProperty("documentSymbolProvider", bool);
        jsonObject.addProperty("documentFormattingProvider", bool);
        JsonObject jsonObject4 = new JsonObject();
        jsonObject4.addProperty("resolveProvider", bool);
        jsonObject.add("codeLensProvider", jsonObject4);
        return new InitializeResult(jsonObject);
    }

    @Override
    public final void initialized2() {
        Logger.d("JavaLanguageServer", "initialized() called");
    }

    @Override
    public final void shutdown2() {
        Logger.d("JavaLanguageServer", "shutdown() called");
    }

    public final CachedDocument contents2(URI uri) {
        // Non-Java URIs get the shared empty document.
        if (!isJavaFile(uri)) {
            Logger.w("JavaLanguageServer", Intrinsics.stringPlus("Ignoring non-java file ", uri));
            return CachedDocument.EMPTY;
        }
        // Uncached files are read from disk as UTF-8 with version -1 and are not added to the
        // cache, so each call rereads the file.
        if (!this.documents.containsKey(uri)) {
            try {
                // the file read can throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                return new CachedDocument(new String(Files.readAllBytes(Paths.get(uri)), StandardCharsets.UTF_8), -1);
            } catch (IOException e) {
                Logger.e(e);
                // Read failures yield the empty document rather than an exception.
                return CachedDocument.EMPTY;
            }
        }
        Object obj = this.documents.get(uri);
        Intrinsics.checkNotNull(obj);
        return (CachedDocument) obj;
    }

    public final void publishDiagnostics2(URI uri) {
        // The source path handed to the compiler service is the file-system path of every cached
        // document.
        HashSet hashSet = new HashSet();
        Iterator it = this.documents.keySet().iterator();
        while (it.hasNext()) {
            hashSet.add(Paths.get((URI) it.next()).toString());
        }
        ClassRegistry classRegistry = this.classReader;
        classRegistry.getClass();
        ClassRegistry classRegistry2 = RootRegistry.DEFAULT;
        classRegistry2.getClass();
        // The class path is the bootstrap jar set in configuration, or a single empty string when
        // none has been set.
        File file = RootRegistry.cacheDir;
        String str = "";
        if (file != null) {
            String absolutePath = file.getAbsolutePath();
            if (absolutePath != null) {
                str = absolutePath;
            }
        }
        Set singleton = Collections.singleton(str);
        Intrinsics.checkNotNullExpressionValue(singleton, "java.util.Collections.singleton(element)");
        // A fresh compiler service per call gives each compile its own empty diagnostics list.
        JavaCompilerService javaCompilerService = new JavaCompilerService(hashSet, singleton);
        Collection singleton2 = Collections.singleton(uri);
        Intrinsics.checkNotNullExpressionValue(singleton2, "java.util.Collections.singleton(element)");
        Collection singleton3 = Collections.singleton(uri);
        Intrinsics.checkNotNullExpressionValue(singleton3, "java.util.Collections.singleton(element)");
        Logger.d("JavaCompilerService", Intrinsics.stringPlus("compileBatch() called with: uris = ", singleton3));
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : singleton3) {
            // Only this URI is compiled, from its cached text or, when it is not cached, its disk
            // contents.
            arrayList2.add(new UriSource((URI) obj, JavaFileObject.Kind.SOURCE, contents2((URI) obj).content));
        }
        ArrayList arrayList3 = new CompileTask(javaCompilerService, arrayList2).result.diagnostics;
        Iterable arrayList4 = new ArrayList(arrayList3);
        for (URI uri2 : (Collection<URI>) singleton2) {
            StringBuilder append = new StringBuilder().append("publishDiagnostics() called with: file = ").append(uri2).append(", content = ");
            CachedDocument cachedDocument = (CachedDocument) this.documents.get(uri2);
            Log.d("JavaLanguageServer", append.append((Object) (cachedDocument != null ? cachedDocument.content : null)).toString());
            ArrayList<Diagnostic> arrayList5 = new ArrayList<>();
            Iterator it3 = arrayList4.iterator();
            while (it3.hasNext()) {
                javax.tools.Diagnostic compilerDiagnostic = (javax.tools.Diagnostic) it3.next();
                // Diagnostics with no source file cannot be placed in a document and are only
                // logged.
                if (compilerDiagnostic.getSource() == null) {
                    Logger.w("JavaLanguageServer", Intrinsics.stringPlus("No source in warning ", compilerDiagnostic.getMessage(null)));
                } else {
                    Object source = compilerDiagnostic.getSource();
                    Intrinsics.checkNotNull(source);
                    // Both URIs are percent-decoded before comparing, so an encoded and a plain
                    // spelling of the same path match, for example %20 and a space.
                    String decodedUri = Uri.decode(((JavaFileObject) source).toUri().toString());
                    if (Intrinsics.areEqual(decodedUri, Uri.decode(uri2.toString()))) {
                        URI create = URI.create(decodedUri);
                        Intrinsics.checkNotNullExpressionValue(create, "create(decodedUri)");
                        String str2 = contents2(create).content;
                        Intrinsics.checkNotNullExpressionValue(str2, "content");
                        String str3 = str2;
                        // javac's character offsets are turned into line and character against the
                        // document's current text.
                        Position position = AppConfig.toPosition(str3, compilerDiagnostic.getStartPosition());
                        Position position2 = AppConfig.toPosition(str3, compilerDiagnostic.getEndPosition());
                        Diagnostic diagnostic = new Diagnostic();
                        javax.tools.Diagnostic.Kind kind = compilerDiagnostic.getKind();
                        Intrinsics.checkNotNullExpressionValue(kind, "j.kind");
                        int ordinal = kind.ordinal();
                        // first kind maps to severity 1, the next two to 2, all others to 3
                        int severity = 2;
                        if (ordinal == 0) {
                            severity = 1;
                        } else if (ordinal != 1 && ordinal != 2) {
                            severity = 3;
                        }
                        diagnostic.severity = severity;
                        diagnostic.range = new Range(position, position2);
                        diagnostic.code = compilerDiagnostic.getCode();
                        // getMessage(null) formats the message in the default locale.
                        diagnostic.message = compilerDiagnostic.getMessage(null);
                        arrayList5.add(diagnostic);
                    }
                }
            }
            ImageSelectAdapter imageSelectAdapter = this.client;
            CachedDocument cachedDocument2 = (CachedDocument) this.documents.get(uri2);
            // The version sent is the cached one, or -1 when the document is not cached.
            imageSelectAdapter.publishDiagnostics(new PublishDiagnosticsParams(uri2, arrayList5, cachedDocument2 != null ? cachedDocument2.version : -1));
        }
    }
}
