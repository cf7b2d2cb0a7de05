/*
 * Node subtype adding no members; NodeVisitor's default visitComment forwards to visitNode.
 */
package app.node;

public interface Comment extends Node {}
