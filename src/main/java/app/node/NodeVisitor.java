/*
 * Visitor over the app.node types, with one method per node kind. Some methods return R and take a
 * parameter of type P; others return void and take an Object. The default methods for comments,
 * imports, try nodes, identifiers, modifiers and interface nodes forward to visitNode and return
 * null. An implementation therefore covers those kinds just by handling visitNode.
 */
package app.node;

public interface NodeVisitor<R, P> {
    R visitTextNode(Expression textNode, P p);

    default R visitComment(Comment comment, P p) {
        visitNode(comment, p);
        return null;
    }

    void visitTodo(Todo todo, Object o);

    R visitContainer(Container container, P p);

    R visitThrow(Throw aThrow, P p);

    R visitDeclaration(Declaration declaration, P p);

    void visitBlock(Block block, Object o);

    R visitTextNodeOther(TextNode textNode, P p);

    void visitStatement(StatementNode statement, Object o);

    default R visitImport(Import anImport, P p) {
        visitNode(anImport, p);
        return null;
    }

    void visitName(Name name, Object o);

    R visitParameter(Parameter parameter, P p);

    R visitCall(Call call, P p);

    /**
     * The fallback target of every default method here; it returns nothing, so those defaults
     * always yield null.
     */
    void visitNode(Node node, Object o);

    void visitAnnotation(Annotation annotation, Object o);

    R visitAssignment(Assignment assignment, P p);

    R visitLiteral(Literal literal, P p);

    R visitOperator(Operator operator, P p);

    R visitInvocation(Invocation invocation, P p);

    void visitAttributed(Attributed attributed, Object o);

    default R visitTry(Try aTry, P p) {
        visitNode(aTry, p);
        return null;
    }

    void visitNamed(Named named, Object o);

    void visitReturn(Return aReturn, Object o);

    void visitCatch(Catch aCatch, Object o);

    R visitConditional(Conditional conditional, P p);

    R visitLoop(Loop loop, P p);

    default R visitIdentifier(Identifier identifier, P p) {
        visitNode(identifier, p);
        return null;
    }

    /**
     * Takes ElementNode, while visitElementOther below takes the Element interface.
     */
    R visitElement(ElementNode element, P p);

    default R visitModifier(Modifier2 modifier, P p) {
        visitNode(modifier, p);
        return null;
    }

    void visitPackage(Package aPackage, Object o);

    R visitType(Type2 type, P p);

    R visitStatementOther(Statement statement, P p);

    default R visitInterface(InterfaceNode anInterface, P p) {
        visitNode(anInterface, p);
        return null;
    }

    void visitLabeled(Labeled labeled, Object o);

    R visitElementOther(Element element, P p);
}
