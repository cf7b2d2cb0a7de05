package app.highlight;

/**
 * A highlighter that an editor can hold. The implementations extend BasicCodeHighlighter, which
 * callers cast to when they ask for a highlight run.
 */
public interface CodeHighlighter {
}
