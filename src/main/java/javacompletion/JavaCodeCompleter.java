package javacompletion;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.pelvimex.lspclient.bean.CompletionItem;

import base.BasicApplication;

import dalvik.system.DexClassLoader;

import util.CollectionUtils;
import util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import app.completion2.BasicCodeCompleter;
import app.completion2.BasicCompleteItem;
import app.completion2.CompleteItem;

import app.editor3.EditorAccess;

import editor.completion.LspCompleteItem;

import app.autocomplete.core.AutoCompleteManager;
import app.autocomplete.core.CompleteExpressionFinder;
import app.autocomplete.core.ExpressionPath;

import app.autocomplete.providers.AutoCompleter;

import app.config.Logger;

import sourcefile.CodeFile;

import syntax.ExprUtils;
import syntax.TreeNode;

import javaclass.BootstrapClassManager;
import javaclass.ClassCache;
import javaclass.ClassInfo;
import javaclass.SourceFileObject;
import javaclass.SourceParser;

import diagnostic.DiagnosticLog;

import javacompiler.task.CompilerManager;

/**
 * Builds Java suggestions by reparsing the whole editor text on every request.
 */
public final class JavaCodeCompleter extends BasicCodeCompleter {

    public AutoCompleteManager analyzer;

    @Override
    public final CompleteItem createCompletionItem(String wordPrefix, CompletionItem completionItem) {
        BasicCompleteItem item = new LspCompleteItem(completionItem);
        item.typedWord = wordPrefix;
        return item;
    }

    @Override
    public final List getExtraWords(EditorAccess ct) {
        // analyzer is only set by onConfigure on API 26 and above, so there are no suggestions
        // otherwise.
        if (analyzer == null) {
            return Collections.emptyList();
        }
        int line = ct.getCurrentSelectLine();
        int column = ct.getOffsetFromCurrentLineStart();
        AutoCompleteManager manager = analyzer;
        String text = ct.getTextString();
        long startTime = SystemClock.elapsedRealtime();
        ArrayList result = new ArrayList<>();
        try {
            SourceParser parser = manager.parser;
            System.currentTimeMillis();
            SourceFileObject sourceFile = new SourceFileObject(URI.create("source"), CodeFile.Kind.SOURCE, text);
            DiagnosticLog.instance(parser.context).useSource(sourceFile);
            TreeNode.CompilationUnit unit = parser.parserFactory.newParser(text, true, true, true).parseCompilationUnit();
            unit.sourceFile = sourceFile;
            // the line map counts lines and columns from 1
            int cursor = unit.lineMap.getPosition(line + 1, column + 1);
            // Classes declared in the edited text are cached so their members can be completed
            // before the file is saved.
            ArrayList classes = manager.parser.collectClasses(unit);
            ClassCache classCache = manager.classCache;
            if (!CollectionUtils.isEmpty(classes)) {
                for (ClassInfo classInfo : (ArrayList<ClassInfo>) classes) {
                    classCache.putClassInfo(classInfo);
                }
            }
            CompleteExpressionFinder finder = new CompleteExpressionFinder(unit, cursor);
            ExpressionPath path = null;
            Iterator<TreeNode> iterator = unit.getTypeDecls().iterator();
            while (iterator.hasNext()) {
                TreeNode node = iterator.next();
                // Only the first top-level class that contains the cursor and yields an expression
                // is used.
                if (finder.isInRange(node) && node instanceof TreeNode.ClassDecl) {
                    path = finder.findExpression((TreeNode.ClassDecl) node);
                }
                if (path != null) {
                    break;
                }
            }
            if (path != null) {
                TreeNode.Expression expression = path.expression;
                // Text from the start of the expression up to the cursor. For example, an
                // expression starting at 120 with the cursor at 126 gives six characters.
                String statement = text.substring(ExprUtils.getStartPosition(expression), cursor);
                // Completers run in order and all append to the same list. A failing completer is
                // logged and the rest still run.
                for (AutoCompleter completer : manager.completers) {
                    try {
                        completer.prepare(unit, cursor);
                        boolean handled = completer.process(unit, path, statement, result);
                        Logger.debug("JavaAutoComplete",
                                "process() called with: autoCompleter = [" + completer + "], handled = [" + handled
                                + "], statement = [" + statement + "], result = [" + result + "]");
                        // The check runs after a completer finishes, so the list can exceed 100 by
                        // whatever that completer added.
                        if (result.size() > 100) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Whatever was collected before the failure is still returned.
            Logger.logException(e);
        }
        Logger.info("JavaAutoComplete", "getSuggestions: time = " + (SystemClock.elapsedRealtime() - startTime));
        Logger.debug("JavaCodeCompleter", "getSuggestItemList() called, suggestItemList = " + result);
        return result;
    }

    @Override
    public final void onConfigure(BasicApplication application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (application != null) {
                File optimizeDexOutputDir = application.getDir("dex", Context.MODE_PRIVATE);
                ClassCache classCache = BootstrapClassManager.classCache;
                File bootstrapClassFile = CompilerManager.Holder.INSTANCE.javaApiJar;
                BootstrapClassManager.mBootClasspath = bootstrapClassFile;
                BootstrapClassManager.mOptimizeDexOutputDir = optimizeDexOutputDir;
                Logger.debug("BootstrapClassManager",
                        "loadBootstrapClasses() called, loadedBootstrapClasses = [" + BootstrapClassManager.loadedBootstrapClasses
                        + "], mBootClasspath=[" + BootstrapClassManager.mBootClasspath + "]");
                // The static flag makes the jar scan run once per process.
                if (FileUtils.exists(BootstrapClassManager.mBootClasspath) && !BootstrapClassManager.loadedBootstrapClasses) {
                    ArrayList bootstrapClasses = new ArrayList<>();
                    File jarPath = BootstrapClassManager.mBootClasspath;
                    File dexOutputDir = BootstrapClassManager.mOptimizeDexOutputDir;
                    ClassLoader loader = new DexClassLoader(jarPath.getPath(), dexOutputDir.getAbsolutePath(), null,
                            ClassLoader.getSystemClassLoader());
                    ArrayList jarClasses = new ArrayList<>();
                    try {
                        Enumeration<JarEntry> entries = new JarFile(jarPath).entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
                                // Strips the 6-character ".class" suffix, e.g.
                                // "java/util/Map$Entry.class" becomes "java.util.Map$Entry".
                                String className = entry.getName().substring(0, entry.getName().length() - 6).replace('/', '.');
                                try {
                                    // Any name starting with "android" is skipped, which also
                                    // covers "androidx".
                                    if (!className.startsWith("android")) {
                                        jarClasses.add(loader.loadClass(className));
                                    }
                                } catch (ClassNotFoundException ignored) {
                                    // classes that cannot be loaded are skipped
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("JavaUtil",
                            "getAllClassesFromJar() called with: android = [false], path = [" + jarPath + "], class size = "
                            + jarClasses.size());
                    bootstrapClasses.addAll(jarClasses);
                    for (Class clazz : (ArrayList<Class>) bootstrapClasses) {
                        classCache.putClass(clazz);
                    }
                    // Set even when reading the jar failed, so classes already loaded are kept and
                    // the scan is not retried.
                    BootstrapClassManager.loadedBootstrapClasses = true;
                }
            }
            // Created even when application is null or the jar is missing.
            analyzer = new AutoCompleteManager();
        }
    }

}
