/*
 * Recycler adapter for a row of file tabs that tracks one selected index and the index before it.
 * onBindItem reads selectedIndex to highlight a tab. setSelectedIndex repaints the old and new
 * tabs, tells the listener only on a real change, and scrolls only when the new tab isn't fully
 * visible. recyclerView is captured in onAttachedToRecyclerView, so a valid selection needs the
 * adapter attached first, to a view with a LinearLayoutManager.
 */
package app.ralsatro;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;

import files.CodeFileItem;

public final class FileTabAdapter<T extends CodeFileItem> extends SimpleRecyclerAdapter<T>
{
	public RecyclerView recyclerView;
	public OnSelectListener listener;
	/** the previous selection index */
	public int previousIndex = -1;
	/**
	 * -1 means no tab is selected; getSelectedItem then returns null.
	 */
	public int selectedIndex = -1;
	
	
	@Override
	public final ViewBinder createViewHolder(int p1, RecyclerView view) {
		FileTabItemView itemView = new FileTabItemView(view.getContext());
		return itemView;
	}

	@Override
	public final void onBindItem(BoundViewHolder holder, T item, int position) {
		// A null item skips binding, so the holder keeps whatever it showed before.
		CodeFileItem codeFileItem = (CodeFileItem) item;
		if(codeFileItem != null) {
			FileTabItemView fileTabItemView = (FileTabItemView) holder.item;
			fileTabItemView.setFileName(codeFileItem.getFileName());
            fileTabItemView.setSelected(selectedIndex == position);
		}
	}
	
	
	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView2) {
		recyclerView = recyclerView2;
	}

	public final T getSelectedItem() {
		// The range check also returns null when the list has shrunk below an earlier selection.
		if(selectedIndex < getItemCount() && selectedIndex >= 0)
			return (T) getItem(selectedIndex);
		else return null;
	}
	
	/**
	 * Set the selected item index
	 *
	 * @param index the selected item index
	 */
	public final void setSelectedIndex(int index) {
		if(index >= 0 && index < getItemCount()) {
			previousIndex = selectedIndex;
			selectedIndex = index;

			notifyItemRangeChanged(previousIndex, 1);
			// Reselecting the current tab repaints it once and fires no listener call, but the
			// scroll check below still runs.
			if(previousIndex != selectedIndex) {
				notifyItemRangeChanged(selectedIndex, 1);
				if(listener != null)
					listener.onSelectionChanged(previousIndex, selectedIndex);
			}

            LinearLayoutManager hlm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // firstPos stays -1 when no item is completely visible, and that forces a scroll.
            View firstChild = hlm.findViewByPosition(hlm.findFirstCompletelyVisibleItemPosition());
            int firstPos = -1;
            if(firstChild != null)
                firstPos = hlm.getPosition(firstChild);

            int lastPos = hlm.findLastCompletelyVisibleItemPosition();

            // scroll only when the selected item is not fully in view
            if(firstPos == -1 || firstPos > selectedIndex || lastPos < selectedIndex) {
				// Example: with tabs 2 to 5 fully visible, selecting 7 scrolls because lastPos 5 <
				// 7, while selecting 3 does not scroll.
				recyclerView.smoothScrollToPosition(selectedIndex);
			}
		} else {
			// Any out-of-range index, negative ones included, clears the selection and rebinds
			// every tab. The listener isn't called and previousIndex stays as it was.
			selectedIndex = -1;
            notifyDataSetChanged();
		}
	}
	
	public static interface OnSelectListener {
		/**
		 * Called when selected item changed
		 *
		 * @param previousSelectedIndex the previous selection position
		 * @param position the selected item position now.
		 */
		public void onSelectionChanged(int previousSelectedIndex, int position);
	}
}
