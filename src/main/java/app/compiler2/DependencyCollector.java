package app.compiler2;

import java.util.LinkedHashSet;

// Visitor that also scans, once each, the other module units reached through name lookups.
public final class
DependencyCollector
  extends syntax.WordSource
{

  public final CompileContext context;
  public final modules.ModuleUnit rootModule;

  /**
   * Modules already scanned. A false result from add stops a rescan, which also ends recursion
   * through cyclic references.
   */
  public LinkedHashSet collectedModules = new LinkedHashSet();

  public boolean inProgress;

  public
  DependencyCollector( CompileContext context, modules.ModuleUnit rootModule)
  {
    this.context = context;
    this.rootModule = rootModule;
  }

  @Override
  public final void
  visitImport( syntax.ExprNode.ImportNode staticImportOnDemand)
  {
    inProgress = true;
    super.visitImport( staticImportOnDemand);
  }

  @Override
  public final void
  visitUnit( syntax.ExprNode.UnitNode cuNode)
  {
    inProgress = true;
    super.visitUnit(cuNode);
  }

  @Override
  public final void
  visitName(syntax.ExprNode.NameNode simpleName)
  {
    boolean doneMatching;
    symbols.Symbol wrappedProblem;
    // Walks outward through enclosing symbols while they have kind 10. It stops at the first match
    // or at the first symbol of another kind.
    for( wrappedProblem = context.symbols.enclosing( simpleName.target.scope), doneMatching = false; !doneMatching && wrappedProblem.hasKind(10); wrappedProblem = context.symbols.enclosing( wrappedProblem)){
      symbols.NameTable.Name compoundName = wrappedProblem.owner.qualifiedName();
      modules.ModuleUnit moduleMatch = context.modules.lookup( compoundName);
      // The root module is skipped so it is never scanned again from inside itself.
      if(  moduleMatch != null && rootModule != moduleMatch) {
        if( collectedModules.add( moduleMatch)) {
          // The nested scan sets inProgress through visitUnit and visitImport, so the caller's
          // value is put back afterwards.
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

    super.visitName(simpleName);
  }
}
