/*
 * Reports a failed diamond inference. The cause is wrapped in a cant.apply.diamond.1 fragment that
 * names the checked type symbol, and the result is passed to the enclosing check context at the
 * new-class expression's class tree.
 */
package app.compiler;

import app.reflect.Fields;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.comp.Attr;
import com.sun.tools.javac.comp.Check;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.util.JCDiagnostic;

// LEFT-OUT-PART: javac's Check.NestedCheckContext (Attr.diamondContext's base) is package-private, so this
// class can't extend it; it keeps the report body over the enclosing CheckContext.
public final class DiamondCheckHandler {
    /**
     * The enclosing context receives the wrapped report instead of the raw cause.
     */
    public final Check.CheckContext enclosingContext;
    public final JCTree.JCNewClass target;
    /**
     * This symbol is named in the diamond fragment.
     */
    public final Symbol.TypeSymbol checker;
    public final Attr owner;

    public DiamondCheckHandler(Attr owner, Check.CheckContext handler, JCTree.JCNewClass target, Symbol.TypeSymbol checker) {
        this.enclosingContext = handler;
        this.owner = owner;
        this.target = target;
        this.checker = checker;
    }

    /**
     * The given position is ignored: the report is placed at target.clazz, so the error points at
     * the class name of the new expression.
     */
    public final void report(JCDiagnostic.DiagnosticPosition details, JCDiagnostic cause) {
        JCDiagnostic.Fragment diamond = new JCDiagnostic.Fragment("compiler", "diamond", this.checker);
        // The diagnostics factory is read reflectively from the owner's diags field, and it builds
        // the outer fragment around the diamond fragment and the original cause.
        this.enclosingContext.report(this.target.clazz, Fields.<JCDiagnostic.Factory>get(this.owner, "diags").fragment(new JCDiagnostic.Fragment("compiler", "cant.apply.diamond.1", diamond, cause)));
    }
}
