package app.loading2;

/**
 * Control the loading ui type.
 */
public enum LoadingUiType {
	/**
	 * LoadingTip(String) defaults to this; LoadingLayout.showLoading uses
	 * PROGRESS_VIEW_AT_TOP_TYPE.
	 */
	DIALOG_TYPE, // means the loading view style is a dialog.
	PROGRESS_VIEW_AT_TOP_TYPE;// means the loading view style is the progress view on the top of the page.
}
