/*
 * Listener list typed to TemplateListener, whose single callback receives a selected CodeTemplate;
 * DEFAULT is a shared instance.
 */
package app.codetemplate;

import util.ListenerList;

public final class TemplateEventSource extends ListenerList<TemplateEventSource.TemplateListener> {
  public static final TemplateEventSource DEFAULT = new TemplateEventSource();

  public TemplateEventSource() {
    super(false);
  }

  public interface TemplateListener extends ListenerList.Listener {
    void onTemplateSelected(CodeTemplate codeTemplate);
  }
}
