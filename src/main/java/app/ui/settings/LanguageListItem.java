/*
 * Switch setting labelled with each language's languageString joined by "/", with no prefix, no
 * postfix and no length limit (-1). It also keeps the list it was built from.
 */
package app.ui.settings;

import app.compile.Language;
import kotlin.collections.CollectionsKt;
import java.util.List;
import settings.item.SwitchItem;

public final class LanguageListItem extends SwitchItem {
    public final List<Language> languages;

    public LanguageListItem(
            boolean checked,
            List<Language> languages) {
        super(CollectionsKt.joinToString(languages, "/", "", "", -1, "...", LanguageNameMapper.INSTANCE), checked);
        this.languages = languages;
    }
}
