/*
 * Node subtype adding no members; NodeVisitor handles it in visitParameter.
 */
package app.node;

public interface Parameter extends Node {}
