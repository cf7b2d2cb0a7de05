/*
 * Receives negative and positive button clicks, which ButtonClickListener routes from a
 * ButtonDialog.
 */
package app.dialog;

public interface ButtonListener<T extends BaseDialog<T>> {
    void onNegative(T dialog);
    void onPositive(T dialog);
}
