package app.loading2;

import android.view.View;

/**
 * A [LoadingComponent] backed by a view:
 * - [getViewComponent]: returns an android view.
 */
public interface LoadingViewComponent extends LoadingComponent {
	/**
	 * LoadingLayout adds this view as its first child and toggles its visibility.
	 */
	View getViewComponent();
}
