package app.node;

/**
 * A statement node.
 */
public interface StatementNode extends Node {
}
