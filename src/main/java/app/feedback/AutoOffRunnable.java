/*
 * Applies one plug-state change to its AutoOffTimer on the handler's thread. It records the state,
 * and while the receiver is registered it clears pending callbacks and schedules the timeout task
 * if unplugged.
 */
package app.feedback;

public final class AutoOffRunnable implements Runnable {
	public final AutoOffTimer.BatteryReceiver receiver;
	public final boolean unplugged;

	public AutoOffRunnable(AutoOffTimer.BatteryReceiver receiver, boolean unplugged) {
		super();
		this.receiver = receiver;
		this.unplugged = unplugged;
	}

	public final void run() {
		AutoOffTimer.BatteryReceiver receiver = this.receiver;
		boolean unplugged = this.unplugged;
		AutoOffTimer timer = receiver.outer;
		timer.unplugged = unplugged;
		if (timer.registered) {
			// Clearing first makes each change restart the countdown instead of stacking timeouts;
			// plugging in only cancels it.
			timer.handler.removeCallbacksAndMessages((Object) null);
			// While running on battery, fire the timeout task after five minutes
			if (unplugged) {
				timer.handler.postDelayed(timer.timeoutTask, 5L * 60L * 1000L);
			}
		}
	}
}
