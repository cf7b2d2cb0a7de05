/*
 * Node subtype adding no members; NodeVisitor's default visitModifier forwards to visitNode.
 */
package app.node;

public interface Modifier2 extends Node {}
