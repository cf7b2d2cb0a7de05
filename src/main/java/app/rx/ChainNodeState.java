/*
 * Adds nothing to javac's Type.ClassType; the constructor forwards outer type, type arguments,
 * symbol and metadata unchanged.
 */
package app.rx;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.code.TypeMetadata;
import com.sun.tools.javac.util.List;

public final class ChainNodeState extends Type.ClassType {

    public ChainNodeState(Type parent, List values, Symbol.TypeSymbol name, TypeMetadata ap) {
        super(parent, values, name, ap);
    }

}
