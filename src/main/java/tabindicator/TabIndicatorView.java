/*
 * Plain View subclass that adds nothing beyond its Context constructor.
 */
package tabindicator;

import android.content.Context;
import android.view.View;

public final class TabIndicatorView extends View {
    public TabIndicatorView(Context context) {
        super(context);
    }
}
