/*
 * Node carrying a javax.lang.model Name, not the app.node Name type.
 */
package app.node;

import javax.lang.model.element.Name;

public interface Labeled extends Node {
  Name getName();
}
