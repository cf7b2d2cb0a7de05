/*
 * Node subtype adding no members; NodeVisitor handles it in visitReturn.
 */
package app.node;

public interface Return extends Node {}
