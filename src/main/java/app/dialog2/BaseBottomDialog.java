/*
 * Pins getGravity to 80 for all subclasses; final blocks overrides.
 */
package app.dialog2;

public abstract class BaseBottomDialog extends BaseDialogFragment {
    @Override
    public final int getGravity() {
        return 80;
    }
}
