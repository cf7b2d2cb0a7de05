/*
 * Node subtype adding no members; NodeVisitor handles it in visitTextNode.
 */
package app.node;

public interface Expression extends Node {}
