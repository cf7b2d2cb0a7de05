package dialog;

import android.view.View;

/**
 * the bottom button click listener
 */
public interface OnButtonClickListener {

    /**
     * Called with the view that was clicked.
     */
    void onClick(View v);
}
