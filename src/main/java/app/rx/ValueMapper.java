/*
 * A single Function whose behavior is fixed by the kind given at construction. Some kinds read the
 * input: they take an iterator, call a Supplier, take a Pair half, or extract a package name or
 * string. Others ignore the input and return a new HashMap or LinkedHashSet, or the empty javac
 * list. Kind 6 and any unknown kind return the input unchanged.
 */
package app.rx;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.function.Function;
import java.util.function.Supplier;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.util.List;
import com.sun.tools.javac.util.Pair;

/**
 * Maps various input types to output values using a switch dispatcher.
 */
public final class ValueMapper implements Function {
    public final int kind;

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0:
                return ((Iterable) input).iterator();
            case 1:
                return new HashMap<>();
            case 2:
                return List.nil();
            case 3:
                return ((Supplier) input).get();
            case 4:
                return ((Pair) input).fst;
            case 5:
                return ((Pair) input).snd;
            case 6:
                return input;
            case 7:
                return new LinkedHashSet<>();
            case 8:
                JCTree.JCCompilationUnit nn = (JCTree.JCCompilationUnit) input;
                // name of the invocation target, null when there is no target
                return nn.getPackage() != null ? TreeInfo.fullName(nn.getPackage().pid) : null;
            case 9:
                String arg = (String) input;
                // This takes the text before the first '=', so "key=value" gives "key". Input
                // without '=' makes indexOf return -1, and substring then throws.
                return arg.substring(0, arg.indexOf('='));
            case 10:
                // The literal's value is cast to String, so a literal of another type throws
                // ClassCastException.
                return (String) ((JCTree.JCLiteral) input).getValue();
            default:
                return input;
        }
    }
    public ValueMapper(int i) {
        kind = i;
    }
}
