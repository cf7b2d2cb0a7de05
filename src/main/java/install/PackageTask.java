package install;

/**
 * Something to do about an installed or replaced package.
 */
public interface PackageTask {
}
