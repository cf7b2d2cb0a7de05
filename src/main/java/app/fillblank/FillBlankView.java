/*
 * Shows a text with tappable blanks and lets the user type into them through one shared
 * single-line editor laid over the tapped blank. Each blank is a BlankClickSpan in the content
 * text. Tapping one makes it activeBlank, then sizes and places blankEditor over it and copies its
 * current answer in. BlankTextWatcher writes every edit back into the content text between the
 * blank's padding characters and passes the new answer list to the listener. AnswerChecker reads
 * the same spans to test answer lengths and to colour each blank's characters as right or wrong
 * with AnswerHighlightSpan.
 */
package app.fillblank;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.course.content.UserAnswerChangeable;
import app.course.content.UserAnswerChangedListener;
import app.span.FixedLineHeightSpan;
import app.task.DispatchRunnable;
import app.ui2.DisplayUtils;
import app.config.Logger;
import app.text.BaseTextWatcher;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseProblemMetadata;
import com.prinovik.vide.learn.course.metadata.FillBlankProblem;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicTextView;

import util.ClipboardUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class FillBlankView extends FrameLayout implements UserAnswerChangeable {

  /**
   * Holds the full text. Its buffer must be Editable for answers, checks and edits to work, since
   * each of those returns early when the text is not editable.
   */
  public final BasicTextView contentView;
  /**
   * Overlay editor, hidden until a blank is tapped. It is added after contentView, so the
   * FrameLayout draws it above the text.
   */
  public final BasicEditText blankEditor;
  /**
   * Number of characters at each end of a blank span that are not part of the answer, so a span of
   * exactly 2 * 4 = 8 characters holds an empty answer.
   */
  public final int blankPadding = 4;
  /**
   * Its enabled flag is cleared while positionEditor copies a blank's text into the editor, so
   * that copy is not written back into contentView.
   */
  public final BlankTextWatcher editWatcher = new BlankTextWatcher();
  /**
   * The order of this list is the order of entries in getUserAnswer and the index matched against
   * correctAnswers in AnswerChecker.
   */
  public final ArrayList<BlankClickSpan> blankSpans = new ArrayList<>();
  /**
   * The blank the editor currently writes into; while it is null, BlankTextWatcher copies edits
   * nowhere.
   */
  public BlankClickSpan activeBlank;
  /**
   * Applied over the editor's whole text, and attached again after each setText in positionEditor,
   * because setText replaces the buffer's spans.
   */
  public final FixedLineHeightSpan fontMetricsSpan;
  /**
   * Every colour span added by addHighlightSpan, kept so clearHighlights can take them out of the
   * text again.
   */
  public final ArrayList<AnswerHighlightSpan> highlightSpans = new ArrayList<>();
  public FillBlankProblem problem;
  public UserAnswerChangedListener<List<String>> userAnswerChangedListener;

  public FillBlankView(Context context) {
    super(context);

    contentView = new BasicTextView(getContext());
    blankEditor = new BasicEditText(getContext());
    {
      // 确保该TextView中的字行高和实际blankEditor的字行高一致
      TextPaint paint = contentView.getPaint();
      Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
      fontMetricsSpan = new FixedLineHeightSpan(fontMetricsInt);
    }
    {
      // Without a LinkMovementMethod, taps on a BlankClickSpan would not reach its onClick.
      contentView.setMovementMethod(new LinkMovementMethod());
      contentView.setTextIsSelectable(false);
      contentView.setBackground(null);
      // Zero padding and no font padding on both views keep the layout's line tops, used as the
      // editor's top margin in positionEditor, aligned with the editor's own text.
      contentView.setPadding(0, 0, 0, 0);
      contentView.setIncludeFontPadding(false);
    }

    // 在textView的layer：contentView
    addView(contentView);

    blankEditor.setGravity(Gravity.CENTER);
    blankEditor.setMaxLines(1);
    // An empty editable buffer is set first so the metrics span can be attached to it below.
    blankEditor.setText("", TextView.BufferType.EDITABLE);
    Editable editableText = blankEditor.getEditableText();
    if (editableText != null) {
      int length = editableText.length();
      // INCLUSIVE_INCLUSIVE makes the span grow with text typed at either end, so it keeps
      // covering the whole editor text; on empty text it covers 0 to 0.
      editableText.setSpan(fontMetricsSpan, 0, Math.max(0, length), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
    blankEditor.setSingleLine(true);
    blankEditor.setBackground(null);
    blankEditor.setIncludeFontPadding(false);
    blankEditor.setPadding(0, 0, 0, 0);
    // Same pixel size as contentView, so widths measured with contentView's paint in
    // positionEditor fit the editor's text.
    blankEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize());
    blankEditor.setVisibility(GONE);
    // Colour 0 is fully transparent, so the visible characters are the copy BlankTextWatcher
    // writes into contentView, with its link colouring and highlights.
    blankEditor.setTextColor(0);
    blankEditor.setTextIsSelectable(false);
    blankEditor.addTextChangedListener(editWatcher);

    // 在editText的layer：blankEditor
    addView(blankEditor);

  }

  @Override
  public void setUserAnswerChangedListener(UserAnswerChangedListener listener) {
    this.userAnswerChangedListener = listener;
  }

  /**
   * Starts a newly bound text afresh: no blank is active, the editor is hidden and no result
   * colours remain.
   */
  public final void refresh() {
    // The editor's text is copied in again when a blank is tapped (positionEditor with syncText).
    activeBlank = null;
    blankEditor.setVisibility(GONE);
    // The highlight spans belonged to the replaced text.
    highlightSpans.clear();
  }

  /**
   * Returns one string per blank, in blankSpans order. A blank whose span is empty or no longer in
   * the text (start and end both -1) gives an empty string. A text that is not editable gives an
   * empty list.
   */
  public List<String> getUserAnswer() {
    Editable editableText = contentView.getEditableText();
    if (editableText == null) {
      return Collections.emptyList();
    }
    ArrayList<String> userAnswer = new ArrayList<>();
    for (BlankClickSpan span : blankSpans) {
      int start = editableText.getSpanStart(span);
      int end = editableText.getSpanEnd(span);
      userAnswer.add((start < end) ? getBlankText(editableText, start, end) : "");
    }
    return userAnswer;
  }

  /**
   * Example with blankPadding 4: a span from 10 to 21 is 11 long, more than 8, so characters 14 to
   * 17 are returned. A span of 8 or fewer characters returns an empty string.
   */
  public final String getBlankText(Editable editable, int start, int end) {
    return (end - start > 2 * blankPadding) ? editable.subSequence(start + blankPadding, end - blankPadding).toString() : "";
  }

  /**
   * Removes every recorded highlight from the text and forgets them; when the text is not editable
   * the list is left as it is.
   */
  public final void clearHighlights() {
    Editable editableText = contentView.getEditableText();
    if (editableText == null) {
      return;
    }
    for (AnswerHighlightSpan span : highlightSpans) {
      editableText.removeSpan(span);
    }
    highlightSpans.clear();
  }

  /**
   * Static helper taking the view explicitly. It records the span so it can be removed later, and
   * EXCLUSIVE_EXCLUSIVE keeps characters inserted at either edge uncoloured.
   */
  public static final void addHighlightSpan(FillBlankView target, Editable editableText, int start, int end, boolean isCorrect) {
    AnswerHighlightSpan part = new AnswerHighlightSpan(isCorrect);
    editableText.setSpan(part, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    target.highlightSpans.add(part);
  }

  public final class AnswerChecker implements BaseProblemMetadata.AnswerChecker {

    @Override
    public final boolean isEqual(Object userAnswer_, Object correctAnswers_) {
      List<String> userAnswer = (List<String>) userAnswer_;
      List<String> correctAnswers = (List<String>) correctAnswers_;
      for (int index = 0; index < blankSpans.size(); index++) {
        if (correctAnswers.size() <= index) {
          continue;
        }
        BlankClickSpan blankSpan = blankSpans.get(index);

        String blankText = "";
        Editable editableText = contentView.getEditableText();
        if (editableText != null) {
          int start = editableText.getSpanStart(blankSpan);
          int end = editableText.getSpanEnd(blankSpan);
          if (start < end) {
            blankText = getBlankText(editableText, start, end);
          }
        }

        if (blankText.length() < correctAnswers.get(index).length()) {
          // Opens the short blank for editing, as a tap would.
          blankSpan.onClick(contentView);
          return false;
        }
      }
      return true;
    }

    @Override
    public final void showResult(Object userAnswer_, Object correctAnswers_, boolean hasAnswered) {
      clearHighlights();

      List<String> correctAnswers = (List<String>) correctAnswers_;
      @SuppressWarnings("unchecked")
      List<String> userAnswer = (List<String>) userAnswer_;

      if (hasAnswered) {
        Editable editableText = contentView.getEditableText();
        if (editableText != null) {
          for (BlankClickSpan blankSpan : blankSpans) {
            int start = editableText.getSpanStart(blankSpan);
            int end = editableText.getSpanEnd(blankSpan);
            if (start > -1 && end > -1) {
              // Colours the whole region between the padding characters as correct.
              addHighlightSpan(FillBlankView.this, editableText, start + blankPadding, end - blankPadding, true);
            }
          }
        }
      } else if (correctAnswers.size() == blankSpans.size()) {
        Editable editableText = contentView.getEditableText();
        if (editableText == null) {
          return;
        }
        for (int index = 0; index < blankSpans.size(); index++) {
          BlankClickSpan blankSpan = blankSpans.get(index);
          int start = editableText.getSpanStart(blankSpan);
          int end = editableText.getSpanEnd(blankSpan);
          String text = getBlankText(editableText, start, end);
          int startOfCharSpan = start + blankPadding;
          // Offset just past the typed text, where the last run of colour ends.
          int endOffBlank = startOfCharSpan + text.length();
          Boolean answerPrevCharStatus = null;
          int answerLastStart = startOfCharSpan;
          // Consecutive characters with the same status share one span. Example: correct "abc" and
          // typed "abd" give right, right, wrong, so one correct span covers the first two and,
          // after the loop, one wrong span covers the third.
          for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int start1 = startOfCharSpan + i;
            // A character is right only if the correct answer has a character at that index and it
            // is equal, so typed characters beyond the answer's length count as wrong.
            boolean answerCharStatus = i < correctAnswers.get(index).length() && c == correctAnswers.get(index).charAt(i);
            if (answerPrevCharStatus == null) {
              // 第一个字符
              answerPrevCharStatus = answerCharStatus;
            } else if (!answerPrevCharStatus.equals(answerCharStatus)) {
              addHighlightSpan(FillBlankView.this, editableText, answerLastStart, start1, answerPrevCharStatus);
              answerPrevCharStatus = answerCharStatus;
              answerLastStart = start1;
            }
          }
          // 最后一段字段
          if (answerLastStart < endOffBlank && answerPrevCharStatus != null) {
            addHighlightSpan(FillBlankView.this, editableText, answerLastStart, endOffBlank, answerPrevCharStatus);
          }
        }
      } else {
        Logger.warn("FillBlankView", correctAnswers.size() + " != " + blankSpans.size() + ", ignore");
      }
    }
  }

  /**
   * Places blankEditor over the blank. Its width is the measured width of the whole span, padding
   * included; left is the line's left edge plus the width of the text before the span on that
   * line; top is the line's top. An empty or detached span changes nothing.
   */
  public static final void positionEditor(FillBlankView target, Layout layout, Editable editableText, BlankClickSpan span, boolean syncText) {
    int spanStart = editableText.getSpanStart(span);
    int spanEnd = editableText.getSpanEnd(span);

    if (spanStart < spanEnd) {
      CharSequence editedText = editableText.subSequence(spanStart, spanEnd);
      int textWidth = (int) Layout.getDesiredWidth(editedText, target.contentView.getPaint());
      // 设置LayoutParams的起始位置
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(textWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
      // 获取空白起始位置所在的行
      int line = layout.getLineForOffset(spanStart);
      // BlankTextView实际的起始位置处在blankStart所在行的行首
      int visibleStart = layout.getLineStart(line);
      // BlankTextView的左边位置
      int left = (int) (layout.getLineLeft(line) + ((visibleStart < spanStart) ? Layout.getDesiredWidth(editableText.subSequence(visibleStart, spanStart), target.contentView.getPaint()) : 0f));
      int top = layout.getLineTop(line);
      lp.setMarginStart(left);
      lp.topMargin = top;

      target.blankEditor.setLayoutParams(lp);
      target.blankEditor.setVisibility(VISIBLE);
      target.blankEditor.requestFocus();

      ClipboardUtil.showSoftInput(target.blankEditor);
      if (syncText) {
        // 确保在同步之前的监听器不会对状态有影响
        target.editWatcher.enabled = false;
        target.blankEditor.setText(target.getBlankText(editableText, spanStart, spanEnd));
        Editable editorText = target.blankEditor.getEditableText();
        if (editorText != null) {
          // setText replaced the editor's spans, so the metrics span is attached again over the
          // new text.
          editorText.setSpan(target.fontMetricsSpan, 0, editorText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        target.editWatcher.enabled = true;
        // Puts the cursor after the copied answer.
        target.blankEditor.setSelection(target.blankEditor.getTextString().length());
      }
    }
  }

  /**
   * Copies each editor change into the active blank in contentView. It does nothing while
   * disabled, with no active blank, or before contentView has a layout.
   */
  public final class BlankTextWatcher extends BaseTextWatcher {
    public boolean enabled = true;

    @Override
    public final void afterTextChanged(Editable editable) {
      super.afterTextChanged(editable);
      if (!enabled || activeBlank == null) {
        return;
      }
      CharSequence contentText = contentView.getText();
      Editable editableText = (contentText instanceof Editable) ? (Editable) contentText : null;
      if (editableText == null) {
        return;
      }
      Layout layout = contentView.getLayout();
      if (layout == null) { // 布局信息还没生成
        return;
      }

      int blankStart = editableText.getSpanStart(activeBlank);
      int blankEnd = editableText.getSpanEnd(activeBlank);

      // 删除位于Span内所有的AnswerHighlightSpan
      {
        CharSequence text = contentView.getText();
        Editable editableText1 = (text instanceof Editable) ? (Editable) text : null;
        if (editableText1 != null && blankStart > -1 && blankEnd > -1) {
          for (AnswerHighlightSpan span : highlightSpans) {
            // Only highlights lying fully inside the active blank's span are taken out of the
            // text.
            if (editableText1.getSpanStart(span) >= blankStart && editableText1.getSpanEnd(span) <= blankEnd) {
              editableText1.removeSpan(span);
            }
          }
        }
      }

      // 替换新的字符
      {
        // Accepts spans of at least 8 characters, including an empty blank of exactly 8, so the
        // first typed character can be inserted.
        if (blankStart > -1 && blankEnd > -1 && blankEnd - blankStart >= 2 * blankPadding) {
          int storedStart = blankStart + blankPadding;
          int storedEnd = blankEnd - blankPadding;
          String newText = (editable != null) ? editable.toString() : "";
          // Replaces the answer region with the whole editor text. Example: a blank from 20 to 29
          // holding "x" at 24, with the editor now "xy", calls replace(24, 25, "xy"), and the span
          // end moves to 30.
          editableText.replace(storedStart, storedEnd, newText);
          FillBlankView.this.post(new DispatchRunnable(FillBlankView.this, layout, editableText, 1));
          if (userAnswerChangedListener != null) {
            // The listener receives the full answer list, not only the edited blank.
            userAnswerChangedListener.onChanged(getUserAnswer());
          }
        }
      }
    }
  }

  /**
   * One blank in the content text; a maxLength of zero or less means the editor gets no length
   * limit.
   */
  public final class BlankClickSpan extends ClickableSpan {
    public final int maxLength;

    public BlankClickSpan(int maxLength) {
      this.maxLength = maxLength;
    }

    @Override
    public final void onClick(View widget) {
      Log.d("FillBlankView", "onClick() called with: widget = " + widget);
      if (Objects.equals(activeBlank, this)) {
        // 已经选中，就不管了
        blankEditor.requestFocus();
        ClipboardUtil.showSoftInput(blankEditor);
        return;
      } else if (maxLength > 0) {
        blankEditor.setFilters(new InputFilter.LengthFilter[]{
            new InputFilter.LengthFilter(maxLength),
        });
      } else {
        blankEditor.setFilters(new InputFilter[0]);
      }
      // activeBlank changes even when the checks below return before the editor is placed.
      activeBlank = this;

      CharSequence contentText = contentView.getText();
      Editable editableText = (contentText instanceof Editable) ? (Editable) contentText : null;
      if (editableText == null) {
        return;
      }

      Layout layout = contentView.getLayout();
      if (layout == null) { // 布局信息还没生成
        return;
      }

      positionEditor(FillBlankView.this, layout, editableText, this, true);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
      try {
        super.updateDrawState(ds);
        int themeColor = m_2.getColor(R.color.link_text_color);
        ds.setColor(themeColor);
        ds.setUnderlineText(true);
        // setUnderlineText(int, float) is looked up by reflection. Where it is unavailable, the
        // plain underline set above is kept.
        try {
          Method method = TextPaint.class.getMethod("setUnderlineText", Integer.TYPE, Float.TYPE);

          method.invoke(ds, themeColor, DisplayUtils.dpSize2);
        } catch (Exception e) {
          Log.d("FillBlankView", "setUnderlineText(int, float) unavailable", e);
        }
      } catch (Throwable localThrowable) {
        // Any failure, checked or not, leaves through rethrow as the same throwable.
        throw rethrow(localThrowable);
      }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      // The cast to E is erased, so the original throwable is thrown as it is; the
      // RuntimeException return type only lets callers write throw rethrow(...).
      throw (E) thrown;
    }
  }

  public static final class AnswerHighlightSpan extends ForegroundColorSpan {
    public AnswerHighlightSpan(boolean isCorrect) {
      // The colour depends only on isCorrect: right and wrong answer characters take the two
      // course colours.
      super(m_2.getColor(isCorrect ? R.color.course_fill_blank_problem_answer_correct_text_color : R.color.course_fill_blank_problem_answer_wrong_text_color));
    }

  }
}
