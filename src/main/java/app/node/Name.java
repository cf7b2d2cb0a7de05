/*
 * Named subtype adding no members; NodeVisitor handles it in visitName.
 */
package app.node;

public interface Name extends Named {}
