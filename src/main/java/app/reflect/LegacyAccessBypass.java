package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Before Java 9 nothing stops reflection, so the object is simply made accessible.
 */
public final class LegacyAccessBypass extends AccessBypass {
    @Override
    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
