/*
 * Callbacks for a per-language job: start, progress as current out of total, and an ending of
 * cancel, success or failure with its error.
 */
package app.compile;

import util.ListenerList;

public interface CompileListener extends ListenerList.Listener {

    void onCancel(Language language);

    void onStart(Language language);

    void onSucceed(Language language, InstallStatus installStatus);

    void onFailed(Language language, InstallStatus installStatus, Throwable error);

    void onProgress(Language language, long current, long total);
}
