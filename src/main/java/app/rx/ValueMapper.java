package app.rx;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.function.Function;
import java.util.function.Supplier;

import app.ast.Ast;
import app.ast.ExprUtils;
import app.collect.ExprList;

/**
 * Maps various input types to output values using a switch dispatcher.
 */
public final class ValueMapper implements Function {
    public final int kind;

    @Override
    public final Object apply(Object input) {
        // Kinds 1, 2 and 7 ignore input; kind 6 and any unknown kind return input unchanged.
        switch (kind) {
            case 0:
                return ((Iterable) input).iterator();
            case 1:
                // A new map on every call, so results never share one instance.
                return new HashMap<>();
            case 2:
                return ExprList.EMPTY;
            case 3:
                return ((Supplier) input).get();
            case 4:
                return ((Binding) input).key;
            case 5:
                return ((Binding) input).value;
            case 6:
                return input;
            case 7:
                // LinkedHashSet keeps insertion order.
                return new LinkedHashSet<>();
            case 8:
                Ast.Invocation nn = (Ast.Invocation) input;
                // name of the invocation target, null when there is no target
                return nn.target() != null ? ExprUtils.nameOf(nn.target().name) : null;
            case 9:
                String arg = (String) input;
                // Text before the first '=', e.g. "a=b" gives "a"; a string with no '=' throws
                // StringIndexOutOfBoundsException.
                return arg.substring(0, arg.indexOf('='));
            case 10:
                // The literal's value must be a String, otherwise the cast throws.
                return (String) ((Ast.Literal) input).value();
            default:
                return input;
        }
    }
    public ValueMapper(int i) {
        kind = i;
    }
}
