/*
 * Builds the shared state for code completion. One class registry is created and handed both to a
 * proto class parser and to most of the completion providers. Every class name in the registry
 * becomes a path in a package cache tree, and that tree goes to the class-name provider. The
 * providers are kept in a list in the order they are added.
 */
package app.autocomplete.core;

import android.util.Log;

import java.util.ArrayList;

import app.autocomplete.providers.ClassNameCompleter;
import app.autocomplete.providers.CompletionBase;
import app.autocomplete.providers.ExpressionCompleter;
import app.autocomplete.providers.ImportCompleter;
import app.autocomplete.providers.KeywordCompleter;
import app.autocomplete.providers.MemberCompleter;
import app.autocomplete.providers.NewExpressionCompleter;
import app.autocomplete.providers.TypeCompleter;

import app.completion3.PackageItem;

import app.classindex.ClassRegistry;
import app.classindex.ProtoClassParser;
import app.completion3.TypeItem;

import cache.PackageCache;

public final class AutoCompleteManager {
    public final ClassRegistry classPool;
    public final ProtoClassParser classReader;
    public final PackageCache sharedBuffer = new PackageCache();
    public final ArrayList<CompletionBase> providers = new ArrayList<>();

    public AutoCompleteManager() {
        ClassRegistry classCache = new ClassRegistry();
        this.classPool = classCache;
        this.classReader = new ProtoClassParser(classCache);

        Log.d("AutoCompletePackage", "init() called with: classReader = [" + this.classPool + "]");

        // The tree is filled only here, after both the registry and the parser exist, so classes
        // added to the registry later don't appear in it.
        for (TypeItem info : classCache.classes) {
            this.sharedBuffer.root.addPath(info.getName());
        }

        // Anything that iterates the providers list meets the providers in this insertion order.
        this.providers.add(new ExpressionCompleter(this.classPool));
        this.providers.add(new NewExpressionCompleter(this.classPool));
        this.providers.add(new ClassNameCompleter(this.sharedBuffer));
        this.providers.add(new MemberCompleter(this.classPool));
        this.providers.add(new ImportCompleter(this.classPool));
        this.providers.add(new KeywordCompleter());
        this.providers.add(new TypeCompleter(this.classPool));
    }
}
