package app.highlight;

/**
 * The colours one highlighter uses: the span colours of its scanners and the editor's own colours.
 */
public interface HighlightStyle {

    /** Re-reads the colours, e.g. after the night mode changed. */
    void refresh();

    /** Plain code text; a scanner whose colour equals it is skipped. */
    int getEditorTextColor();

    /** Keywords. */
    int getPrimaryForeground();

    /** Function names. */
    int getSecondaryForeground();

    /** Symbols and operators. */
    int getTertiaryForeground();

    /** Comments. */
    int getAccentForeground();

    /** String and character literals. */
    int getErrorForeground();

    /** Both brackets of a matched pair. */
    int getHighlightBackground();

    int prepareEditorBackground();

    int prepareLineNumberBackground();

    int prepareLineNumberText();

    int getSelectLineBackground();

    int getSearchMatchBackground();

    int getCurrentMatchBackground();

    int getCurrentMatchForeground();

    /** Text of an error diagnostic. */
    int getErrorColor();

    /** Background of a warning diagnostic. */
    int getWarningBackgroundColor();
}
