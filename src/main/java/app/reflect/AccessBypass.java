package app.reflect;

import java.lang.reflect.AccessibleObject;

import platform.VersionInfo;

public abstract class AccessBypass {
    public static final AccessBypass instance;

    static {
        // Chosen once at class load: SDK levels below 9 get the legacy variant, all others the
        // modern one.
        instance = VersionInfo.sdkInt < 9 ?
                new LegacyAccessBypass() : new ModernAccessBypass();
    }

    public abstract void makeAccessible(AccessibleObject object);
}
