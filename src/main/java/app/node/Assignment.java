/*
 * Node subtype adding no members; NodeVisitor handles it in visitAssignment.
 */
package app.node;

public interface Assignment extends Node {}
