/*
 * Node with three child lists; getAllChildren returns the first children followed by the second
 * children and leaves out the other children.
 */
package app.node;

import java.util.ArrayList;
import java.util.List;

public interface Container extends Node {
  List<? extends Node> getSecondChildren();

  List<? extends Node> getOtherChildren();

  default List<? extends Node> getAllChildren() {
    var list = new ArrayList<Node>();
    list.addAll(getFirstChildren());
    list.addAll(getSecondChildren());
    return list;
  }

  List<? extends Node> getFirstChildren();
}
