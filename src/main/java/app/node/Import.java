/*
 * Node subtype adding no members; NodeVisitor's default visitImport forwards to visitNode.
 */
package app.node;

public interface Import extends Node {}
