/*
 * Long-pressing shows the move-right hint toast; returning true consumes the press so no click
 * follows.
 */
package app.editor.ui;

import android.view.View;

import com.prinovik.pycoding.R;

import util.ToastUtils;

public final class CursorRightLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        ToastUtils.showToastResId(R.string.code_cursor_move_right_tips);
        return true;
    }
}
