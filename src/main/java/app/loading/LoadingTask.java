/*
 * Runnable that carries an int value, a kind selector and an untyped target, and casts the target
 * according to kind when it runs. Kind 0 closes a CropImageActivity, using value as the result
 * code. Any other kind treats the target as a LoadablePageLoadHandler and passes value as progress
 * to the loader for its current loadingUiType. Callers must pair each kind with the matching
 * target type.
 */
package app.loading;

import android.view.View;

import com.eldatia.basic.activity.CropImageActivity;

import app.loading2.LoadablePageLoadHandler;
import app.loading2.LoadingComponent;
import app.loading2.LoadingUiType;

public final class LoadingTask implements Runnable {
    public final int kind;
    /**
     * The cast happens only in run, so a kind and target that do not match throw
     * ClassCastException at that point rather than at construction.
     */
    public final Object target;
    public final int value;

    /**
     * Parameters come in the order value, kind, target; LoadablePageBase passes (progressPercent,
     * 1, handler).
     */
    public LoadingTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CropImageActivity cropImageActivity = (CropImageActivity) this.target;
                int resultCode = this.value;
                // Loading is hidden before setResult and finish, so the loader is dismissed before
                // the activity closes with resultIntent.
                cropImageActivity.hideLoading();
                cropImageActivity.setResult(resultCode, cropImageActivity.resultIntent);
                cropImageActivity.finish();
                return;
            default:
                LoadablePageLoadHandler handler = (LoadablePageLoadHandler) this.target;
                LoadingUiType loadingUiType = handler.loadingUiType;
                // With no active loading type there is nothing to update, so the task does
                // nothing.
                if (loadingUiType == null) {
                    return;
                }
                // For the top progress view, the progress component and the content view change
                // visibility before the value is applied; viewLoadingComponent must also be a View
                // for this cast.
                if (loadingUiType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
                    ((View) handler.viewLoadingComponent).setVisibility(0);
                    handler.needLoadContentView.setVisibility(8);
                    LoadingComponent loadingComponent = handler.viewLoadingComponent;
                    loadingComponent.updateProgress(this.value);
                    return;
                }
                // Any other type, such as the dialog, updates needLoadComponent, and nothing
                // happens when that is null.
                LoadingComponent loadingComponent2 = handler.needLoadComponent;
                if (loadingComponent2 == null) {
                    return;
                }
                loadingComponent2.updateProgress(this.value);
                return;
        }
    }
}
