/*
 * A find-and-replace bar. A left column holds the find and replace inputs and takes the free
 * width. A right column has two rows: the match counter with previous and next buttons, then
 * replace-one, replace-all and close buttons. One ClickHandler built on this view serves the bar
 * itself, the counter and every button, while each input gets its own text watcher. Callers read
 * the search and replace strings and the counter through the getters, and can set the text size of
 * both inputs at once.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicLimitCountView;
import com.eldatia.basic.view.HorizontalLinearLayout;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.view.RippleImageView;

import app.course.ui.ClickHandler;

import app.editor.ui.FontMetricsWrapper;
import app.editor.ui.SearchTextWatcher;
import app.editor.ui.TextSearchWatcher;

import app.ui2.DisplayUtils;

public final class TextSearchView extends HorizontalLinearLayout {

    public interface TextSearchEventCallback {

    }

    /**
     * Read and written only through its getter and setter; null until a caller sets it.
     */
    public TextSearchEventCallback eventCallback;
    public final BasicLimitCountView countView;
    public final BasicEditText findInput;
    public final BasicEditText replaceInput;
    public final RippleImageView nextButton;
    public final RippleImageView previousButton;
    public final RippleImageView closeButton;
    public final RippleImageView replaceSingleButton;
    public final RippleImageView replaceAllButton;
    /**
     * Built with this view and shared by the bar, the counter and all five buttons.
     */
    public final ClickHandler clickListener;


    public final int getCurrentFoundItemIndex() {
        // The counter's current value serves as the index of the current match.
        return countView.getCurrentCount();
    }


    public final String getFindText() {
        final String string = findInput.getTextString();
        // Throws if the input returns null instead of a string.
        Intrinsics.checkNotNullExpressionValue(string, "findTextInputView.textString");
        return string;
    }


    public final int getFoundTotalCount() {
        return countView.getTotalCount();
    }


    public final String getReplaceText() {
        final String string = replaceInput.getTextString();
        Intrinsics.checkNotNullExpressionValue(string, "replaceTextInputView.textString");
        return string;
    }


    public final TextSearchEventCallback getTextSearchEventCallback() {
        return eventCallback;
    }


    public final void setFindTextWithSelectionToEnd(final String findText) {
        Intrinsics.checkNotNullParameter(findText, "findText");
        // 设置新的搜索文本
        findInput.setText(findText);
        // Puts the cursor after the last character; the setText above also notifies the find
        // input's TextSearchWatcher of the new text.
        findInput.setSelection(findText.length());
    }


    public final void setTextSearchEventCallback(final TextSearchEventCallback callback) {
        this.eventCallback = callback;
    }


    public final void setTextSizePx(final float sizePx) {
        // A size of zero or less leaves both inputs unchanged.
        if (sizePx <= 0.0F) {   // size <= 0 ?
            return;
        }
        // The size is applied before the paint's metrics are read below, so the FontMetricsWrapper
        // holds the metrics of the new size.
        findInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        {
            final Editable editable = findInput.getEditableText();
            // Null only if the text is not an editable buffer; setupEditText gives both inputs an
            // EDITABLE buffer, so the span is normally applied.
            if (editable != null) {
                final Paint paint = findInput.getPaint();
                final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                final FontMetricsWrapper spanner = new FontMetricsWrapper(fm);
                // The span covers all current text; INCLUSIVE_INCLUSIVE lets text typed at either
                // end join it.
                editable.setSpan(spanner, 0, editable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        // Same steps as for the find input, repeated for the replace input.
        replaceInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        {
            final Editable editable = replaceInput.getEditableText();
            if (editable != null) {
                final Paint paint = replaceInput.getPaint();
                final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                final FontMetricsWrapper spanner = new FontMetricsWrapper(fm);
                editable.setSpan(spanner, 0, editable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    public TextSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        countView = new BasicLimitCountView(getContext());
        findInput = new com.eldatia.basic.view.BasicEditText(getContext());
        replaceInput = new com.eldatia.basic.view.BasicEditText(getContext());
        nextButton = new RippleImageView(getContext());
        previousButton = new RippleImageView(getContext());
        closeButton = new RippleImageView(getContext());
        replaceSingleButton = new RippleImageView(getContext());
        replaceAllButton = new RippleImageView(getContext());
        // Created before any setOnClickListener call below, since the counter and every button are
        // given this same object.
        clickListener = new ClickHandler(this);
        setOnClickListener(clickListener);
        setBackgroundColor(m_2.getColor(R.color.white));
        // With a weight sum of 1, the left column's weight of 1 gives it all the width the right
        // column leaves free.
        setWeightSum(1.0F);

        {
            VerticalLinearLayout linearLayout = new VerticalLinearLayout(getContext());
            linearLayout.setPadding(DisplayUtils.dpSize10, 0, 0, 0);
            findInput.setHint(m_2.getText(R.string.code_search_words_input_tips));
            replaceInput.setHint(m_2.getText(R.string.code_replace_words_input_tips));
            // Called before the watcher is added, so the empty text set inside setupEditText does
            // not reach TextSearchWatcher.
            setupEditText(findInput);
            findInput.addTextChangedListener(new TextSearchWatcher(this));

            setupEditText(replaceInput);
            {
                final SearchTextWatcher watcher = new SearchTextWatcher(this);
                replaceInput.addTextChangedListener(watcher);
            }
            linearLayout.addView(findInput);
            linearLayout.addView(replaceInput);
            {
                // Zero width plus weight 1: the column's width comes only from the space left
                // after the right toolbar.
                final LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                params.weight = 1f;
                addView(linearLayout, params);
            }
        }

        /* 右侧工具栏 */ {
            VerticalLinearLayout linearLayout = new VerticalLinearLayout(getContext());
            // A weight sum of 2, with each row weighted 1, splits the toolbar's height evenly
            // between the two rows.
            linearLayout.setWeightSum(2f);
            {
                // The toolbar is as wide as its widest row and as tall as the bar.
                final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addView(linearLayout, params);
            }

            /* 第一行 */ {
                LinearLayout firstRow = new HorizontalLinearLayout(getContext());
                firstRow.setGravity(Gravity.CENTER_VERTICAL);
                firstRow.setPadding(0, 0, DisplayUtils.dpSize10, 0);
                // The buttons and the counter share this 34dp size and 5dp padding;
                // setupActionButton computes the same two values again.
                final int buttonSize = DisplayUtils.dpToPx(34.0F);
                final int buttonPadding = DisplayUtils.dpSize5;
                {
                    countView.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
                    // The counter's width follows its content and its height is fixed at 34dp,
                    // unlike the buttons, which are 34dp wide and fill the row's height.
                    final LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, buttonSize);
                    buttonParams.setMarginStart(DisplayUtils.dpSize10);
                    countView.setOnClickListener(clickListener);
                    countView.setLayoutParams(buttonParams);
                    firstRow.addView(countView);
                }

                // 上一个
                setupActionButton(previousButton, R.drawable.ic_search_previous);
                firstRow.addView(previousButton);

                // 下一个
                setupActionButton(nextButton, R.drawable.ic_search_next);
                firstRow.addView(nextButton);

                final LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                rowParams.weight = 1f;
                firstRow.setLayoutParams(rowParams);
                linearLayout.addView(firstRow);
            }

            /* 第二行 */ {
                LinearLayout secondRow = new HorizontalLinearLayout(getContext());
                // This row aligns its buttons to the end, while the first row keeps the counter at
                // the start.
                secondRow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                secondRow.setPadding(0, 0, DisplayUtils.dpSize10, 0);

                // 替换当前
                setupActionButton(replaceSingleButton, R.drawable.ic_replace_single);
                secondRow.addView(replaceSingleButton);
                // 全部替换
                setupActionButton(replaceAllButton, R.drawable.ic_replace_all);
                secondRow.addView(replaceAllButton);
                // 关闭
                setupActionButton(closeButton, R.drawable.ic_close);
                secondRow.addView(closeButton);

                final LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                rowParams.weight = 1f;
                secondRow.setLayoutParams(rowParams);
                linearLayout.addView(secondRow);
            }


        }
    }

    // 不设置布局动画参数
    @Override
    public final void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {

    }


    public static void setupEditText(BasicEditText editText) {
        // Long lines scroll sideways instead of wrapping, and IME_FLAG_NO_EXTRACT_UI keeps the
        // keyboard from opening its full-screen edit view in landscape.
        editText.setHorizontallyScrolling(true);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setGravity(Gravity.START | Gravity.TOP);
        editText.setIncludeFontPadding(false);
        editText.setTypeface(Typeface.MONOSPACE);
        editText.setSingleLine();

        final String text = "";
        final TextView.BufferType bufferType = TextView.BufferType.EDITABLE;
        // Setting the text as an EDITABLE buffer makes getEditableText non-null, which
        // setTextSizePx relies on to attach its span.
        editText.setText(text, bufferType);
    }

    /**
     * Gives a button 5dp padding, its icon and the shared click listener, with layout params 34dp
     * wide, as tall as its row, and a 10dp start margin.
     */
    public final void setupActionButton(final RippleImageView button, final int drawableRes) {
        final int buttonSize = DisplayUtils.dpToPx(34.0F);
        final int buttonPadding = DisplayUtils.dpSize5;
        button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        button.setImageDrawable(m_2.getDrawable(drawableRes));
        button.setOnClickListener(clickListener);

        final LayoutParams buttonParams = new LayoutParams(buttonSize, LayoutParams.MATCH_PARENT);
        buttonParams.setMarginStart(DisplayUtils.dpSize10);
        button.setLayoutParams(buttonParams);
    }
}
