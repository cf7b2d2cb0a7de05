package app.editor.ui;

import android.widget.TextView;

import com.prinovik.vide.view.code_editor.CodeLineShowView;

import util.BitmapUtils;

/**
 * Scrolls a line-number view by turning its scrollEnabled flag on only for this call and off again
 * afterwards. The cast requires the view to be a CodeLineShowView.
 */
public final class LineScrollCallback implements BitmapUtils.ScrollHandler {

    @Override
    public final void scrollTo(TextView textView, int scrollX, int scrollY) {
        CodeLineShowView lineTextView = (CodeLineShowView) textView;
        lineTextView.scrollEnabled = true;
        lineTextView.scrollTo(scrollX, scrollY);
        lineTextView.scrollEnabled = false;
    }
}
