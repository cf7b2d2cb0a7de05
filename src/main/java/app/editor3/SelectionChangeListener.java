/*
 * Scroll handler forwarding offsets to CodeEditorView2.pureScrollTo; the handle must be a
 * CodeEditorView2 or the cast throws ClassCastException.
 */
package app.editor3;

import android.widget.TextView;

import util.BitmapUtils;

public final class SelectionChangeListener implements BitmapUtils.ScrollHandler {

    @Override
    public final void scrollTo(TextView handle, int offsetX, int offsetY) {
        ((CodeEditorView2) handle).pureScrollTo(offsetX, offsetY);
    }

}
