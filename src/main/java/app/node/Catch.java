/*
 * Node subtype adding no members; NodeVisitor handles it in visitCatch.
 */
package app.node;

public interface Catch extends Node {}
