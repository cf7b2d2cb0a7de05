/*
 * Gives dialogs a width that is a fixed share of the screen width.
 */
package app.codeview;

import c9.m_2;
import app.ui2.DisplayUtils;

import com.prinovik.pycoding.R;

public final class DialogSizes {

    public static int getDialogWidth() {
        // Multiplies before dividing, so integer truncation happens once: a 1080 px screen gives
        // 1080*9/10 = 972.
        return DisplayUtils.getScreenWidth() * 9 / 10;
    }

    static {
        m_2.getDimensionPixelSize(R.dimen.dialog_vertical_padding);
        m_2.getDimensionPixelSize(R.dimen.dialog_horizontal_padding);
        m_2.getDimensionPixelSize(R.dimen.dialog_title_view_margin_top);
        m_2.getDimensionPixelSize(R.dimen.dialog_title_view_margin_bottom);
    }
}
