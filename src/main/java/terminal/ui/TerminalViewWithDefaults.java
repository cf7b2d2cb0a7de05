package terminal.ui;

import android.content.Context;
import android.util.AttributeSet;

public class TerminalViewWithDefaults extends ba.d {

    /**
     * Every view starts with a new SimpleViewClient and the shared TerminalTheme text size and
     * typeface.
     */
    public TerminalViewWithDefaults(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setTerminalViewClient(new SimpleViewClient());
        setTextSize(TerminalTheme.fontSize);
        setTypeface(TerminalTheme.typeface);
    }

}
