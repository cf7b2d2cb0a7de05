/*
 * Turns a select-fill-blank problem's loaded text into the content of a FillBlankLayout and makes
 * the layout's choice views match the problem's item list. On success it replaces the blank spans
 * and the editable text. It then reuses, removes or adds BlankView children so there is exactly
 * one per item, each labelled with its item, and shows content. On error it shows the load-failed
 * state.
 */
package app.course.content;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovik.vide.learn.course.metadata.SelectFillBlankProblem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;
import app.config.Logger;
import network.ErrorType;
import app.fillblank.FillBlankLayout;
import app.fillblank.SelectBlankSpanFactory;
import kotlin.Pair;
import app.text.TextCallback;
import app.ui2.DisplayUtils;
import c9.m_2;

public final class SelectFillBlankDataListener implements TextCallback {

    public final SelectFillBlankContentView owner;
    public final SelectFillBlankProblem problem;

    public SelectFillBlankDataListener(SelectFillBlankContentView owner, SelectFillBlankProblem problem) {
        this.owner = owner;
        this.problem = problem;
    }

    @Override
    public final void onTextLoaded(String text) {
        FillBlankLayout layout = owner.selectFillBlankView;
        SelectFillBlankProblem problem = this.problem;

        Logger.debug("SelectFillBlankView", "bindData() called with: text = " + text + ", data = " + problem);
        // Passes twice the layout's blankSpacing, e.g. 10 becomes 20; the pair holds the blank
        // spans first and the styled text second.
        Pair pair = problem.buildBlankText(text, layout.blankSpacing * 2, SelectBlankSpanFactory.INSTANCE);
        // Cleared first so spans from a previous binding don't mix with the new ones.
        layout.blankSpans.clear();
        layout.blankSpans.addAll((Collection) pair.getFirst());
        layout.textShowView.setText((CharSequence) pair.getSecond(), TextView.BufferType.EDITABLE);
        Spannable editableText = layout.textShowView.getEditableText();
        if (editableText != null) {
            // Covers the whole text so edits anywhere are observed
            editableText.setSpan(layout.fontMetricsCache, 0, Math.max(layout.textShowView.length(), 0),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        Map metadataMap = problem.data;
        List selectFillItems = null;
        Object itemList;
        if (metadataMap == null) {
            itemList = null;
        } else {
            itemList = metadataMap.get("selectFillItemList");
        }
        // Only a List value is used; anything else falls back to the empty list below, which
        // removes every existing choice view.
        if (itemList instanceof List) {
            selectFillItems = (List) itemList;
        }
        if (selectFillItems == null) {
            selectFillItems = EmptyList.INSTANCE;
        }
        int selectFillItemSize = selectFillItems.size();

        // Existing views are relabelled rather than rebuilt; e.g. with 5 views and 3 items, views
        // 0 to 2 are relabelled.
        int count = Math.min(layout.blankViews.size(), selectFillItemSize);
        for (int i = 0; i < count; i++) {
            FillBlankLayout.BlankView blankView = layout.blankViews.get(i);
            // Each item must be a CharSequence, or this cast throws.
            blankView.setText((CharSequence) selectFillItems.get(i));
            // Clears any offset a reused view kept from before, returning it to its laid-out spot.
            blankView.setTranslationX(0f);
            blankView.setTranslationY(0f);
        }

        int blankViewSize = layout.blankViews.size();
        // Surplus views leave both the layout and blankViews.
        if (count < blankViewSize) {
            // Walks from the end so each remove index stays valid; with 5 views and 3 items, index
            // 4 and then index 3 are removed.
            for (int i = blankViewSize - 1; i >= count; i--) {
                layout.removeView(layout.blankViews.remove(i));
            }
        } else if (count < selectFillItemSize) {
            // With 2 views and 4 items, new views are made for items 2 and 3.
            for (int i = count; i < selectFillItemSize; i++) {
                Context context = layout.getContext();
                FillBlankLayout.BlankView blankView = new FillBlankLayout.BlankView(context, layout);
                layout.blankViews.add(blankView);
                blankView.setText((CharSequence) selectFillItems.get(i));
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
                // Right and top margins are both 20dp, spacing the choices apart.
                params.rightMargin = params.topMargin = DisplayUtils.dpSize20;
                layout.addView(blankView, params);
            }
        }
        owner.showContent();

    }

    @Override
    public final void onError(ErrorType errorType) {
        owner.showLoadFailed(m_2.toLoadFailedType(errorType));
    }

}
