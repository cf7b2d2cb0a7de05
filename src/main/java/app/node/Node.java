/*
 * Root node type, which reports a size and dispatches itself to a NodeVisitor.
 */
package app.node;

public interface Node {
  int size();

  <R, D> R accept(NodeVisitor<R, D> visitor, D d);
}
