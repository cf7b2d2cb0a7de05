/*
 * Foreground-color span given its own final type, adding no behavior to the platform class.
 */
package app.editor.diagnostics;

import android.text.style.ForegroundColorSpan;

public final class DiagnosticForegroundSpan extends ForegroundColorSpan {
    public DiagnosticForegroundSpan(int color) {
        super(color);
    }
}
