/*
 * Supplies the list of available languages and the default one.
 */
package app.compile;

import java.util.List;

public interface LanguageProvider {
    List<Language> getLanguages();

    Language getDefaultLanguage();
}
