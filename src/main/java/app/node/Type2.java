/*
 * Node subtype adding no members; NodeVisitor handles it in visitType.
 */
package app.node;

public interface Type2 extends Node {}
