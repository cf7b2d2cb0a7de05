package app.loading2;

import android.view.View;
import android.widget.FrameLayout;

import app.garvira.DispatchTask;
import app.config.Logger;
import util.ThreadUtils;

public final class LoadablePageLoadHandler {
    public final LoadingComponent viewLoadingComponent;
    public final LoadingComponent needLoadComponent;
    public final FrameLayout contentFrame;
    public final View needLoadContentView;
    public boolean isLoading;
    public LoadingUiType loadingUiType;
    public long lastLoadTime;

    public final void showFinishLoading(LoadingUiType loadingUiType) {
        Logger.logDebug("LoadablePageLoadHandler", "showFinishLoading() called with: loadingUIType = [" + loadingUiType + "]");
        // Logs on the calling thread, then hands the UI work to ThreadUtils.runOnMainThread
        // through DispatchTask.
        ThreadUtils.runOnMainThread(new DispatchTask(11, this, loadingUiType));
    }
    public LoadablePageLoadHandler(LoadingComponent viewComponent, LoadingComponent component, View view) {
        viewLoadingComponent = viewComponent;
        needLoadComponent = component;
        needLoadContentView = view;
        // Uses the content view's context, so view must not be null; the frame starts empty.
        contentFrame = new FrameLayout(view.getContext());
    }
}
