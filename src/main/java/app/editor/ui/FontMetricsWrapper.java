/*
 * A FixedLineHeightSpan built from the given font metrics, adding no behaviour of its own.
 */
package app.editor.ui;

import android.graphics.Paint;

import app.span.FixedLineHeightSpan;

public final class FontMetricsWrapper extends FixedLineHeightSpan {
    public FontMetricsWrapper(Paint.FontMetricsInt fontMetricsInt) {
        super(fontMetricsInt);
    }
}
