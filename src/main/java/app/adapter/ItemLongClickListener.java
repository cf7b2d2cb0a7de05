/*
 * Long-press callback for a list item; returning true consumes the event.
 */
package app.adapter;

import android.view.View;

public interface ItemLongClickListener<D> {

    boolean onItemLongClick(View view, int position, D data);
}
