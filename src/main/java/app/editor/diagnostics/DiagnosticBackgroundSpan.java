/*
 * Background-color span given its own final type, adding no behavior to the platform class.
 */
package app.editor.diagnostics;

import android.text.style.BackgroundColorSpan;

public final class DiagnosticBackgroundSpan extends BackgroundColorSpan {
    public DiagnosticBackgroundSpan(int color) {
        super(color);
    }
}
