/*
 * Contract for loading events; LoadingLayout implements each method by posting the work to the
 * main thread.
 */
package app.loading2;

/**
 * Callback interface for loading events.
 */
public interface LoadingCallback {
    void showErrorTip(int errorType);
    void showLoadingText(CharSequence loadTips);
    void showLoadingTip(LoadingTip loadingTip);
    void showLoadingUi(LoadingUiType loadingUiType);
}
