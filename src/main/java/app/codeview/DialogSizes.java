package app.codeview;

import app.res.ResUtils;
import app.ui2.DisplayUtils;

import com.prinovik.pycoding.R;

public final class DialogSizes {

    /**
     * 90% of the screen width, e.g. 1080px gives 972px.
     */
    public static int getDialogWidth() {
        return DisplayUtils.getScreenWidth() * 9 / 10;
    }

    static {
        ResUtils.getDimensionPixelSize(R.dimen.dialog_vertical_padding);
        ResUtils.getDimensionPixelSize(R.dimen.dialog_horizontal_padding);
        ResUtils.getDimensionPixelSize(R.dimen.dialog_title_view_margin_top);
        ResUtils.getDimensionPixelSize(R.dimen.dialog_title_view_margin_bottom);
    }
}
