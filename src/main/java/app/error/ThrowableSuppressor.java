/*
 * Calls Throwable.addSuppressed(Throwable) through reflection, so on a runtime without that method
 * the call quietly does nothing. The nested holder class looks the method up once, in its static
 * initializer, the first time addSuppressed touches it. createReporter returns a new Kotlin
 * FallbackThreadLocalRandom on each call.
 */
package app.error;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class ThrowableSuppressor {

    public static final class SuppressedMethodLookup {
        /**
         * Assigned once in the static block below. It is null when no matching method exists.
         */
        public static final Method addSuppressedMethod;

        static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;
            int i = 0;
            Method found = null;
            // first addSuppressed(Throwable), or null where the runtime has none
            while (true) {
                if (i >= length) {
                    break;
                }
                Method method = throwableMethods[i];
                Intrinsics.checkNotNullExpressionValue(method, "it");
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // Only a method with exactly one Throwable parameter counts, so a same-named
                    // overload with another signature is skipped.
                    Object parameterType = parameterTypes.length != 1 ? null : parameterTypes[0];
                    if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                        found = method;
                        break;
                    }
                }
                i++;
            }
            addSuppressedMethod = found;
            for (Method method : throwableMethods) {
                Intrinsics.checkNotNullExpressionValue(method, "it");
                if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                    break;
                }
            }
        }
    }

    /**
     * cause must not be null. If the method exists, errors thrown by Throwable.addSuppressed
     * itself, for example when suppressed is cause or is null, arrive wrapped in
     * InvocationTargetException.
     */
    public void addSuppressed(Throwable cause, Throwable suppressed) throws InvocationTargetException, IllegalAccessException {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Method method = SuppressedMethodLookup.addSuppressedMethod;
        if (method == null) {
            return;
        }
        method.invoke(cause, suppressed);
    }

    /**
     * Each call returns a new instance, so callers share no random state.
     */
    public Random createReporter() {
        return new FallbackThreadLocalRandom();
    }
}
