/*
 * Turns the top-level type declarations of a parsed compilation unit into class items carrying
 * supertype, constructors, methods and fields. Type names are resolved through the unit's imports
 * against the registry given to the constructor. The constructor also prepares a javac context and
 * obtains a parser factory from it; extractTypes itself only reads a tree that has already been
 * parsed. The items it builds are returned in a list and are not registered.
 */
package app.classindex;

import util.Constants;

import java.util.ArrayList;

import com.sun.tools.javac.code.Flags;
import com.sun.tools.javac.parser.ParserFactory;

import com.sun.tools.javac.util.Context;
import com.sun.tools.javac.util.Options;

import com.sun.tools.javac.file.JavacFileManager;

import javax.tools.DiagnosticListener;
import javax.tools.DiagnosticCollector;

import app.completion3.ClassItem;
import app.completion3.ConstructorItem;
import app.completion3.FieldItem;
import app.completion3.MethodItem;
import app.completion3.TypeItem;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.JCClassDecl;
import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;
import com.sun.tools.javac.tree.JCTree.JCMethodDecl;
import com.sun.tools.javac.tree.JCTree.JCVariableDecl;

/**
 * Parses class names, modifiers, method signatures and fields
 * into class items.
 */
public final class ProtoClassParser {

    /**
     * Build class items from the type declarations of a compilation unit.
     */
    public final ArrayList extractTypes(final JCCompilationUnit node) {
        final ArrayList classes = new ArrayList();

        // Only top-level declarations are visited; nested classes among a type's members are
        // neither methods nor variables and are skipped.
        for (JCTree def : node.getTypeDecls()) {
            if (def instanceof JCClassDecl) {
                JCClassDecl typeDef = (JCClassDecl) def;
                // Null when the unit has no package clause, in which case the simple name is used
                // alone.
                var enclosing = node.getPackageName();
                String name = enclosing != null
                    ? enclosing.toString() + "." + typeDef.name
                    : typeDef.name.toString();

                // Modifiers are converted by SignatureUtils.toModifierFlags, while the interface
                // and enum kinds are read from the raw javac flag bits.
                int modifiers = SignatureUtils.toModifierFlags(typeDef.mods.getFlags());

                boolean isInterface = (typeDef.mods.flags & Flags.INTERFACE) != 0;
                ClassItem type = new ClassItem(name, modifiers, isInterface, (typeDef.mods.flags & Flags.ENUM) != 0);
                // Type arguments are dropped and the name is resolved through the imports; a
                // missing extends clause or an unknown name falls back to the Object item, which
                // may itself be null.
                TypeItem superType = SignatureUtils.resolveType(node, typeDef.extending, registry);
                if (superType == null) {
                    superType = registry.findByName(Object.class.getName());
                }
                type.superType = superType;

                for (JCTree def1 : typeDef.defs) {
                    if (def1 instanceof JCMethodDecl) {
                        JCMethodDecl method = (JCMethodDecl) def1;
                        String methodName = method.name.toString();
                        int methodModifiers = SignatureUtils.toModifierFlags(method.mods.getFlags());
                        
                        ArrayList paramTypes = new ArrayList();
                        for (JCVariableDecl param : method.params) {
                            // Entries are null for types the registry cannot resolve, so the list
                            // still holds one slot per parameter.
                            TypeItem paramType = SignatureUtils.resolveType(node, param.vartype, registry);
                            paramTypes.add(paramType);
                        }

                        TypeItem returnType = SignatureUtils.resolveType(node, method.restype, registry);
 
                        // javac names constructors <init>, and their restype is null, so
                        // returnType is null here; constructors keep the resolved parameter types.
                        if (method.name.toString().equals("<init>")) {
                            ConstructorItem ctor = new ConstructorItem(type.name, paramTypes);
                            ((ClassItem)type).constructors.add(ctor);
                        } else {
                            // MethodItem keeps its parameter types as type names.
                            ArrayList paramNames = new ArrayList();
                            for (JCVariableDecl param : method.params) {
                                // The source text of each parameter type, type arguments included,
                                // for example List<String>.
                                paramNames.add(param.vartype.toString());
                            }
                            MethodItem methodItem = new MethodItem(methodName, paramNames, returnType);
                            ((ClassItem)type).methods.add(methodItem);
                        }                        
                    } else if (def1 instanceof JCVariableDecl) {
                        JCVariableDecl field = (JCVariableDecl) def1;
                        String fieldName   = field.name.toString();
                        int    fieldFlags  = SignatureUtils.toModifierFlags(field.mods.getFlags());
                        TypeItem fieldType = SignatureUtils.resolveType(node, field.vartype, registry);
                        String defaultValue = field.init != null ? field.init.toString() : null;
                        FieldItem fieldItem = new FieldItem(fieldFlags, fieldType, fieldName);
                        type.fields.add(fieldItem);
                    }
                }

                classes.add(type);
            }
        }

        return classes;
    }
    public final ClassRegistry registry;
    public ProtoClassParser(ClassRegistry classes) {
        this.registry = classes;
        
        // The context holds the shared javac components: a DiagnosticCollector as listener, string
        // folding turned off, and a file manager that is created with register set to true so it
        // places itself in the context before the parser factory is obtained.
        this.context = new Context();
        context.put(DiagnosticListener.class, new DiagnosticCollector<>());
        Options.instance(context).put("allowStringFolding", "false");
        new JavacFileManager(context, true, Constants.UTF_8);
        this.parserFactory = ParserFactory.instance(context);
    }

    public final ParserFactory parserFactory;
    public final Context context;
}
