/*
 * Node subtype adding no members; NodeVisitor's default visitTry forwards to visitNode.
 */
package app.node;

public interface Try extends Node {}
