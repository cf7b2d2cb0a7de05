/*
 * Provides Java code completion for the editor by parsing the whole buffer with javac's parser and
 * passing the expression under the cursor to a chain of completion providers. onConfigure has to
 * run first. On API 26 and above it loads the bundled Java API jar into RootRegistry.DEFAULT once
 * per process, and it creates the AutoCompleteManager. Until that happens, getExtraWords returns
 * an empty list. Once configured, getExtraWords registers the buffer's own types in the manager's
 * class pool, finds the expression path at the cursor, and gathers every provider's suggestions
 * into one list.
 */
package javacompletion;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.pelvimex.lspclient.bean.CompletionItem;

import app.core2.BasicApplication;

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

import editor.completion.LspCompletionItem;

import app.autocomplete.core.AutoCompleteManager;
import app.autocomplete.core.CompleteExpressionFinder;
import app.autocomplete.core.ExpressionPath;

import app.autocomplete.providers.CompletionBase;

import app.config.Logger;

import javax.tools.JavaFileObject;

import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.tree.JCTree;

import app.classindex.RootRegistry;
import app.classindex.ClassRegistry;
import app.completion3.TypeItem;
import app.classindex.UriSource;
import app.classindex.ProtoClassParser;


import javacompiler.task.JavaCompiler;

public final class JavaCodeCompleter extends BasicCodeCompleter {

    /**
     * Stays null until onConfigure runs on API 26 or above, so on older devices completion always
     * yields nothing.
     */
    public AutoCompleteManager analyzer;

    /**
     * Wraps a language-server item and records the prefix the user had typed when it was offered.
     */
    @Override
    public final CompleteItem createCompletionItem(String wordPrefix, CompletionItem completionItem) {
        BasicCompleteItem item = new LspCompletionItem(completionItem);
        item.typedPrefix = wordPrefix;
        return item;
    }

    @Override
    public final List getExtraWords(EditorAccess ct) {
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
            ProtoClassParser parser = manager.classReader;
            System.currentTimeMillis();
            UriSource sourceFile = new UriSource(URI.create("source"), JavaFileObject.Kind.SOURCE, text);
            com.sun.tools.javac.util.Log.instance(parser.context).useSource(sourceFile);
            // The buffer is reparsed from scratch on every request, and the line map it builds is
            // what turns the editor's line and column into a character offset below.
            JCTree.JCCompilationUnit unit = parser.parserFactory.newParser(text, true, true, true).parseCompilationUnit();
            unit.sourcefile = sourceFile;
            // the line map counts lines and columns from 1
            int cursor = unit.lineMap.getPosition(line + 1, column + 1);
            // Types declared in the current buffer are registered before any provider runs, so the
            // class pool knows them alongside the library classes.
            ArrayList classes = manager.classReader.extractTypes(unit);
            ClassRegistry classCache = manager.classPool;
            if (!CollectionUtils.isListEmpty(classes)) {
                for (TypeItem classInfo : (ArrayList<TypeItem>) classes) {
                    classCache.register(classInfo);
                }
            }
            CompleteExpressionFinder finder = new CompleteExpressionFinder(unit, cursor);
            ExpressionPath path = null;
            // Only top-level class declarations that contain the cursor are searched, and the
            // first non-null path wins; with the cursor outside every class, for example among the
            // imports, path stays null and nothing is suggested.
            Iterator<JCTree> iterator = unit.getTypeDecls().iterator();
            while (iterator.hasNext()) {
                JCTree node = iterator.next();
                if (finder.isInRange(node) && node instanceof JCTree.JCClassDecl) {
                    path = finder.findInClass((JCTree.JCClassDecl) node);
                }
                if (path != null) {
                    break;
                }
            }
            if (path != null) {
                JCTree.JCExpression expression = path.root;
                // The statement runs from the start of the root expression up to the cursor, so
                // for "list.ad" with the cursor after "ad" it is exactly "list.ad".
                String statement = text.substring(TreeInfo.getStartPos(expression), cursor);
                // Providers run in list order and all append to the same result. The handled flag
                // is only logged and never stops the loop.
                for (CompletionBase completer : manager.providers) {
                    try {
                        completer.updatePosition(unit, cursor);
                        boolean handled = completer.complete(unit, path, statement, result);
                        Logger.debug("JavaAutoComplete",
                                "process() called with: autoCompleter = [" + completer + "], handled = [" + handled
                                + "], statement = [" + statement + "], result = [" + result + "]");
                        // Remaining providers are skipped once more than 100 items exist, but the
                        // list can go well past 100 because one provider may add many.
                        if (result.size() > 100) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        Logger.info("JavaAutoComplete", "getSuggestions: time = " + (SystemClock.elapsedRealtime() - startTime));
        Logger.debug("JavaCodeCompleter", "getSuggestItemList() called, suggestItemList = " + result);
        return result;
    }

    @Override
    public final void onConfigure(BasicApplication application) {
        // The analyzer is created even when application is null; only the bootstrap class loading
        // needs it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (application != null) {
                File optimizeDexOutputDir = application.getDir("dex", Context.MODE_PRIVATE);
                ClassRegistry classCache = RootRegistry.DEFAULT;
                File bootstrapClassFile = JavaCompiler.InstanceHolder.INSTANCE.javaApiJar;
                // RootRegistry's fields are static and shared by every completer, and initialized
                // makes the jar load happen at most once per process.
                RootRegistry.cacheDir = bootstrapClassFile;
                RootRegistry.optimizeDexOutputDir = optimizeDexOutputDir;
                Logger.debug("BootstrapClassManager",
                        "loadBootstrapClasses() called, loadedBootstrapClasses = [" + RootRegistry.initialized
                        + "], mBootClasspath=[" + RootRegistry.cacheDir + "]");
                if (FileUtils.isFile(RootRegistry.cacheDir) && !RootRegistry.initialized) {
                    ArrayList bootstrapClasses = new ArrayList<>();
                    File jarPath = RootRegistry.cacheDir;
                    File dexOutputDir = RootRegistry.optimizeDexOutputDir;
                    // The jar is loaded through a DexClassLoader whose optimized output goes to
                    // the app's private "dex" directory, with the system class loader as parent.
                    ClassLoader loader = new DexClassLoader(jarPath.getPath(), dexOutputDir.getAbsolutePath(), null,
                            ClassLoader.getSystemClassLoader());
                    ArrayList jarClasses = new ArrayList<>();
                    try (JarFile jarFile = new JarFile(jarPath)) {
                        Enumeration<JarEntry> entries = jarFile.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
                                // Drops the six-character ".class" suffix and turns path
                                // separators into dots, so "java/util/List.class" becomes
                                // "java.util.List".
                                String className = entry.getName().substring(0, entry.getName().length() - 6).replace('/', '.');
                                try {
                                    // Any name starting with "android" is skipped, including
                                    // packages such as androidx.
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
                    // Classes loaded before an IOException are still registered.
                    bootstrapClasses.addAll(jarClasses);
                    for (Class clazz : (ArrayList<Class>) bootstrapClasses) {
                        classCache.createInfo(clazz);
                    }
                    // The flag is set even when the jar could not be read, so a later call does
                    // not retry.
                    RootRegistry.initialized = true;
                }
            }
            analyzer = new AutoCompleteManager();
        }
    }

}
