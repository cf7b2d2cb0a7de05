/*
 * A highlight style that adds nothing to DefaultHighlightStyle; PythonCompletionConfig returns it
 * from createSettings.
 */
package completion;

import app.highlight.DefaultHighlightStyle;

public final class CompletionSupport extends DefaultHighlightStyle {
}
