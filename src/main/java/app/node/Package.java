/*
 * Node subtype adding no members; NodeVisitor handles it in visitPackage.
 */
package app.node;

public interface Package extends Node {}
