/*
 * Callback for a tap on a list item, given its position and data.
 */
package app.adapter;

import android.view.View;

public interface ItemClickListener<D> {

    void onItemClick(View child, int position, D data);
}
