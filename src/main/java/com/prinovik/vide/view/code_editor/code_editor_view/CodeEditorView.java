/*
 * Wraps a CodeEditorView2 in a FrameLayout. It adds a plain background View beneath the editor and
 * hands that view to it, then forwards the EditorAccess queries and the editing, scrolling and
 * listener setters straight to the inner editor. Both constructors build the same two-child stack
 * in the same order. The wrapper keeps no text or selection state of its own, so every result
 * comes from the inner editor.
 */
package com.prinovik.vide.view.code_editor.code_editor_view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

import app.editor3.CodeEditorView2;
import app.editor3.EditorAccess;

import app.listener.ScrollChangeListener;

public class CodeEditorView extends FrameLayout implements EditorAccess {
    /**
     * Initialized after the superclass constructor returns, so getContext() already yields the
     * context passed in. Each instance owns exactly one inner editor, and it is always the second
     * child.
     */
    public final CodeEditorView2 editorView = new CodeEditorView2(getContext());

    public CodeEditorView(Context context) {
        // With no attribute set, the platform text view style is given as the default style
        // attribute. The XML constructor below uses the two-argument form instead.
        super(context, null, android.R.attr.textViewStyle);

        View selectLineBgView = new View(getContext());

        //选中行背景View须先加入,位于editorView之下
        addView(selectLineBgView);
        addView(editorView);
        // Called only after both views are children of this frame, so the editor receives a view
        // that is already attached beside it.
        editorView.setWindowView(selectLineBgView);
    }

    public CodeEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View selectLineBgView = new View(getContext());
        //选中行背景View须先加入,位于editorView之下
        addView(selectLineBgView);
        addView(editorView);
        editorView.setWindowView(selectLineBgView);
    }

    public int getCodeLineCount() {
        return editorView.getCodeLineCount();
    }

    public String getCodes() {
        String realEditorText = editorView.getCodes();
        return realEditorText;
    }

    @Override
    public int getCurrentSelectLine() {
        return editorView.getCurrentSelectLine();
    }

    @Override
    public int getCursorPosition() {
        return editorView.getCursorPosition();
    }

    @Override
    public Editable getEditable() {

        return editorView.getEditable();
    }

    @Override
    public int getOffsetFromCurrentLineStart() {
        return editorView.getOffsetFromCurrentLineStart();
    }

    /**
     * Gives the same result as getEditable, exposed under the name TextView uses.
     */
    public Editable getEditableText() {
        return editorView.getEditable();
    }

    public final CodeEditorView2 getRealCodeEditorView() {
        return editorView;
    }

    @Override
    public int getSelectionEnd() {
        return editorView.getSelectionEnd();
    }

    @Override
    public int getSelectionStart() {
        return editorView.getSelectionStart();
    }

    @Override
    public int getTextLength() {
        return editorView.getTextLength();
    }

    @Override
    public String getTextString() {
        return editorView.getTextString();
    }

    public void setCanEdit(boolean canEdit) {
        editorView.setCanEdit(canEdit);
    }

    public void setCanScaleTextSize(boolean canScale) {
        editorView.setCanScaleTextSize(canScale);
    }

    public void setCanScroll(boolean canScroll) {
        editorView.setCanScroll(canScroll);
    }

    public void setCanShowHighlightLine(boolean enable) {
        editorView.setCanShowHighlightLine(enable);
    }

    public void setCodeColor(int colorInt) {
        editorView.setCodeColor(colorInt);
    }

    public void setCodes(final String codes) {
        // Null is rejected here, before anything reaches the inner editor. The other setters pass
        // their arguments through unchecked, apart from the three listener setters below that call
        // the same check.
        Intrinsics.checkNotNullParameter(codes, "codes");
        editorView.setCodes(codes);
    }

    public void setHorizontallyScrolling(boolean whether) {
        editorView.setHorizontallyScrolling(whether);
    }

    public void setInputChangeLineListener(EditorAccess.Marker inputChangeLineListener) {
        Intrinsics.checkNotNullParameter(inputChangeLineListener, "inputChangeLineListener");
        editorView.setInputChangeLineListener(inputChangeLineListener);

    }

    /**
     * Overrides the frame's own click listener so the listener is installed on the inner editor;
     * the frame itself keeps none.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        editorView.setOnClickListener(l);
    }

    public void setOnCurrentLineNumberChangeListener(EditorAccess.Action action) {
        Intrinsics.checkNotNullParameter(action, "onCurrentLineNumberChangeListener");
        editorView.setOnCurrentLineNumberChangeListener(action);
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "l");
        editorView.setOnScrollChangeListener(listener);
    }

    public void setSelectLineBgColor(int i) {
        editorView.setSelectLineBgColor(i);

    }

    @Override
    public void setSelection(int position) {
        editorView.setSelection(position);
    }
}
