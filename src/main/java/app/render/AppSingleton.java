/*
 * Lazily creates one shared AppSingleton using double-checked locking; volatile lets other threads
 * see a fully built instance, and the unlocked check skips synchronization once it is set.
 */
package app.render;

public final class AppSingleton extends RenderBase {
    public RenderSettings settings = new RenderSettings();

    public static volatile AppSingleton instance = null;

    public static AppSingleton getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppSingleton.class) {
            if (instance == null) {
                instance = new AppSingleton();
            }
            return instance;
        }
    }
}
