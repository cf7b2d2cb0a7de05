package app.codeview;

import android.content.Context;

import app.loading2.LoadingLayout;

public class StatusViewFactory extends LoadingLayout {

    public StatusViewFactory(Context context) {
        super(context);
    }

    /**
     * Supplies a StatusView as the loading component of this layout.
     */
    @Override
    public final StatusView createLoadingComponent(Context context) {
        return new StatusView(context);
    }
}
