/*
 * Throttles clicks: onClick forwards to the wrapped listener and then to handleClick2 only when
 * throttling is off or at least clickInterval milliseconds of elapsedRealtime have passed since
 * the last accepted click.
 */
package app.view;

import android.os.SystemClock;
import android.view.View;

import app.config.Logger;

public class BasicClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;

    public long lastClickTime;
    // the minimum interval between two click events, 0 means
    // no limit.
    public int clickInterval;
    // if click event should be throttled.
    public boolean throttleEnabled = true;

    @Override
    public final void onClick(View v) {
        Logger.debug("BasicClickListener",
                "current time mill second: " + SystemClock.elapsedRealtime() + ", last mill: " + lastClickTime);
        long currentTime = SystemClock.elapsedRealtime();
        // With interval 500 and a last accepted click at 1000 ms, a click at 1400 is dropped and
        // one at 1500 passes; dropped clicks leave lastClickTime unchanged, so they never extend
        // the wait.
        if (!throttleEnabled || currentTime - lastClickTime >= clickInterval) {
            lastClickTime = currentTime;
            View.OnClickListener listener = this.listener;
            if (listener != null) {
                listener.onClick(v);
            }

            handleClick2(v);
        }
    }

    public void handleClick2(View v) {
        Logger.info("BasicClickListener", "handleClick() called with: v = [" + v + "]");
    }

    public BasicClickListener() {
        this(null);
    }

    /**
     * BasicClickListener with click interval 0.5 second.
     */
    public BasicClickListener(View.OnClickListener listener) {
        this(listener, 500);
    }

    public BasicClickListener(View.OnClickListener listener, int clickInterval) {
        this.listener = listener;

        if (clickInterval < 0) {
            // A negative interval is clamped to 0, which lets every click through.
            Logger.warn("BasicClickListener", "click interval must not be negative", true);
            clickInterval = 0;
        }
        this.clickInterval = clickInterval;
    }
}
