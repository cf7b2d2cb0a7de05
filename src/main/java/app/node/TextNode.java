/*
 * Node subtype adding no members; NodeVisitor handles it in visitTextNodeOther.
 */
package app.node;

public interface TextNode extends Node {}
