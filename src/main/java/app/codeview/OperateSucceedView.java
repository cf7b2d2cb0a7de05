/*
 * A vertical panel that confirms an operation succeeded. It shows a fixed icon centered above a
 * full-width centered message, both taken from resources in the constructor. The panel has 15 dp
 * padding on every side and a 15 dp gap between icon and text.
 */
package app.codeview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import c9.m_2;
import app.ui2.DisplayUtils;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

public final class OperateSucceedView extends VerticalLinearLayout {

    public final BasicImageView iconView;
    public final BasicTextView messageView;

    public OperateSucceedView(Context context) {
        super(context);
        this.iconView = new BasicImageView(this.getContext());
        this.messageView = new BasicTextView(this.getContext());
        int padding = DisplayUtils.dpSize15;
        this.setPadding(padding, padding, padding, padding);
        int iconSize = DisplayUtils.dpSize64;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                iconSize,
                iconSize
        );
        // 17 is Gravity.CENTER, which centers the fixed 64 dp icon horizontally within the
        // vertical layout.
        iconParams.gravity = 17;
        iconParams.bottomMargin = DisplayUtils.dpSize15;
        this.addView(this.iconView, iconParams);

        this.messageView.setGravity(17);
        // The params are -1 MATCH_PARENT wide and -2 WRAP_CONTENT high; the text's own center
        // gravity centers each line within that width.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageParams.gravity = 17;
        this.addView(this.messageView, messageParams);
        String message = m_2.getString(R.string.operation_succeed_tips);
        this.messageView.setText(message);
        Drawable drawable = m_2.getDrawable(R.drawable.ic_operate_succeed);
        this.iconView.setImageDrawable(drawable);
    }
}
