/*
 * Node subtype adding no members; NodeVisitor handles it in visitStatementOther.
 */
package app.node;

public interface Statement extends Node {}
