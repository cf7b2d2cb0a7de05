package app.node;

/**
 * An interface declaration node.
 */
public interface InterfaceNode extends Node {
}
