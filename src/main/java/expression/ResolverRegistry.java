/*
 * Bundles completion services around one class registry: a ProtoClassParser over that registry, a
 * fresh PackageCache, and eight AutoCompleter handlers that the constructor adds in a fixed order.
 */
package expression;

import java.util.ArrayList;

import editor.keyword.BitmapLoader;
import editor.keyword.CandidateProvider;
import editor.keyword.ClassNameProvider;
import autocomplete.AutoCompleter;
import editor.keyword.JavaKeywordProvider;
import editor.keyword.MemberProvider;
import editor.keyword.PackageProvider;
import editor.keyword.ScopeProvider;
import editor.keyword.TypeProvider;

import cache.PackageCache;

import app.classindex.ClassRegistry;
import app.classindex.ProtoClassParser;

public final class ResolverRegistry {

  public final ClassRegistry context;

  public final ProtoClassParser evaluator;
  public final ArrayList<AutoCompleter> handlers = new ArrayList<>();
  public final PackageCache cache = new PackageCache();

  public ResolverRegistry(ClassRegistry context) {
    this.context = context;
    this.evaluator = new ProtoClassParser(context);

    // A shared static instance; each of the other handlers is a new object.
    handlers.add(JavaKeywordProvider.instance);
    handlers.add(new PackageProvider(context));
    handlers.add(new ClassNameProvider(context));
    // The only handler built on the package cache rather than on the registry.
    handlers.add(new CandidateProvider(this.cache));
    handlers.add(new MemberProvider(context));
    handlers.add(new ScopeProvider(context));
    handlers.add(new BitmapLoader());
    handlers.add(new TypeProvider(context));
  }
}
