package app.node;

import java.util.List;

import text.Text;

/**
 * A node that carries a modifier int, a name and value nodes.
 */
public interface Attributed extends Node {
  int getModifiers();

  Text getName();

  List<? extends Node> getValue();
}
