/*
 * A card view that lists completion items in a vertical RecyclerView and tracks one selected row.
 * Arrow and Enter keys reach dispatchKeyEvent, which moves selectedPosition with wrap-around
 * through selectItem and clicks the selected row on Enter. The adapter passes clicked items on to
 * the board's CompleteItemClickListener, and long clicks go to DocClickListener for documentation.
 * Every row reads the shared fontSize and selectedPosition when it is built and when it is bound,
 * so changing either one requires the affected rows to be rebound.
 */
package app.completion2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.code_completer.CompleteItemTypeView;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;
import observer.AppConfig;
import util.FileUtils;
import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import editor.settings.CodeEditorSettings;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.ui2.DisplayUtils;
import app.view.MaxSizeCardView;

public final class CompleteBoard extends MaxSizeCardView implements CompleteView {

    /**
     * 用于显示补全的单词的滚动列表
     */
    public VerticalLinearLayoutRecyclerView wordsList;

    /**
     * Text size in dip, applied to the type, name, description and return-type views of each row.
     */
    public int fontSize;

    /**
     * 当前选中项的位置
     */
    public int selectedPosition = -1;

    /**
     * 适配器
     */
    public CompleteAdapter adapter;

    /**
     * May be null. In that case clicks on items are dropped.
     */
    public CompleteItemClickListener itemClickListener;

    public CompleteBoard(Context context) {
        super(context, 0);
        setFocusable(true);
        // The same 864 limit caps getFixedWidth.
        int maxWidth = 864;
        setMaxWidth(maxWidth);
        setCardBackgroundColor(Color.rgb(247, 247, 247));
        setCardElevation(DisplayUtils.dpSize3);
        fontSize = CodeEditorSettings.INSTANCE.getIntValue2(15, "complete_board_font_size");
        //首先添加一个子布局单词列表
        wordsList = new VerticalLinearLayoutRecyclerView(getContext(), null);

        adapter = new CompleteAdapter();
        wordsList.setAdapter(adapter);
        // Lets rows scroll into the padding area and draw past their own bounds.
        wordsList.setClipToPadding(false);
        wordsList.setClipChildren(false);
        // On a 1080 x 2340 screen the list is 864 x 585.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getBoardWidth(), DisplayUtils.getScreenHeight() / 4);
        addView(wordsList, layoutParams);
    }

    private int getBoardWidth() {
        // Integer math: 1080 * 4 / 5 = 864, and 720 gives 576.
        return DisplayUtils.getScreenWidth() * 4 / 5;
    }

