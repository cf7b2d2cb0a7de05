/*
 * Plain javac Type.ArrayType: the constructor forwards element type, array class symbol and
 * metadata unchanged.
 */
package app.rx;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.code.TypeMetadata;

public final class NodeState extends Type.ArrayType {

    public NodeState(Type parent, Symbol.TypeSymbol name, TypeMetadata ap) {
        super(parent, name, ap);
    }

}
