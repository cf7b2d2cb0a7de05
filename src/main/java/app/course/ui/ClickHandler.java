/*
 * Handles clicks for two unrelated views with one listener class, and the constructor used decides
 * which. A section page finish view forwards the click to its operate-button callback. A text
 * search view maps each of its buttons to an action on the code editor's search controller. Both
 * branches null-check the clicked view and call the base handleClick2 first.
 */
package app.course.ui;

import android.text.Editable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import com.prinovik.vide.learn.course.show.SectionPageFinishView;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.TextSearchView;

import java.util.ArrayList;

public final class ClickHandler extends app.view.BasicClickListener {
    public final ViewGroup view;
    // 0: page finish view, 1: text search view
    public final int kind;

    public ClickHandler(SectionPageFinishView sectionPageFinishView) {
        super(null);
        this.kind = 0;
        this.view = sectionPageFinishView;
    }

    public ClickHandler(TextSearchView textSearchView) {
        super(null, 0);
        this.kind = 1;
        this.view = textSearchView;
    }

    @Override
    public final void handleClick2(View view) {
        // Only the two constructors set kind, so it is 0 or 1, and anything other than 0 takes the
        // search branch.
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(view, "v");
                super.handleClick2(view);
                SectionPageFinishView.OperateBtnClickListener operateBtnClickListener = ((SectionPageFinishView) this.view).getOperateBtnClickListener();
                if (operateBtnClickListener != null) {
                    operateBtnClickListener.onClick(view);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(view, "v");
                super.handleClick2(view);
                // The clicked view is compared against each button reference in turn. A view that
                // matches none gets only the base call. Each button casts the callback to
                // CodesEditor.SearchController, so a callback of another type would throw.
                if (Intrinsics.areEqual(view, ((TextSearchView) this.view).closeButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback = ((TextSearchView) this.view).getTextSearchEventCallback();
                    if (textSearchEventCallback != null) {
                        ((CodesEditor.SearchController) textSearchEventCallback).clearSearch();
                    }
                } else if (Intrinsics.areEqual(view, ((TextSearchView) this.view).nextButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback2 = ((TextSearchView) this.view).getTextSearchEventCallback();
                    if (textSearchEventCallback2 != null) {
                        CodesEditor.SearchController searchController = (CodesEditor.SearchController) textSearchEventCallback2;
                        // The next button passes false and the previous button passes true. Focus
                        // returns to the code editor only when jumpToMatch reports success.
                        if (searchController.jumpToMatch(false)) {
                            searchController.codesEditor.codeEditText.requestFocus();
                        }
                    }
                } else if (Intrinsics.areEqual(view, ((TextSearchView) this.view).previousButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback3 = ((TextSearchView) this.view).getTextSearchEventCallback();
                    if (textSearchEventCallback3 != null) {
                        CodesEditor.SearchController searchController2 = (CodesEditor.SearchController) textSearchEventCallback3;
                        if (searchController2.jumpToMatch(true)) {
                            searchController2.codesEditor.codeEditText.requestFocus();
                        }
                    }
                } else if (Intrinsics.areEqual(view, ((TextSearchView) this.view).replaceSingleButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback4 = ((TextSearchView) this.view).getTextSearchEventCallback();
                    if (textSearchEventCallback4 != null) {
                        CodesEditor.SearchController searchController3 = (CodesEditor.SearchController) textSearchEventCallback4;
                        // With no match selected yet, one forward jump is made, and then the match
                        // is read again. If it is still null, nothing is replaced.
                        if (searchController3.currentMatch == null) {
                            searchController3.jumpToMatch(false);
                        }
                        Pair<Integer, Integer> pair = searchController3.currentMatch;
                        if (pair != null) {
                            int intValue = pair.first;
                            int intValue2 = searchController3.currentMatch.second;
                            String replaceText = searchController3.codesEditor.searchView.getReplaceText();
                            if (replaceText != null) {
                                Editable edit = searchController3.codesEditor.codeEditText.getEditable();
                                if (edit != null) {
                                    // The range must start at zero or later, start before its end,
                                    // and end within the current text, so a match that no longer
                                    // fits the text is skipped instead of making replace throw.
                                    // Example: a match (4, 9) in a 7-character text fails the end
                                    // check. An empty match, where start equals end, is never
                                    // replaced.
                                    if (intValue >= 0 && intValue < intValue2 && intValue2 <= edit.length()) {
                                        edit.replace(intValue, intValue2, replaceText);
                                    }
                                }
                            }
                        }
                    }
                } else if (Intrinsics.areEqual(view, ((TextSearchView) this.view).replaceAllButton)) {
                    TextSearchView.TextSearchEventCallback textSearchEventCallback5 = ((TextSearchView) this.view).getTextSearchEventCallback();
                    if (textSearchEventCallback5 != null) {
                        CodesEditor.SearchController searchController4 = (CodesEditor.SearchController) textSearchEventCallback5;
                        // Replacements run over a copy of the match ranges, so a change to the
                        // controller's own list during the edits does not disturb this loop.
                        ArrayList<Pair<Integer, Integer>> arrayList = new ArrayList(searchController4.matchRanges);
                        String replaceText2 = searchController4.codesEditor.searchView.getReplaceText();
                        int newLength = replaceText2.length();
                        // offset shift caused by the replacements already made
                        int i2 = 0;
                        for (Pair<Integer, Integer> pair2 : arrayList) {
                            int intValue3 = pair2.first;
                            int intValue4 = pair2.second;
                            int adjustedStart = intValue3 + i2;
                            int adjustedEnd = intValue4 + i2;
                            Editable edit2 = searchController4.codesEditor.codeEditText.getEditable();
                            if (edit2 != null) {
                                if (adjustedStart >= 0 && adjustedStart < adjustedEnd && adjustedEnd <= edit2.length()) {
                                    edit2.replace(adjustedStart, adjustedEnd, replaceText2);
                                }
                            }
                            // The ranges are in offsets from before any replacement, so each later
                            // range is moved by the total length change so far. Example: replacing
                            // (2,5) and (10,13) with a 5-character text grows the text by 2 at the
                            // first match, so the second replacement is applied at (12,15). This
                            // works only if the ranges are in ascending, non-overlapping order.
                            i2 += newLength - (pair2.second - pair2.first);
                        }
                    }
                }
                return;
            }
        }
    }
}
