/*
 * Node subtype adding no members; NodeVisitor handles it in visitDeclaration.
 */
package app.node;

public interface Declaration extends Node {}
