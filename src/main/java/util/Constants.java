/*
 * Holds the UTF-8 charset and the platform separator between path-list entries, both set once at
 * class load.
 */
package util;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Constants {
    public static final Charset UTF_8;
    public static final String PATH_SEPARATOR;

    static {
        UTF_8 = StandardCharsets.UTF_8;
        PATH_SEPARATOR = File.pathSeparator;
    }
}
