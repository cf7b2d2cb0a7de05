/*
 * A javac primitive type that keeps the primitive it came from and takes its baseType from it.
 * cloneWithMetadata builds a new node whose parent is this instance, so repeated clones form a
 * chain. Through that chain, baseType delegates down to the first parent's baseType.
 */
package app.rx;

import app.reflect.Fields;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.code.TypeMetadata;
import com.sun.tools.javac.code.TypeTag;

public final class ChainedNodeState extends Type.JCPrimitiveType {

    public final Type.JCPrimitiveType parent;

    public ChainedNodeState(Type.JCPrimitiveType parent, TypeTag n_depth, Symbol.TypeSymbol name, TypeMetadata ap) {
        super(n_depth, name);
        // javac's JCPrimitiveType(tag, tsym, metadata) is private: the metadata goes into its field here.
        Fields.set(this, "metadata", ap);
        this.parent = parent;
    }

    @Override
    public final Type baseType() {
        return parent.baseType();
    }

    @Override
    public final ChainedNodeState cloneWithMetadata(TypeMetadata env) {
        // The copy keeps this node's tag and symbol and takes only the new metadata.
        return new ChainedNodeState(this, getTag(), tsym, env);
    }

}
