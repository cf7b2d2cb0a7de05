/*
 * Node subtype adding no members; NodeVisitor handles it in visitOperator.
 */
package app.node;

public interface Operator extends Node {}
