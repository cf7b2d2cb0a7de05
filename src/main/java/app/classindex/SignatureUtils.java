package app.classindex;

import app.completion3.TypeItem;

import javax.lang.model.element.Modifier;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCImport;
import com.sun.tools.javac.tree.JCTree.JCExpression;
import com.sun.tools.javac.tree.JCTree.JCTypeApply;

import java.util.Set;

/**
 * Helpers for turning parsed signatures into registry types.
 */
public final class SignatureUtils {
    /** Resolve a type expression to a registered type, unwrapping wrapped types */
    public static TypeItem resolveType(JCCompilationUnit node, JCExpression type, ClassRegistry classes) {
        // A null type resolves to null, and wrapped types are unwrapped recursively.
        if (type == null)
            return null;
        if (type instanceof JCTypeApply)
            return resolveType(node, ((JCTypeApply) type).clazz, classes);
        String qualifiedName = resolveQualifiedName(
                node,
                type.toString());
        return classes.findByName(qualifiedName);
    }

    /** Extract class/method simple name - without package */
    public static String simpleName(String name) {
        // For example, " java.util.List; " gives "List".
        final String rawSignature = name.trim();
        String simpleName = rawSignature;
        if (simpleName.contains("."))
            simpleName = simpleName.substring(simpleName.lastIndexOf(".") + 1);
        if (simpleName.endsWith(";"))
            simpleName = simpleName.substring(0, simpleName.length() - 1);
        return simpleName;
    }

    /** Convert short name to fully qualified, using the imports of the unit */
    public static String resolveQualifiedName(JCCompilationUnit unit, String shortName) {
        // The first import equal to the name or ending in "." plus the name wins. Wildcard imports
        // never match, and an unmatched name comes back unchanged for findByName to try under
        // java.lang.
        for (JCImport imp : unit.getImports()) {
            final String impName = imp.qualid.toString();
            if (impName.equals(shortName)) {
                return impName;
            }
            if (impName.endsWith("." + shortName)) {
                return impName;
            }
        }
        return shortName;
    }

    /** Convert modifier kinds, by ordinal, to flag bits */
    public static int toModifierFlags(Set<Modifier> set) {
        int modifiers = 0;
        for (Modifier modifiersX : set) {
            // Keyed on the declaration order of ModifierKind, so reordering that enum changes the
            // flags. Ordinal 10 gives 0x100, 0 gives 0x1, 5 gives 0x8, and 7 gives 0x80.
            switch (modifiersX.ordinal()) {
                case 10:
                    modifiers |= 0x100;
                    continue;
                case 0:
                    modifiers |= 1;
                    continue;
                case 5:
                    modifiers |= 8;
                    continue;
                case 1:
                    modifiers |= 4;
                    continue;
                case 2:
                    modifiers |= 2;
                    continue;
                case 3:
                    modifiers |= 0x400;
                    continue;
                case 6:
                    modifiers |= 0x10;
                    continue;
                case 7:
                    break;
                case 8:
                    modifiers |= 0x40;
                    continue;
                case 9:
                    modifiers |= 0x20;
                    continue;
                case 11:
                    modifiers |= 0x800;
                    continue;
                default:
                    continue;
            }
            // Reached only by the cases that break out of the switch
            modifiers |= 0x80;
        }
        return modifiers;
    }
}
