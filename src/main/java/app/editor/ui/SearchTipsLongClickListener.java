/*
 * Shows the code search tips toast on a long press and returns true to consume the event, so no
 * click follows.
 */
package app.editor.ui;

import android.view.View;

import com.prinovik.pycoding.R;

import util.ToastUtils;

public final class SearchTipsLongClickListener implements View.OnLongClickListener {
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ToastUtils.showToastResId(R.string.code_search_tips);
        return true;
    }
}
