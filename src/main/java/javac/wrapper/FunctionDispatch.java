package javac.wrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.StreamSupport;

import app.reflect.Fields;

import com.sun.tools.javac.code.Symbol;

import com.sun.tools.javac.code.Symtab;

import com.sun.tools.javac.platform.PlatformProvider;

import javax.tools.JavaFileManager;

import com.sun.tools.javac.tree.JCTree;

/**
 * One Function whose behaviour is picked by kind. Each case casts its input differently, so the
 * wrong input type throws ClassCastException.
 */
public final class FunctionDispatch implements Function {

    public final int kind;

    public FunctionDispatch(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(final Object o) {
        switch(this.kind){
            case 0:
                // Entry {"a","b"} becomes "a=b". Key and value must be Strings.
                return (String)((Map.Entry)o).getKey() + "=" + (String)((Map.Entry)o).getValue();
            case 1: {
                // LEFT-OUT-PART: the read of Symtab's protected static symtabKey (it only loads Symtab) is gone.
                // Ignores the input and returns a new empty map on every call.
                return new HashMap();
            }
            case 2: {
                Object item = o; // javac's package-private Types.ClosureHolder
                return Fields.call(item, "closure");
            }
            case 3:
                return (JCTree.JCExpression)(JCTree.JCCaseLabel)o;
            case 4:
                return ((Symtab)o).longType;
            case 5:
                return ((Symtab)o).objectType;
            case 6:
                return staticKind(Fields.<Symbol>get(o, "sym").isStatic() ? "STATIC" : "NON_STATIC");
            case 7:
                return ((Iterable)o).iterator();
            case 8:
                return (JavaFileManager.Location)((Map.Entry)o).getValue();
            // Every kind outside 0 to 8 lands here and yields a sequential stream.
            default: {
                PlatformProvider source = (PlatformProvider)o;
                // LEFT-OUT-PART: the read of a static of javac's anonymous Option subclass (it only loads it) is gone.
                return StreamSupport.stream(source.getSupportedPlatformNames().spliterator(), false);
            }
        }
    }

    // javac's Resolve.ReferenceLookupResult.StaticKind is package-private, so case 6 names its constants.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object staticKind(String name) {
        try {
            return Enum.valueOf((Class) Class.forName("com.sun.tools.javac.comp.Resolve$ReferenceLookupResult$StaticKind"), name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
