/*
 * Node subtype adding no members; NodeVisitor handles it in visitCall.
 */
package app.node;

public interface Call extends Node {}
