/*
 * Node subtype adding no members; NodeVisitor handles it in visitConditional.
 */
package app.node;

public interface Conditional extends Node {}
