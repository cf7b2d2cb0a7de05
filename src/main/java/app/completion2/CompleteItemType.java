/*
 * Kinds of completion entries, each with a one-character code. CONSTRUCTION and METHOD share "m",
 * and the last three use a space.
 */
package app.completion2;

public enum CompleteItemType {
    KEYWORD("k"),
    VARIABLE("v"),
    CLASS("c"),
    INTERFACE("i"),
    FIELD("f"),
    CONSTRUCTION("m"),
    METHOD("m"),
    SNIPPET("s"),
    RECENT_WORD(" "),
    PACKAGE_IMPORT(" "),
    TEXT(" ");
    public final String code;
    CompleteItemType(String code) {
        this.code = code;
    }
}
