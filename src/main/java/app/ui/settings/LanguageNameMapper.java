/*
 * Singleton mapping function for joinToString that turns a Language into its languageString. Any
 * other argument type makes the cast throw.
 */
package app.ui.settings;

import app.compile.Language;
import app.iter.LambdaBase;
import kotlin.jvm.functions.Function1;

public final class LanguageNameMapper extends LambdaBase implements Function1 {
    public static final LanguageNameMapper INSTANCE = new LanguageNameMapper();

    @Override
    public final Object invoke(final Object obj) {
        return ((Language)obj).languageString;
    }
}
