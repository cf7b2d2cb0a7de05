/*
 * Node with modifiers, a javax.lang.model Name and a list of value nodes.
 */
package app.node;

import java.util.List;

import javax.lang.model.element.Name;

public interface Attributed extends Node {
  int getModifiers();

  Name getName();

  List<? extends Node> getValue();
}
