/*
 * Runs a timeout task after five minutes on battery power. The constructor registers a
 * battery-change receiver at once, and each broadcast posts an AutoOffRunnable that resets the
 * delay. stop cancels pending work and unregisters the receiver.
 */
package app.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import app.task.ReportTask;

public final class AutoOffTimer {
	public final Context context;
	public Runnable timeoutTask;

	public final BatteryReceiver receiver;
	public Handler handler;
	public boolean registered = false;
	public boolean unplugged;

	/**
	 * The constructor must run on a thread with a Looper, since new Handler() binds to the current
	 * thread's looper.
	 */
	public AutoOffTimer(Context context, ReportTask timeoutTask) {
		super();
		this.context = context;
		this.timeoutTask = timeoutTask;
		this.receiver = new BatteryReceiver();
		this.handler = new Handler();
		// Battery changes are watched from the start until stop().
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		this.registered = true;
	}

	/**
	 * A second call only clears callbacks again, because registered guards the unregister.
	 */
	public final void stop() {
		this.handler.removeCallbacksAndMessages((Object) null);
		if (this.registered) {
			this.context.unregisterReceiver(receiver);
			this.registered = false;
		}
	}

	public final class BatteryReceiver extends BroadcastReceiver {
		// Enclosing timer, read by AutoOffRunnable
		final AutoOffTimer outer = AutoOffTimer.this;

		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
				boolean unplugged;
				// A missing plugged extra reads as -1 and, like 0, counts as unplugged; any
				// positive value means a power source is attached.
				if (intent.getIntExtra("plugged", -1) <= 0) {
					unplugged = true;
				} else {
					unplugged = false;
				}

				// Posting instead of acting here moves the state update onto the handler's thread.
				AutoOffTimer.this.handler.post(new AutoOffRunnable(this, unplugged));
			}
		}
	}
}
