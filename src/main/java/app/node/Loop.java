/*
 * Node subtype adding no members; NodeVisitor handles it in visitLoop.
 */
package app.node;

public interface Loop extends Node {}
