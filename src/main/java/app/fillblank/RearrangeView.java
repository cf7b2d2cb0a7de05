package app.fillblank;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list whose rows are reordered by long-press dragging. Each step of a drag is reported
 * to the callback, which moves the data and notifies the adapter.
 */
public final class RearrangeView extends RecyclerView {
    public ItemPositionChangedCallback itemPositionChangedCallback;

    public RearrangeView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    public final void setItemPositionChangedCallback(ItemPositionChangedCallback callback) {
        this.itemPositionChangedCallback = callback;
    }

    public interface ItemPositionChangedCallback {
        void onItemPositionChanged(int fromPosition, int targetPosition);
    }

    public final class DragCallback extends ItemTouchHelper.SimpleCallback {
        public DragCallback() {
            // Rows move up and down only; no swipe direction is enabled.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            ItemPositionChangedCallback callback = itemPositionChangedCallback;
            if (callback == null) {
                return false;
            }
            callback.onItemPositionChanged(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
            // Never called: the swipe directions are 0.
        }
    }
}
