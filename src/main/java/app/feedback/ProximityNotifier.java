/*
 * Passes one near or far reading to the sensor's camera manager as a request to turn the torch on
 * or off, on whichever thread runs it.
 */
package app.feedback;

public final class ProximityNotifier implements Runnable {
	public final ProximitySensor sensor;
	public final boolean near;

	public ProximityNotifier(ProximitySensor sensor, boolean near) {
		super();
		this.sensor = sensor;
		this.near = near;
	}

	public final void run() {
		this.sensor.callback.setTorch(this.near);
	}
}
