package app.feedback.ui;

/**
 * One text option of the feedback-type dialog.
 */
public final class TextItemData {
    public final String text;

    public TextItemData(String text) {
        this.text = text;
    }
}
