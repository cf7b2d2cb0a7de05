package app.classindex;

import java.io.File;

/**
 * Shared default registry.
 */
public final class RootRegistry extends ClassRegistry {

    public static volatile boolean initialized;

    public static File cacheDir;

    /** Where the classes of the boot jar are optimized to when the jar is loaded on the device. */
    public static File optimizeDexOutputDir;
    /**
     * While DEFAULT is being constructed this field is still null, so DEFAULT's own parent is null
     * and ends the lookup chain.
     */
    public final static RootRegistry DEFAULT = new RootRegistry();
    public RootRegistry() {
        super();
    }

}
