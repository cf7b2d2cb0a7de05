package app.node;

import text.Text;

/**
 * A node whose name is held as Text rather than String.
 */
public interface Labeled extends Node {
  Text getName();
}
