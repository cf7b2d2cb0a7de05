package camera.scan;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import app.garvira.TaskRunnable;

import com.journeyapps.barcodescanner.a_2$c;

/**
 * 监听屏幕方向变化的监听器
 */
public final class RotationListener extends OrientationEventListener {
    /**
     * Shared with the code that creates this listener; callback and windowManager are read from it
     * on every sensor event.
     */
    public final OrientationState state;

    @Override
    public final void onOrientationChanged(int orientation) {
        WindowManager windowManager = state.windowManager;
        CodeCompleter callback = state.callback;
        // Either field may be null while the listener is still enabled; then events are dropped.
        if (windowManager == null || callback == null) {
            return;
        }
        int currentRotation = windowManager.getDefaultDisplay().getRotation();
        // Only a change of display rotation triggers a notification; sensor angle changes within
        // the same rotation are ignored.
        if (currentRotation != state.rotation) {
            state.rotation = currentRotation;
            a_2$c rotationCallback = (a_2$c) callback;
            // 延迟 250 毫秒后通知方向变化
            rotationCallback.this$0.e.postDelayed(new TaskRunnable(10, rotationCallback), 250L);
        }
    }

    public RotationListener(OrientationState state, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.state = state;
    }
}
