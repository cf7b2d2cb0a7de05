package app.ui.settings;

import app.compile.Language;
import app.iter.LambdaBase;
import func.Consumer2;

public final class LanguageNameMapper extends LambdaBase implements Consumer2 {
    public static final LanguageNameMapper INSTANCE = new LanguageNameMapper();

    @Override
    public final Object apply(final Object obj) {
        // Every element must be a Language, or the cast throws.
        return ((Language)obj).languageString;
    }
}
