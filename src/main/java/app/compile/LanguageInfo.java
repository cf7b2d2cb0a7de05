/*
 * Describes a language backend: its priority, enabled flag, label and compiler factory for each
 * language.
 */
package app.compile;

public interface LanguageInfo {

    int getPriority();

    boolean isEnabled();

    DoubleIntMap createCompiler(Language language);

    String getLabel(Language language);
}
