/*
 * Node subtype adding no members; NodeVisitor handles it in visitAnnotation.
 */
package app.node;

public interface Annotation extends Node {}
