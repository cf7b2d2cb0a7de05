/*
 * Node subtype adding no members; NodeVisitor handles it in visitInvocation.
 */
package app.node;

public interface Invocation extends Node {}
