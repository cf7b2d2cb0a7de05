package app.compiler;

import app.reflect.Fields;

import com.sun.tools.javac.comp.Check;
import com.sun.tools.javac.comp.InferenceContext;

// LEFT-OUT-PART: javac's Check.NestedCheckContext (DeferredAttrNode.process's base) and DeferredAttrContext are
// package-private, so this class can't extend the one or name the other; it keeps both bodies.
public final class EnvironmentHolder {
    public final Check.CheckContext enclosingContext;
    public final Object holder; // javac's DeferredAttr.DeferredAttrContext

    public EnvironmentHolder(Check.CheckContext handler, Object holder) {
        this.enclosingContext = handler;
        this.holder = holder;
    }

    /**
     * Reads d from the same holder.e that c() returns, so both methods stay consistent.
     */
    public final InferenceContext inferenceContext() {
        return Fields.get(Fields.get(this.holder, "parent"), "inferenceContext");
    }

    public final Object deferredAttrContext() {
        return Fields.get(this.holder, "parent");
    }
}
