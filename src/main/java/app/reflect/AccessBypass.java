/*
 * Chooses once, at class load, a shared makeAccessible strategy: LegacyAccessBypass below Java 9
 * by Gson's version check, otherwise ModernAccessBypass.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class AccessBypass {
    public static final AccessBypass instance;

    static {
        instance = JavaVersion.getMajorJavaVersion() < 9 ?
                new LegacyAccessBypass() : new ModernAccessBypass();
    }

    public abstract void makeAccessible(AccessibleObject object);
}
