/*
 * Node subtype adding no members; NodeVisitor handles it in visitThrow.
 */
package app.node;

public interface Throw extends Node {}
