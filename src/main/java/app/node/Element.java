/*
 * Node exposing whether it is static, its attribute nodes and a javax.lang.model Name.
 */
package app.node;

import java.util.List;

import javax.lang.model.element.Name;

public interface Element extends Node {
  boolean isStatic();

  List<? extends Node> getAttributes();

  Name getName();
}
