/*
 * One step of a permission chain; the fragment's result handlers call finish once a request
 * resolves.
 */
package app.permission;

import java.util.List;

public interface ChainTask {
    void finish();
    void checkPermissions();
    void requestPermissions(List<String> permissions);
}
