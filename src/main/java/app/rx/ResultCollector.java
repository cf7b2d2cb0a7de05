package app.rx;

import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.util.List;

public final class ResultCollector extends Type.ForAll {

    public ResultCollector(List nodeList, Type parent) {
        // The superclass takes the type variables first, then the quantified type.
        super(nodeList, parent);
    }
}
