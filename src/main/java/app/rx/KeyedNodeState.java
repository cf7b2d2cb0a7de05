/*
 * Plain javac Type.MethodType: the constructor forwards argument types, return type, thrown types
 * and method class unchanged.
 */
package app.rx;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.util.List;

public final class KeyedNodeState extends Type.MethodType {

    public KeyedNodeState(List keys, Type parent, List values, Symbol.TypeSymbol name) {
        super(keys, parent, values, name);
    }

}
