/*
 * Runs on the main thread for LoadingLayout.showErrorTip: it shows the layout's loading view,
 * which hides any content view, then passes errorType to the component's updateProgress.
 */
package app.loading2;

public final class DelayedLoadFailRunnable implements Runnable {
    public final LoadingLayout layout;
    public final int errorType;

    public DelayedLoadFailRunnable(LoadingLayout layout, int errorType) {
        this.layout = layout;
        this.errorType = errorType;
    }

    @Override
    public final void run() {
        LoadingLayout layout = this.layout;
        int errorType = this.errorType;

        layout.showLoadingView();
        layout.loadingComponent.updateProgress(errorType);
    }
}
