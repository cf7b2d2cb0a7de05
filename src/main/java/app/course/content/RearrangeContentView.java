/*
 * Card for a rearrange exercise, in which the learner reorders text rows shown by a RearrangeView.
 * bindMetadata loads the items from the metadata map into a RearrangeAdapter. Each position change
 * the view reports is applied to the adapter's list and announced to the RecyclerView, and then
 * the card notifies listeners with the current order. The adapter's item list is itself the user
 * answer, so the answer and the display share one list.
 */
package app.course.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.RearrangeProblem;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;

import java.util.List;
import java.util.Map;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import kotlin.collections.EmptyList;
import app.config.Logger;
import app.decoration.DividerDecoration;
import app.fillblank.RearrangeView;
import app.ui2.DisplayUtils;
import c9.m_2;
import util.CollectionUtils;

public final class RearrangeContentView extends AnswerCardView {

    public final RearrangeView rearrangeView = new RearrangeView(getContext());
    public final RearrangeAdapter rearrangeAdapter = new RearrangeAdapter();

    public RearrangeContentView(Context context) {
        super(context);

        rearrangeView.setAdapter(rearrangeAdapter);
        // RearrangeView calls this with the source and target row of a move.
        rearrangeView.setItemPositionChangedCallback((fromPosition, targetPosition) -> {
            RearrangeAdapter adapter = rearrangeAdapter;
            Logger.debug("BasicRecyclerViewAdapterV2",
                    "moveData() called with: fromPos = [" + fromPosition + "], to = [" + targetPosition + "], needNotifyChange = [true]");
            // Out-of-range positions are ignored, e.g. moving from 0 to 5 with 3 items changes
            // nothing, yet the answer is still re-sent below.
            if (fromPosition >= 0 && fromPosition < adapter.size()
                    && targetPosition >= 0 && targetPosition < adapter.size()) {
                // The list change and the adapter notification happen together under the adapter's
                // lock.
                synchronized (adapter) {
                    CollectionUtils.moveListData2(fromPosition, targetPosition, adapter.items);
                    adapter.notifyItemMoved(fromPosition, targetPosition);
                }
            }
            notifyAnswerChanged(getUserAnswer());
        });

        Context itemContext = rearrangeView.getContext();
        // Adds a 1dp vertical divider between rows.
        rearrangeView.addItemDecoration(new DividerDecoration(itemContext, LinearLayoutManager.VERTICAL, DisplayUtils.dpSize1, 0));
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public List<String> getUserAnswer() {
        // Returns the adapter's own list, not a copy, so later moves change what a caller holds.
        return rearrangeAdapter.items;
    }

    @Override
    public final View createContentView(Context context) {
        return rearrangeView;
    }

    @Override
    public final void bindMetadata(BaseCourseMetadata data) {
        RearrangeProblem rearrangeProblem = (RearrangeProblem) data;
        Map metadataMap = rearrangeProblem.data;
        List items = null;
        Object arrangeItems;
        if (metadataMap == null) {
            arrangeItems = null;
        } else {
            arrangeItems = metadataMap.get("arrangeItems");
        }
        // Only a List value is used; a null map, a missing key or another type binds an empty
        // list.
        if (arrangeItems instanceof List) {
            items = (List) arrangeItems;
        }
        rearrangeAdapter.setItems(true, items == null ? EmptyList.INSTANCE : items);
    }

    public static final class RearrangeAdapter extends SimpleRecyclerAdapter<String> {

        @Override
        public final ViewBinder createViewHolder(int viewType, RecyclerView parent) {
            Context context = parent.getContext();
            // Each row is a RearrangeItemView, which acts as its own ViewBinder.
            return new RearrangeItemView(context);
        }

    }

    /**
     * Row that shows one item's text with a fixed icon after it.
     */
    public static final class RearrangeItemView extends HorizontalLinearLayout implements ViewBinder {

        public final BasicTextView textView;

        public RearrangeItemView(Context context) {
            super(context);

            textView = new BasicTextView(context);
            BasicImageView imageView = new BasicImageView(context);

            setBackgroundColor(m_2.getColor(R.color.course_rearrange_problem_background_color));
            setWeightSum(1f);
            int dpSize15 = DisplayUtils.dpSize15;
            setPadding(dpSize15, dpSize15, dpSize15, dpSize15);

            // Zero width with a weight equal to the weight sum of 1, so the text takes all the
            // width the icon leaves.
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, -2);
            textLayoutParams.weight = getWeightSum();
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            addView(textView, textLayoutParams);

            imageView.setImageDrawable(m_2.getDrawable(R.drawable.ic_course_rearrange_problem_item));
            addView(imageView);
        }

        @Override
        public final void bind(Object data) {
            String item = (String) data;
            // A null item shows as empty text.
            textView.setText(item == null ? "" : item);
        }
    }
}
