/*
 * Node exposing a simple name as a String; app.node.Name extends it.
 */
package app.node;

public interface Named extends Node {
  String getSimpleName();
}
