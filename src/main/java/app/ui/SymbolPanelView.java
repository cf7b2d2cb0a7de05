/*
 * Settings row that pairs a switch with a horizontal list of symbols below it. bind reads a
 * ValueItem: the switch row gets its switchItem, and the current value string is split into the
 * list's items, which are replaced only when they differ. A DispatchRunnable of kind 6 is then
 * posted. Toggling the switch goes through CheckedChangeRouter kind 0, which animates the list in
 * or out and forwards to symbolPanelShowChangeListener. Clicking a symbol opens a
 * SymbolListAdapter, whose changes come back as a string list through symbolContentChangeListener.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapterV2;
import app.adapter.ViewBinder;
import app.garvira.DispatchRunnable;
import app.ui2.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;
import com.eldatia.basic.view.animation.ViewAnimationWrapper;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import settings.item.ValueItem;

public final class SymbolPanelView
extends VerticalLinearLayout
implements ViewBinder<ValueItem> {

    public static final int DEFAULT_INDEX = 0;

    public final SwitchRowView switchRow;
    public final ViewAnimationWrapper animationWrapper;
    public final SymbolRecyclerView symbolList;
    public CompoundButton.OnCheckedChangeListener symbolPanelShowChangeListener;
    public SymbolPanelView.SymbolContentListener symbolContentChangeListener;

    public SymbolPanelView(final Context context) {
        super(context);
        this.switchRow = new SwitchRowView(this.getContext());
        this.symbolList = new SymbolRecyclerView(this.getContext());
        // The wrapper animates only the symbol list, so the switch row stays in place while the
        // list shows or hides.
        this.animationWrapper = new ViewAnimationWrapper(
            this.symbolList,
            true
        );
        this.addView(
            /* child=      */this.switchRow
            ,/* layoutParams= */new LayoutParams(
                LayoutParams.MATCH_PARENT
                ,LayoutParams.WRAP_CONTENT
            )
        );
        this.addView(
            /* child=      */this.symbolList
            ,/* layoutParams= */new LayoutParams(
                LayoutParams.MATCH_PARENT
                ,LayoutParams.WRAP_CONTENT
            )
        );
        // Kind 0 makes the router treat this panel as its target; the panel's own show-change
        // listener is called from there.
        this.switchRow.setSwitchCheckedChangeListener(
            new CheckedChangeRouter(0, this)
        );
        this.setLayoutParams(
            new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT
                ,LayoutParams.WRAP_CONTENT
            )
        );
    }

    @Override
    public final void bind(final ValueItem item) {
        // A null item leaves both the switch and the symbol list as they were.
        if(item == null) {
            return;
        }
        this.switchRow.bind(item.switchItem);
        final var list = this.symbolList;
        final var it = item.getValue(item.currentValueKey);
        String value;
        if(it instanceof String) {
            value = ((String) it);
        } else {
            value = null;
        }
        // Symbols are separated by spaces
        final var symbols = StringsKt.split(
            value != null ? value : ""
            , new char[]{' '}, false, 0
        );
        // Items are reset only when the split result differs, so an unchanged value does not
        // rebuild the list. For example, "( ) [" splits to ["(", ")", "["], two spaces in a row
        // add an empty entry, and a missing value gives [""], one empty symbol.
        if(!Intrinsics.areEqual(list.adapter.items, symbols)) {
            list.adapter.setItems(
                true
                , symbols
            );
        }
        // View.post puts the runnable on the UI thread's queue, so it runs after bind has returned
        // and the items above are set.
        this.post(new DispatchRunnable(6, item, this));
    }

    @Override
    public View getItemView() {
        return this;
    }

    public final SymbolPanelView.SymbolContentListener
    getSymbolContentChangeListener() {
        return this.symbolContentChangeListener;
    }

    /**
     * The listener receives the symbol list rebuilt by SymbolDataObserver after the data in an
     * opened SymbolListAdapter changes.
     */
    public final void setSymbolContentChangeListener(
        final SymbolPanelView.SymbolContentListener listener
    ) {
        this.symbolContentChangeListener = listener;
    }

    public final CompoundButton.OnCheckedChangeListener
    getSymbolPanelShowChangeListener() {
        return this.symbolPanelShowChangeListener;
    }

    /**
     * The listener is called by CheckedChangeRouter with the switch's state, after the show or
     * hide animation is requested.
     */
    public final void setSymbolPanelShowChangeListener(
        final CompoundButton.OnCheckedChangeListener listener
    ) {
        this.symbolPanelShowChangeListener = listener;
    }

    public interface SymbolContentListener {

        /**
         * The symbols list holds only strings from SingleSymbolItemData entries, in data-set
         * order.
         */
        void onContentChanged(final ArrayList<String> symbols);
    }

    /**
     * As an inner class it is tied to its panel, which its click listener receives as
     * SymbolPanelView.this.
     */
    public final class SymbolRecyclerView extends BasicRecyclerView {

        public final BaseRecyclerAdapterV2<
            SymbolHolder,
            String
        > adapter;

        public SymbolRecyclerView(final Context context) {
            super(context, null);
            // Symbols scroll horizontally in normal, not reversed, order.
            this.setLayoutManager(
                new LinearLayoutManager(
                    this.getContext()
                    , LinearLayoutManager.HORIZONTAL
                    , false
                )
            );
            final var symbolAdapter = new BaseRecyclerAdapterV2<SymbolHolder, String>() {

                    @Override
                    public final SymbolHolder createViewHolder(
                        final int viewType,
                        final RecyclerView parent
                    ) {
                        // viewType is ignored, so every item uses the same SymbolTextView layout.
                        return new SymbolHolder(
                                new SymbolTextView(SymbolRecyclerView.this.getContext())
                        );
                    }
                }
            ;
            // Long clicks are turned off, and a click on any item goes to SymbolItemClickListener.
            symbolAdapter.longClickable = false;
            symbolAdapter.itemClickListener =
                new SymbolItemClickListener(this, SymbolPanelView.this);
            this.adapter = symbolAdapter;
            this.setAdapter(symbolAdapter);
        }

        public final class SymbolHolder
        extends BaseRecyclerAdapterV2.ItemViewHolder {

            public SymbolHolder(final SymbolTextView itemView) {
                super(itemView);
            }
        }

        public final class SymbolTextView extends BasicTextView implements BaseRecyclerAdapterV2.ItemBinder {

            public SymbolTextView(final Context context) {
                super(context);
                // 8 dp of padding on the left and right, converted to pixels, while the top and
                // bottom padding stay as they were.
                final var pix = DisplayUtils.dpToPx(8.0f);
                this.setPadding(
                    pix,
                    this.getPaddingTop(),
                    pix,
                    this.getPaddingBottom()
                );
                this.setTextColor(getContext().getColor(R.color.title_text_color));
                // The background is cleared, so each symbol draws over the list's own background.
                this.setBackground(null);
            }

            @Override
            public final void bind(final Object data) {
                // Items are Strings, so the cast holds for this adapter; a null item shows as
                // empty text.
                final String text = (String) data;
                this.setText(text == null ? "" : text);
            }

            @Override
            public View getItemView() {
                return this;
            }
        }
    }
}
