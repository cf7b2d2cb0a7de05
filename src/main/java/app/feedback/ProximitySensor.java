/*
 * Listens for sensor readings and posts torch changes to a camera manager. Readings of 45 or less
 * turn the torch on, readings of 450 or more turn it off, and values in between change nothing.
 * The work goes through a Handler, so setTorch runs on the thread that built this listener.
 */
package app.feedback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

import com.journeyapps.barcodescanner.camera.CameraManager;
import com.journeyapps.barcodescanner.camera.CameraSettings;

public final class ProximitySensor implements SensorEventListener {
	public CameraManager callback;
	public Handler handler;

	public ProximitySensor(Context context, CameraManager callback, CameraSettings optionalCallback) {
		this.callback = callback;
		this.handler = new Handler();
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public final void onSensorChanged(SensorEvent event) {
		// Only the first value of each event is read.
		float value = event.values[0];
		// Only readings at or below the low threshold or at or above the high one are reported
		if (this.callback != null) {
			// Example: a reading of 100 lies between the thresholds and posts nothing, so the
			// torch keeps its last state.
			if (value <= 45.0F) {
				this.handler.post(new ProximityNotifier(this, true));
			} else if (value >= 450.0F) {
				this.handler.post(new ProximityNotifier(this, false));
			}
		}
	}
}
