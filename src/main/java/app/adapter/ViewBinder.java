/*
 * Binds one item into a view; bindAt ignores position and casts data unchecked.
 */
package app.adapter;

import android.view.View;

public interface ViewBinder<D> {

    default View getItemView() {
        return (View) this;
    }

    default void bindAt(int position, Object data) {
        bind((D) data);
    }

    void bind(D data);
}
