/*
 * Callback that OwnerButtonListener runs when a CallbackDialog's positive button is clicked.
 */
package app.dialog;

public interface ActionCallback<T extends BaseDialog<T>> {
    void onAction(T dialog);
}
