/*
 * Turns orientation sensor events into display rotation callbacks through the shared
 * OrientationState. Each event re-reads the display rotation and, only when it differs from the
 * stored value, stores it and then calls the callback. As with any OrientationEventListener,
 * events arrive only after enable() is called.
 */
package camera.scan;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import app.garvira.TaskRunnable;

import com.journeyapps.barcodescanner.RotationCallback;

/**
 * 监听屏幕方向变化的监听器
 */
public final class RotationListener extends OrientationEventListener {
    public final OrientationState state;

    @Override
    public final void onOrientationChanged(int orientation) {
        WindowManager windowManager = state.windowManager;
        RotationCallback callback = state.callback;
        // Events are ignored until both the window manager and the callback are set.
        if (windowManager == null || callback == null) {
            return;
        }
        int currentRotation = windowManager.getDefaultDisplay().getRotation();
        // Sensor events arrive often, so comparing with the stored value limits callbacks to real
        // changes, e.g. 0 to 1.
        if (currentRotation != state.rotation) {
            state.rotation = currentRotation;
            RotationCallback rotationCallback = callback;
            // 通知方向变化 (the camera preview's callback waits 250 ms before it re-reads the display)
            rotationCallback.onRotationChanged(currentRotation);
        }
    }

    public RotationListener(OrientationState state, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.state = state;
    }
}
