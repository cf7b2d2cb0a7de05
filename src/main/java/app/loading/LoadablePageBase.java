/*
 * Activity base that wraps the page's content view in a loading container and sends show, hide,
 * progress, text and failure requests to a LoadablePageLoadHandler. onCreate builds a dialog
 * loader and a top progress loader through createLoader, links reload on the progress loader to
 * onReload, and passes both loaders and getContentView() to the handler. It then moves the content
 * view into the handler's container. Every loading method reads loadHandler, so each depends on
 * onCreate having run. All of them except showLoadingUi and hideAllLoading post their work to the
 * main thread through ThreadUtils.
 */
package app.loading;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import util.ThreadUtils;

import app.config.Logger;
import app.loading2.LoadFailedType;
import app.loading2.LoadablePageLoadHandler;
import app.loading2.LoadingCallback;
import app.loading2.LoadingComponent;
import app.loading2.LoadingDialog;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.loading2.ProgressLoadingView;

public abstract class LoadablePageBase extends BasicActivityHost implements LoadingCallback {
    /**
     * Both loaders come from createLoader in onCreate; the null check there lets an override
     * return null for the progress type.
     */
    public LoadingComponent dialogLoader;
    public LoadingComponent progressLoader;
    /**
     * Null until onCreate assigns it; tasks posted before then capture null.
     */
    public LoadablePageLoadHandler loadHandler;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.dialogLoader = this.createLoader(LoadingUiType.DIALOG_TYPE);
        this.progressLoader = this.createLoader(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
        LoadingComponent loader = this.progressLoader;
        if (loader != null) {
            // Only the progress loader gets a reload listener; the dialog loader has none.
            loader.setOnReloadListener(this::onReload);
        }

        // By default this is rootView; overriding getContentView changes which view gets wrapped.
        View content = this.getContentView();
        this.loadHandler = new LoadablePageLoadHandler(this.progressLoader, this.dialogLoader, content);
        LoadablePageLoadHandler handler = this.loadHandler;
        // Put the content view into the handler's container, taking the content view's place in its parent
        ViewParent parent = handler.needLoadContentView.getParent();
        // With no parent, the container copies the content's own layout params, if it has any, and
        // the content is placed inside it with the same (-1, -1) params the other branch uses.
        if (parent == null) {
            ViewGroup.LayoutParams layoutParams = handler.needLoadContentView.getLayoutParams();
            if (layoutParams != null) {
                handler.contentContainer.setLayoutParams(layoutParams);
            }
            handler.contentContainer.addView(handler.needLoadContentView, new FrameLayout.LayoutParams(-1, -1));
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            ViewGroup.LayoutParams layoutParams = handler.needLoadContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-1, -1);
            }
            // Reinserting at the found index keeps sibling order: content at index 2 leaves the
            // container at index 2. An index of -1 appends the container at the end instead.
            int indexOfChild = group.indexOfChild(handler.needLoadContentView);
            if (indexOfChild > -1) {
                // The content must be detached here before it is added to contentContainer below,
                // because an Android View can have only one parent.
                group.removeViewAt(indexOfChild);
                group.addView(handler.contentContainer, indexOfChild, layoutParams);
            } else {
                group.addView(handler.contentContainer, layoutParams);
            }
            handler.contentContainer.addView(handler.needLoadContentView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    public View getContentView() {
        return this.rootView;
    }

    /**
     * Empty hook run by the progress loader's reload listener; subclasses override it to start the
     * load again.
     */
    public void onReload() {
    }

    /**
     * Unlike the posted methods below, this runs at once on the caller's thread and passes the
     * type to showFinishLoading2.
     */
    @Override
    public final void showLoadingUi(LoadingUiType loadingUiType) {
        this.loadHandler.showFinishLoading2(loadingUiType);
    }

    @Override
    public void hideAllLoading() {
        // Sends the progress type and then the dialog type through showLoadingUi, then defers to
        // super.
        this.showLoadingUi(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
        this.showLoadingUi(LoadingUiType.DIALOG_TYPE);
        super.hideAllLoading();
    }

    public LoadingComponent createLoader(LoadingUiType loadingUiType) {
        // Only DIALOG_TYPE yields a LoadingDialog. Every other value, null included, yields a
        // ProgressLoadingView.
        return loadingUiType == LoadingUiType.DIALOG_TYPE ? (LoadingComponent)(new LoadingDialog(this)) : (LoadingComponent)(new ProgressLoadingView(this));
    }

    /**
     * These methods may be called off the UI thread, so each posts its work through
     * ThreadUtils.runOnMainThread. The handler is read into a local first, so the posted task uses
     * the handler current at call time.
     */
    public final void hideLoading() {
        // The handler is captured here on the calling thread, before the task runs on the main
        // thread.
        LoadablePageLoadHandler loadablePageLoadHandler = this.loadHandler;
        ThreadUtils.runOnMainThread(() -> loadablePageLoadHandler.finishLoading());
    }

    @Override
    public final void showLoadingTip(LoadingTip loadingTip) {
        LoadablePageLoadHandler loadablePageLoadHandler = this.loadHandler;
        // Logging happens on the calling thread, before the posted task runs.
        Logger.debug("LoadablePageLoadHandler", "showStartLoading() called with: startLoadingParams = [" + loadingTip + "]");
        ThreadUtils.runOnMainThread(() -> loadablePageLoadHandler.startLoading(loadingTip));
    }

    @Override
    public final void showErrorTip(int progressPercent) {
        LoadablePageLoadHandler loadablePageLoadHandler = this.loadHandler;
        Logger.debug("LoadablePageLoadHandler",
                "showLoadingProgressChanged() called with: loadingUIType = progressPercent = [" + progressPercent + "]");
        // Kind 1 sends LoadingTask to its handler branch, so this call ends in
        // updateProgress(progressPercent) on whichever loader matches the handler's current
        // loadingUiType.
        ThreadUtils.runOnMainThread(new LoadingTask(progressPercent, 1, loadablePageLoadHandler));
    }

    @Override
    public final void showLoadingText(CharSequence charSequence) {
        LoadablePageLoadHandler loadablePageLoadHandler = this.loadHandler;
        ThreadUtils.runOnMainThread(() -> loadablePageLoadHandler.updateLoadingText(charSequence));
    }

    public final void showLoadFailed(LoadingUiType loadingUiType, LoadFailedType loadFailedType) {
        // Load failures are always shown on the progress view at the top
        LoadingUiType failedUiType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
        LoadablePageLoadHandler loadablePageLoadHandler = this.loadHandler;
        Logger.debug("LoadablePageLoadHandler",
                "showLoadFailed() called with: loadingUIType = [" + failedUiType + "], failedType = [" + loadFailedType + "]");
        ThreadUtils.runOnMainThread(() -> loadablePageLoadHandler.loadFailed(failedUiType, loadFailedType));
    }
}
