package terminal.ui;

import android.content.Context;
import android.util.AttributeSet;

public class TerminalViewWithDefaults extends com.termux.view.TerminalView {

    /**
     * Every view starts with a new SimpleViewClient and the shared TerminalColors text size and
     * typeface.
     */
    public TerminalViewWithDefaults(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setTerminalViewClient(new SimpleViewClient());
        setTextSize(TerminalColors.fontSize);
        setTypeface(TerminalColors.typeface);
    }

}
