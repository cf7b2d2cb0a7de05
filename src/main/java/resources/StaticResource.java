package resources;

/**
 * A static resource (data file) that can be loaded into memory.
 */
public interface StaticResource {
    void load();
}
