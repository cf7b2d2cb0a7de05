/*
 * Underline span given its own final type, adding no behavior.
 */
package app.editor.diagnostics;

import android.text.style.UnderlineSpan;

public final class DiagnosticUnderlineSpan extends UnderlineSpan {
}
