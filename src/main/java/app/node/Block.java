/*
 * Node subtype adding no members; NodeVisitor handles it in visitBlock.
 */
package app.node;

public interface Block extends Node {}
