/*
 * Packs a failed install event so a ListenerList can replay it to each listener; call casts each
 * listener to CompileListener and passes on the language, status and error.
 */
package app.compile;

import util.ListenerList;

public final class ErrorDispatch implements ListenerList.ListenerAction {
    public final Language language;
    public final InstallStatus env;
    public final Throwable error;

    public ErrorDispatch(Language language, InstallStatus env, Throwable error) {
        this.language = language;
        this.env = env;
        this.error = error;
    }

    @Override
    public final void call(ListenerList.Listener l) {
        ((CompileListener) l).onFailed(language, env, error);
    }
}
