package app.classindex;

import util.Constants;

import java.util.ArrayList;

import parser.ParserFactory;

import compiler.CompilerContext;
import compiler.ErrorReporter;

import filemanager.FileManager;

import files.FileService;
import files.FileServiceImpl;

import app.completion3.ClassItem;
import app.completion3.ConstructorItem;
import app.completion3.FieldItem;
import app.completion3.MethodItem;
import app.completion3.TypeItem;

import tree.ExprNodeBase;
import tree.ExprNodeBase.ClassDecl;
import tree.ExprNodeBase.CompilationUnit;
import tree.ExprNodeBase.MethodDecl;
import tree.ExprNodeBase.VariableDecl;

/**
 * Parses class names, modifiers, method signatures and fields
 * into class items.
 */
public final class ProtoClassParser {

    /**
     * Build class items from the type declarations of a compilation unit.
     */
    public final ArrayList parseClasses(final CompilationUnit node) {
        // Only top-level ClassDecl entries become items. Nested types and members other than
        // methods and fields are skipped, and nothing is added to the registry.
        final ArrayList classes = new ArrayList();

        for (ExprNodeBase def : node.getTypeDecls()) {
            if (def instanceof ClassDecl) {
                ClassDecl typeDef = (ClassDecl) def;
                ExprNodeBase enclosing = node.getPackageName();
                // Without a package declaration the simple name is used as is.
                String name = enclosing != null
                    ? enclosing.toString() + "." + typeDef.name
                    : typeDef.name.toString();

                int modifiers = SignatureUtils.toModifierFlags(typeDef.modifiers.getFlags());

                // Tag 101 is taken as an interface.
                boolean isInterface = typeDef.getTag() == 101;
                ClassItem type = new ClassItem(name, modifiers, isInterface, typeDef.getTag() == 100);
                TypeItem superType = SignatureUtils.resolveType(node, typeDef.extending, registry);
                // A missing or unresolved superclass becomes Object, which is itself null when
                // Object is not registered.
                if (superType == null) {
                    superType = registry.findByName(Object.class.getName());
                }
                type.outer = superType;

                for (ExprNodeBase def1 : typeDef.members) {
                    if (def1 instanceof MethodDecl) {
                        MethodDecl method = (MethodDecl) def1;
                        String methodName = method.name.toString();
                        int methodModifiers = SignatureUtils.toModifierFlags(method.modifiers.getFlags());
                        
                        ArrayList paramTypes = new ArrayList();
                        for (VariableDecl param : method.params) {
                            // Unresolved parameter types stay in the list as null, so the
                            // parameter count is kept.
                            TypeItem paramType = SignatureUtils.resolveType(node, param.type, registry);
                            paramTypes.add(paramType);
                        }

                        TypeItem returnType = SignatureUtils.resolveType(node, method.returnType, registry);
 
                        // A method named "<init>" becomes a constructor of this class, and its
                        // return type is not used.
                        if (method.name.toString().equals("<init>")) {
                            ConstructorItem ctor = new ConstructorItem(type.name, paramTypes);
                            ((ClassItem)type).constructors.add(ctor);
                        } else {
                            MethodItem methodItem = new MethodItem(methodName, paramTypes, returnType);
                            ((ClassItem)type).methods.add(methodItem);
                        }                        
                    } else if (def1 instanceof VariableDecl) {
                        VariableDecl field = (VariableDecl) def1;
                        String fieldName   = field.name.toString();
                        int    fieldFlags  = SignatureUtils.toModifierFlags(field.modifiers.getFlags());
                        TypeItem fieldType = SignatureUtils.resolveType(node, field.type, registry);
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
        
        // The options are filled before the FileManager and the parser factory are created from
        // them.
        this.options = new CompilerContext();
        options.put(FileService.class, new FileServiceImpl<>());
        ErrorReporter.instance(options).put("allowStringFolding", "false");
        new FileManager(options, Constants.UTF_8);
        this.compiler = ParserFactory.instance(options);
    }

    public final ParserFactory compiler;
    public final CompilerContext options;
}
