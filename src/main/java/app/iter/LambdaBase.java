/*
 * Base for serializable function objects whose toString gives their first generic interface, minus
 * any "kotlin.jvm.functions." prefix.
 */
package app.iter;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public abstract class LambdaBase<R> implements Serializable {

    @Override
    public final String toString() {
        // Index 0 needs the runtime class itself to declare at least one interface, or this
        // throws.
        String ifaceName = getClass().getGenericInterfaces()[0].toString();
        if (ifaceName.startsWith("kotlin.jvm.functions.")) {
            // drop the "kotlin.jvm.functions." prefix
            ifaceName = ifaceName.substring(21);
        }

        Intrinsics.checkNotNullExpressionValue(ifaceName, "Reflection.renderLambdaToString(this)");
        return ifaceName;
    }
}
