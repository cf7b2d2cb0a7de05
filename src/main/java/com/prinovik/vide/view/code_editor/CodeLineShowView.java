/*
 * A right-aligned monospace text view for line numbers, backed by one SpannableStringBuilder that
 * starts with "1" for a single line.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import com.eldatia.basic.view.BasicTextView;

/**
 * 代码行显示
 */
public class CodeLineShowView extends BasicTextView {

    @Override
    public final void scrollTo(final int x, final int y) {
        // scrollEnabled defaults to false, so every scroll request, including ones the framework
        // makes, is ignored until it is set.
        if (this.scrollEnabled) {
            // 只在允许滚动时滚动
            super.scrollTo(x, y);
        }
    }

    public boolean scrollEnabled;

    public final SpannableStringBuilder lineNumberBuilder = new SpannableStringBuilder();
    public int lineCount = 1;

    public CodeLineShowView(Context context, AttributeSet attrs) {
        // 应用主题attr
        super(context, attrs, android.R.attr.textViewStyle);
        setGravity(Gravity.END);
        setIncludeFontPadding(false);
        setTypeface(Typeface.MONOSPACE);
        lineNumberBuilder.append(String.valueOf(lineCount));
        setText(lineNumberBuilder);
    }

    public void setLineHeightSpan(final LineHeightSpan span) {
        // The span covers only the text present now; with INCLUSIVE_INCLUSIVE, text inserted at
        // either end is taken into it.
        lineNumberBuilder.setSpan(span, 0, lineNumberBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
