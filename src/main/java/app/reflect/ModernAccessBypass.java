package app.reflect;

import com.google.gson.JsonIOException;

import java.lang.reflect.AccessibleObject;

/**
 * From Java 9 on, a module may refuse access; the refusal is reported as Gson's JsonIOException.
 */
public final class ModernAccessBypass extends AccessBypass {
    @Override
    public void makeAccessible(AccessibleObject object) {
        try {
            object.setAccessible(true);
        } catch (RuntimeException e) {
            throw new JsonIOException("Failed making " + object + " accessible", e);
        }
    }
}
