package symbol;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog2.BaseItemDialog;
import app.ui2.DisplayUtils;

/**
 * Dialog listing options of which one is chosen; a tap on another option tells
 * onItemClickListener the old and the new choice.
 */
public final class SelectableListAdapter<T extends SelectableItemData>
        extends BaseItemDialog<CheckedTextView, T, SelectableListAdapter<T>> {

    public interface SelectionListener {
        void onSelectionChanged(SelectableItemData oldSelectItem, SelectableItemData newSelectItem);
    }

    public SelectionListener onItemClickListener;

    public SelectableListAdapter(Context context, List<T> options) {
        super(context);
        adapter.setItems(true, options);
        adapter.itemClickListener = (view, position, data) -> select(position);
    }

    public void select(int position) {
        T newItem = (T) adapter.getItem(position);
        if (newItem == null || newItem.selected) {
            return;
        }
        T oldItem = null;
        for (int i = 0; i < adapter.size(); i++) {
            T item = (T) adapter.getItem(i);
            if (item.selected) {
                oldItem = item;
                item.selected = false;
                adapter.notifyItemChanged(i);
            }
        }
        newItem.selected = true;
        adapter.notifyItemChanged(position);
        if (onItemClickListener != null) {
            onItemClickListener.onSelectionChanged(oldItem, newItem);
        }
    }

    @Override
    public View createItemView(int viewType, RecyclerView parent) {
        CheckedTextView itemView = new CheckedTextView(parent.getContext());
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setTextColor(Color.BLACK);
        itemView.setPadding(DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize15);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    @Override
    public void bindItemView(CheckedTextView itemView, int position, T item) {
        itemView.setText(item.name);
        itemView.setChecked(item.selected);
        // The mark shows only on the current choice.
        itemView.setCheckMarkDrawable(item.selected ? android.R.drawable.checkbox_on_background : 0);
    }
}
