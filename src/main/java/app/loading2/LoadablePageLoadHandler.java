/*
 * Drives the loading UI of a page through two LoadingComponent instances and a content view. Every
 * action is handed to a numbered case of a shared dispatcher runnable, together with this handler
 * and its argument. Only showFinishLoading2 posts its case to the main thread; the other actions
 * run their case at once.
 */
package app.loading2;

import android.view.View;
import android.widget.FrameLayout;

import app.codetemplate.TaskRunner;
import app.garvira.DispatchTask;
import app.launch.UiTaskRunnable;
import app.config.Logger;
import util.ThreadUtils;

public final class LoadablePageLoadHandler {
    public final LoadingComponent viewLoadingComponent;
    public final LoadingComponent needLoadComponent;
    public final FrameLayout contentContainer;
    public final View needLoadContentView;
    public boolean isLoading;
    public LoadingUiType loadingUiType;
    public long lastLoadTime;

    public final void showFinishLoading2(LoadingUiType loadingUiType) {
        Logger.logDebug("LoadablePageLoadHandler", "showFinishLoading() called with: loadingUIType = [" + loadingUiType + "]");
        // It logs first, then posts case 11 with this handler and the UI type, so the work reaches
        // the main thread even when the call comes from a worker thread.
        ThreadUtils.runOnMainThread(new DispatchTask(11, this, loadingUiType));
    }
    public LoadablePageLoadHandler(LoadingComponent viewComponent, LoadingComponent component, View view) {
        viewLoadingComponent = viewComponent;
        needLoadComponent = component;
        needLoadContentView = view;
        // The container takes the content view's context, but the constructor adds no view to it.
        contentContainer = new FrameLayout(view.getContext());
    }

    // Each step below runs its case of the shared dispatchers on the calling (UI) thread.
    public final void startLoading(LoadingTip loadingTip) {
        new UiTaskRunnable(9, this, loadingTip).run();
    }

    public final void finishLoading() {
        new TaskRunner(9, this).run();
    }

    public final void loadFailed(LoadingUiType loadingUiType, LoadFailedType loadFailedType) {
        // Unlike the other dispatchers here, this one takes the case number as its last argument,
        // after the handler and both enum values.
        new app.task.DispatchRunnable(this, loadingUiType, loadFailedType, 8).run();
    }

    public final void updateLoadingText(CharSequence loadTips) {
        new app.garvira.DispatchRunnable(14, this, loadTips).run();
    }
}
