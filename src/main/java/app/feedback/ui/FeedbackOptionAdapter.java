/*
 * Fills a BaseItemDialog with one text row per option. The constructor hands the options to the
 * inherited adapter, which builds each row through createItemView and sets its text through
 * bindItemView.
 */
package app.feedback.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.basic.view.BasicTextView;

import java.util.List;

import app.dialog2.BaseItemDialog;
import app.ui2.DisplayUtils;

/**
 * The feedback-type dialog: one row per option; picks go to adapter.itemClickListener.
 */
public final class FeedbackOptionAdapter extends BaseItemDialog<BasicTextView, TextItemData, FeedbackOptionAdapter> {

    public FeedbackOptionAdapter(Context context, List<TextItemData> options) {
        super(context);
        adapter.setItems(true, options);
    }

    @Override
    public View createItemView(int viewType, RecyclerView parent) {
        BasicTextView itemView = new BasicTextView(parent.getContext());
        itemView.setGravity(Gravity.CENTER);
        // The 15dp padding on every side, with full width, makes each row's tappable area larger
        // than its text.
        itemView.setPadding(DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize15);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    @Override
    public void bindItemView(BasicTextView itemView, int position, TextItemData item) {
        // Only the text is set per bind, so a reused row keeps the gravity and padding given when
        // it was created.
        itemView.setText(item.text);
    }
}
