package resources;

/**
 * Manages one static resource: its name, whether it is in use, loading and unloading it, the data
 * file it is kept in, and a batch of changes between begin and end that flush writes out.
 */
public interface SingleStaticResourceManager {
    String getName();

    boolean isEnabled();

    void onLoad(StaticResource resource);

    void onUnload(StaticResource resource);

    /** A new, empty store for the resource's entries. */
    Object create();

    void begin();

    void end();

    void setDataFile(String dataFile);

    void flush();
}