    public void setCompleteItemClickListener(CompleteItemClickListener completeItemClickListener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completeItemClickListener, "completeItemClickListener");
        this.itemClickListener = completeItemClickListener;
    }

    @Override
    public void setCompleteItemFontSize(int fontSize) {
        // A size of zero or below is ignored. An unchanged size skips the redraw.
        var valid = fontSize > 0;
        if (!valid) {
            return;
        }
        if (this.fontSize == fontSize) {
            return;
        }
        this.fontSize = fontSize;
        // A full refresh is needed because bind reapplies fontSize to every visible row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // A hidden board consumes no keys, so the editor keeps them.
        var visible = getVisibility() == VISIBLE;
        if (!visible) {
            return false;
        }
        var eventAction = event == null ? null : event.getAction();
        if (eventAction == null) {
            return false;
        }
        var keyCode = event.getKeyCode();
        var action = eventAction;
        var consume = false;
        // The selection moves only on ACTION_UP, but both the down and up actions are consumed, so
        // neither reaches super.dispatchKeyEvent.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (action == KeyEvent.ACTION_UP) {
                // Wraps to the top. With 5 items, 4 becomes 5 and then 0, and -1 (nothing
                // selected) becomes 0. With an empty list the value 0 is rejected by selectItem.
                var nextPosition = selectedPosition + 1;
                if (nextPosition >= adapter.size()) {
                    nextPosition = 0;
                }
                selectItem(nextPosition, true);
            }
            consume = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (action == KeyEvent.ACTION_UP) {
                // With nothing selected this picks 0. From 0 it wraps to size - 1, so 5 items give
                // 4, and 3 gives 2. An empty list gives -1, which selectItem ignores.
                var nextPosition = 0;
                if (selectedPosition >= 0) {
                    nextPosition = (selectedPosition == 0 ? adapter.size() : selectedPosition) - 1;
                }
                selectItem(nextPosition, true);
            }
            consume = true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter is consumed only when a valid row is selected. Otherwise it falls through to
            // super.
            if (selectedPosition >= 0 && selectedPosition < adapter.size()) {
                if (action == KeyEvent.ACTION_UP) {
                    var layoutManager = wordsList.getLayoutManager();
                    // findViewByPosition returns null for a row that isn't laid out, and then
                    // nothing is clicked.
                    var selectedView = layoutManager == null ? null : layoutManager.findViewByPosition(selectedPosition);
                    if (selectedView != null) {
                        selectedView.performClick();
                    }
                }
                consume = true;
            }
        }
        if (consume) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Out-of-range positions are ignored. The list scrolls if the row lies outside the visible
     * range. Only when scroll is true does the selection actually move; with false it just
     * scrolls.
     */
    public final void selectItem(int nextPosition, boolean scroll) {
        if (nextPosition < 0 || nextPosition >= adapter.size()) {
            return;
        }
        //判断其是否可见
        var linearLayoutManager = wordsList.getLayoutManager();
        // Without a layout manager, MAX_VALUE and MIN_VALUE make visible false, which forces a
        // scroll. The cast assumes a LinearLayoutManager.
        var firstVisible = linearLayoutManager == null ? Integer.MAX_VALUE : ((LinearLayoutManager) linearLayoutManager).findFirstVisibleItemPosition();
        var lastVisible = linearLayoutManager == null ? Integer.MIN_VALUE : ((LinearLayoutManager) linearLayoutManager).findLastVisibleItemPosition();
        var visible = firstVisible <= nextPosition && nextPosition <= lastVisible;
        if (!visible) {
            wordsList.scrollToPosition(nextPosition);
        }
        if (scroll) {
            var selectedPosition = this.selectedPosition;
            // The field must change before notifying, because bindAt compares each row's position
            // against selectedPosition. The old row is redrawn to clear its highlight, and the new
            // row to set it.
            this.selectedPosition = nextPosition;
            //更新旧的选中项和新的选中项
            if (selectedPosition >= 0 && selectedPosition < adapter.size()) {
                adapter.notifyItemChanged(selectedPosition);
            }
            adapter.notifyItemChanged(nextPosition);
        }
    }

    public final int getFixedWidth() {
        // Returns the smaller of four fifths of the screen width and 864. A 1080 px screen gives
        // 864, and 720 gives 576.
        return Math.min(getBoardWidth(), 864);
    }

    public final class CompleteAdapter extends SimpleRecyclerAdapter<CompleteItem> {

        public CompleteAdapter() {
            super();
            this.itemClickListener = (view, position, t) -> {
                // Null items are ignored.
                if (t == null) {
                    return;
                }
                if (CompleteBoard.this.itemClickListener != null) {
                    CompleteBoard.this.itemClickListener.onItemClick(position, t);
                }
            };
            this.itemLongClickListener = new DocClickListener(CompleteBoard.this);
        }

        @Override
        public final ViewBinder createViewHolder(int viewType, RecyclerView parent) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
            var context = parent.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            // Qualified creation is needed because rows are inner instances that read the board's
            // fontSize and selectedPosition.
            return CompleteBoard.this.new CompleteItemView(context);
        }
    }

    @SuppressLint({"ViewConstructor"})
    public final class CompleteItemView extends RelativeLayout implements ViewBinder<CompleteItem> {

        public final CompleteItemTypeView typeView;
        public final BasicTextView wordsView;
        public final BasicTextView describeView;
        public final BasicTextView returnTypeView;
        public final BasicTextView docTipView;

        public CompleteItemView(Context context) {
            super(context);
            setFocusable(true);
            LayoutInflater.from(getContext()).inflate(R.layout.list_item_code_complete_item_view, this);
            var completeItemTypeView = findViewById(R.id.complete_item_type_view);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(completeItemTypeView, "findViewById(R.id.complete_item_type_view)");
            typeView = (CompleteItemTypeView) completeItemTypeView;
            CompleteItemTypeView itemTypeView = typeView;
            // Sizes are applied here at creation, and bind applies them again so that later
            // fontSize changes show up on recycled rows.
            itemTypeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            View wordsViewFound = findViewById(R.id.complete_item_words);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(wordsViewFound, "findViewById(R.id.complete_item_words)");
            wordsView = (BasicTextView) wordsViewFound;
            wordsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            View describeViewFound = findViewById(R.id.complete_item_describe);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(describeViewFound, "findViewById(R.id.complete_item_describe)");
            describeView = (BasicTextView) describeViewFound;
            describeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            View returnTypeViewFound = findViewById(R.id.complete_item_return_type_view);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(returnTypeViewFound, "findViewById(R.id.complete_item_return_type_view)");
            returnTypeView = (BasicTextView) returnTypeViewFound;
            returnTypeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            View docTipViewFound = findViewById(R.id.complete_item_document_tips_tv);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(docTipViewFound, "findViewById(R.id.complete_item_document_tips_tv)");
            docTipView = (BasicTextView) docTipViewFound;
            // Unit 0 is COMPLEX_UNIT_PX, so this scales the inflated size by 0.7, for example 20
            // px to 14 px. It happens once and does not follow fontSize.
            docTipView.setTextSize(0, docTipView.getTextSize() * 0.7f);
            setBackground(c9.m_2.getBoundedDrawable(R.drawable.ripple_background_without_border));
            var dpSize10 = DisplayUtils.dpSize10;
            var dpSize5 = DisplayUtils.dpSize5;
            setPadding(dpSize5, dpSize10, dpSize5, dpSize10);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            ViewGroup.LayoutParams layoutParams = new LayoutParams(-1, -2);
            setLayoutParams(layoutParams);
        }

        @Override
        public final void setSelected(boolean selected) {
            super.setSelected(selected);
            // A selected row gets a solid fill colour. Other rows get the ripple background back.
            setBackground(c9.m_2.getBoundedDrawable(selected ? R.color.ripple_fill_color : R.drawable.ripple_background_without_border));
        }

        @Override
        public final void bind(CompleteItem t) {
            // A null item leaves a recycled row showing its previous content.
            if (t != null) {
                CompleteItemType itemType = t.getItemType();
                typeView.setCompleteItemType(itemType);
                typeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                boolean isEmpty = t.getName() == null || t.getName().length() == 0;
                if (isEmpty) {
                    wordsView.setVisibility(GONE);
                } else {
                    wordsView.setText(t.getName());
                    // The colour is reset on every bind because row views are recycled.
                    wordsView.setTextColor(Color.BLACK);
                    wordsView.setVisibility(VISIBLE);
                }
                wordsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                String description = t.getDescription();
                boolean isDescriptionEmpty = description == null || description.length() == 0;
                if (isDescriptionEmpty) {
                    describeView.setVisibility(GONE);
                } else {
                    describeView.setVisibility(VISIBLE);
                    describeView.setText(description);
                    describeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                }
                returnTypeView.setText(t.getReturnType());
                returnTypeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                SymbolDocBean docBean = t.getDocBean();
                // A missing doc bean or URL becomes an empty string, which keeps the doc tip
                // hidden.
                String docPath = docBean == null ? null : docBean.getDocumentUrlOrFilePath();
                if (docPath == null) {
                    docPath = "";
                }
                String documentUrlOrFilePath = docPath;
                boolean hasDocTip = false;
                if (!AppConfig.isEmpty(documentUrlOrFilePath)) {
                    hasDocTip = FileUtils.isFilePath(documentUrlOrFilePath);
                    // If the whole value isn't a file path, the part before the first '#' is
                    // tested instead, so x#y tests x. A leading '#' (index 0) is not stripped.
                    if (!hasDocTip) {
                        String prefix = "#";
                        int hashIndex = documentUrlOrFilePath.indexOf(prefix);
                        if (hashIndex > 0) {
                            String substring = documentUrlOrFilePath.substring(0, hashIndex);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                            hasDocTip = FileUtils.isFilePath(substring);
                        }
                    }
                }
                this.docTipView.setVisibility(hasDocTip ? VISIBLE : GONE);
            }
        }

        @Override
        public final void bindAt(int i, Object completeItem) {
            // Binds the item first, then sets the highlight from this row's position.
            bind((CompleteItem) completeItem);
            setSelected(i == selectedPosition);
        }
    }
}
