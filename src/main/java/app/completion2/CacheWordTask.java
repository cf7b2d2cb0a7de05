/*
 * Runnable posted by showCompletions that hands the completer's latest text and the caret position
 * to the shared recentWordTask and runs it on the same thread, logging the time taken.
 */
package app.completion2;

import app.config.Logger;

// 文件路径 app/completion2/CacheWordTask.java
public final class CacheWordTask implements Runnable {
    public final BasicCodeCompleter completer;


    public final int position;

    public CacheWordTask(BasicCodeCompleter completer, int position) {
        super();
        this.completer =completer;
        this.position = position;
    }


    @Override
    public void run() {
        long millis= System.currentTimeMillis();
        // currentCodes is read at run time, so it reflects edits made after the task was posted.
        completer.recentWordTask.codes = completer.currentCodes;
        completer.recentWordTask.position = position;
        completer.recentWordTask.run();
        Logger.d("BasicCodeCompleter","cacheRecentWordTask called, cost time = [" + (System.currentTimeMillis() - millis) + "]");
    }
}
