/*
 * Node subtype adding no members; NodeVisitor's default visitIdentifier forwards to visitNode.
 */
package app.node;

public interface Identifier extends Node {}
