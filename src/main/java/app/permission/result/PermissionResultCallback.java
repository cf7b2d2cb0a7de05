package app.permission.result;

import java.util.ArrayList;

/**
 * Told once a permission request chain has run: the granted and the denied permissions, and
 * whether every requested permission was granted.
 */
public interface PermissionResultCallback {
    void onResult(ArrayList<String> grantedList, ArrayList<String> deniedList, boolean allGranted);
}
