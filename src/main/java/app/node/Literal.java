/*
 * Node subtype adding no members; NodeVisitor handles it in visitLiteral.
 */
package app.node;

public interface Literal extends Node {}
