package app.loading2;

import android.view.View;

/**
 * This class represents the text content of a loading event
 * together with its [loadingUiType] and other properties related to loading.
 * @param loadingUiType the loading's ui type.
 * @param tipText the loading tip text.
 */
public final class LoadingTip {
    public boolean isVisible = true;
    public final LoadingUiType loadingUiType;
    public final CharSequence tipText;
    public CharSequence extraText;
    public View.OnClickListener clickListener;
    /** Whether back or a touch outside may close a loading dialog that shows this tip. */
    public boolean cancelable = true;

    /**
     * Create Loading Tip Text and with LoadingUiType.DIALOG_TYPE as default.
     */
    public LoadingTip(String tipText) {
        this(LoadingUiType.DIALOG_TYPE, tipText);
        // Set after delegating because the other constructor leaves it true; tips built from text
        // alone start hidden.
        this.isVisible = false;
    }

    public LoadingTip(LoadingUiType loadingUiType, CharSequence tipText) {
        this.loadingUiType = loadingUiType;
        this.tipText = tipText;
        // Starts as an empty string, not null.
        this.extraText = "";
    }
}
