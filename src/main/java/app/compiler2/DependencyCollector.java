/*
 * Scans compilation trees with javac's TreeScanner. For each class declaration it walks the
 * superclass chain to the first superclass whose outermost class has an Enter environment other
 * than rootModule, then scans that environment's tree too, once per environment, recorded in
 * collectedModules in insertion order. Lambdas and member references set inProgress.
 */
package app.compiler2;

import java.util.LinkedHashSet;

import app.reflect.Fields;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.code.TypeTag;
import com.sun.tools.javac.code.Types;
import com.sun.tools.javac.comp.AttrContext;
import com.sun.tools.javac.comp.Enter;
import com.sun.tools.javac.comp.Env;
import com.sun.tools.javac.main.JavaCompiler;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeScanner;

// Visitor that also scans, once each, the other module units reached through name lookups.
public final class
DependencyCollector
  extends TreeScanner
{

  public final JavaCompiler context;
  public final Env<AttrContext> rootModule;

  public LinkedHashSet collectedModules = new LinkedHashSet();

  public boolean inProgress;

  public
  DependencyCollector( JavaCompiler context, Env<AttrContext> rootModule)
  {
    this.context = context;
    this.rootModule = rootModule;
  }

  @Override
  public final void
  visitLambda( JCTree.JCLambda staticImportOnDemand)
  {
    inProgress = true;
    super.visitLambda( staticImportOnDemand);
  }

  @Override
  public final void
  visitReference( JCTree.JCMemberReference cuNode)
  {
    inProgress = true;
    super.visitReference(cuNode);
  }

  @Override
  public final void
  visitClassDef(JCTree.JCClassDecl simpleName)
  {
    boolean doneMatching;
    Type wrappedProblem;
    // For A extends B extends Object: if the env of B's outermost class is null or rootModule the
    // walk moves on to Object, whose supertype is not CLASS-tagged, so the loop ends with nothing
    // scanned.
    for( wrappedProblem = Fields.<Types>get( context, "types").supertype( simpleName.sym.type), doneMatching = false; !doneMatching && wrappedProblem.hasTag(TypeTag.CLASS); wrappedProblem = Fields.<Types>get( context, "types").supertype( wrappedProblem)){
      Symbol.ClassSymbol compoundName = wrappedProblem.tsym.outermostClass();
      Env<AttrContext> moduleMatch = Fields.<Enter>get( context, "enter").getEnv( compoundName);
      if(  moduleMatch != null && rootModule != moduleMatch) {
        // The set add doubles as the visited check, so units that reach each other cannot recurse
        // forever.
        if( collectedModules.add( moduleMatch)) {
          // Restoring the flag after the nested scan means lambdas found in another unit never
          // change the caller's inProgress.
          boolean savedInProgress = this.inProgress;
          try {
            scan( moduleMatch.tree);
          } finally {
            this.inProgress = savedInProgress;
          }
        }

        doneMatching = true;
      }
    }

    super.visitClassDef(simpleName);
  }
}
