/*
 * Operations a loading UI provides; LoadingDialog implements them, and LoadingViewComponent adds a
 * backing view.
 */
package app.loading2;

public interface LoadingComponent {
    void dismissAfterDelay(long delay);
    void dismiss();
    void showLoadFailed(LoadFailedType loadFailedType);
    void showLoadingText(CharSequence loadTips);
    void showLoadingTip(LoadingTip loadingTip);
    void updateProgress(int someValue);
    void setOnReloadListener(ReloadListener listener);
}
