/*
 * Holds one int constant, NONE, whose value is 0.
 */
package file.scan;

public final class ScanConstants {

    public static final int NONE = 0;
}
