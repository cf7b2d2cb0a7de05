/*
 * Listener told when the language changes; the default body does nothing, so implementing it is
 * optional.
 */
package app.compile;

import util.ListenerList;

public interface CompileCallback extends ListenerList.Listener {

    default void onLanguageChanged(Language language) {
    }
}
