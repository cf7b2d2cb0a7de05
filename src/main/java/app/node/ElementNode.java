package app.node;

/**
 * An element node, such as a tag with attributes.
 */
public interface ElementNode extends Node {
}
