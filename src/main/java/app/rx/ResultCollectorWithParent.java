package app.rx;

import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.util.List;

public final class ResultCollectorWithParent extends Type.ForAll {

    public ResultCollectorWithParent(List nodeList, Type parent) {
        // The superclass takes the type variables first, then the quantified type.
        super(nodeList, parent);
    }

}
