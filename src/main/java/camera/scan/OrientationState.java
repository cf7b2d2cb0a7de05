/*
 * Mutable state a RotationListener reads and updates: window manager, callback and last display
 * rotation.
 */
package camera.scan;

import android.view.WindowManager;

public final class OrientationState {
    public RotationListener rotationListener;
    public com.journeyapps.barcodescanner.RotationCallback callback;
    public WindowManager windowManager;
    public int rotation;
}
