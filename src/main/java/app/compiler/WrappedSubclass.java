package app.compiler;

import app.reflect.Fields;

import com.sun.tools.javac.code.Type;

import com.sun.tools.javac.comp.Attr;
import com.sun.tools.javac.comp.DeferredAttr;

import com.sun.tools.javac.util.JCDiagnostic;

// LEFT-OUT-PART: javac's Attr.RecoveryInfo (RecoveryDeferredTypeMap.recover's base) and its ResultInfo.check are
// package-private: the class can't extend it, so check() has no super.check (Check.checkType against the
// recovery info) to run first and applies checkNonVoid to the type it is given.
public final class WrappedSubclass {
    public final DeferredAttr.RecoveryDeferredTypeMap wrapper;

    public WrappedSubclass(DeferredAttr.RecoveryDeferredTypeMap wrapper, Attr owner, Object env) {
        this.wrapper = wrapper;
    }

    public final Type check(Type type, JCDiagnostic.DiagnosticPosition details) {
        // Every type the superclass resolves is post-processed by the wrapper's c.J with the same
        // details.
        Type result = type;
        return Fields.call(Fields.<Object>get(Fields.get(this.wrapper, "this$0"), "chk"), "checkNonVoid", details, result);
    }
}
