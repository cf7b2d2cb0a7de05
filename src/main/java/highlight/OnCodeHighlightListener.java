package highlight;

/**
 * Set on a BasicCodeHighlighter to hear when a highlight run has put its spans on the text; the
 * run's end (app.garvira.EditorCallbackRunnable kind 6) tells the editor that holds it.
 */
public interface OnCodeHighlightListener {
}
