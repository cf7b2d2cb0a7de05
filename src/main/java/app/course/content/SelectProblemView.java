/*
 * Shows a choice question as a list of radio buttons, or as checkboxes when the expected answer
 * has more than one entry. bindMetadata reads the options from the metadata's "selectItems" entry
 * and decides between single and multiple choice. It then gives the adapter fresh unselected
 * items, and the adapter builds rows of the matching kind. A click updates the selection flags on
 * the shared items, refreshes the changed rows and reports the selected texts as the user's
 * answer.
 */
package app.course.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.SelectProblem;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

import app.adapter.ItemClickListener;
import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import app.ui2.DisplayUtils;
import app.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Display a {@link SelectProblem} with {@link RadioSelectItemView} or {@link CheckBoxSelectItemView}
 */
public final class SelectProblemView extends AnswerCardView {

	/**
	 * Picks the row widget and decides whether a click replaces or toggles the selection;
	 * bindMetadata sets it before handing items to the adapter.
	 */
	public boolean multiSelect;

	public final VerticalLinearLayoutWidthMatchParentRV selectItemsRecyclerView = new VerticalLinearLayoutWidthMatchParentRV(getContext());

	public final SelectItemAdapter selectItemAdapter = new SelectItemAdapter();

	public SelectProblemView(Context context) {
		super(context);
		selectItemsRecyclerView.addItemDecoration(new DividerDecoration(selectItemsRecyclerView.getContext(), LinearLayout.VERTICAL, DisplayUtils.dpSize1, 0));
		selectItemsRecyclerView.setAdapter(selectItemAdapter);
		selectItemAdapter.itemClickListener = new ItemClickListener<SelectItem>() {
			@Override
			public void onItemClick(View v, int position, SelectItem data) {
				// In single choice, every other selected row is cleared and refreshed before the
				// clicked item is selected, so clicking the selected option again keeps it
				// selected. In multiple choice the click toggles the item.
				if (!multiSelect) {
					// single choice: unselect every other selected item
					ArrayList<SelectItem> items = selectItemAdapter.items;
					for (int index = 0; index < items.size(); index++) {
						SelectItem item = items.get(index);
						if (item.beSelected && position != index) {
							item.beSelected = false;
							selectItemAdapter.notifyItemChanged(index);
						}
					}
					data.beSelected = true;
				} else {
					data.beSelected = !data.beSelected;
				}

				selectItemAdapter.notifyItemChanged(position);
				// The answer is rebuilt from all items after each click, listing the selected
				// texts in display order.
				notifyAnswerChanged(getUserAnswer());
			}
		};
	}

	@Override
	public View getItemView() {
		return this;
	}

	@Override
	public List<String> getUserAnswer() {
		List<String> userAnswer = new ArrayList<>();
		for (SelectItem item : selectItemAdapter.items) {
			if (item.beSelected)
				userAnswer.add(item.text);
		}
		return userAnswer;
	}

	@Override
	public final View createContentView(Context context) {
		return selectItemsRecyclerView;
	}

	@Override
	public final void bindMetadata(BaseCourseMetadata data) {
		SelectProblem selectProblem = (SelectProblem) data;

		List<?> answer = (List<?>) selectProblem.getAnswer();
		// A missing answer or a one-entry answer means single choice: ["B"] gives radio buttons,
		// while ["A","C"] gives checkboxes.
		multiSelect = answer != null && answer.size() > 1;

		List<String> selectItems = getSelectItems(selectProblem);
		ArrayList<SelectItem> items = new ArrayList<>(selectItems.size());
		for (String text : selectItems) {
			items.add(new SelectItem(text, false));
		}
		selectItemAdapter.setItems(true, items);
	}

	@NonNull
	private static List<String> getSelectItems(BaseCourseMetadata data) {
		Map<?, ?> dataMap = data.data;
		// A null data map, a missing key or a non-list value all give an empty option list; the
		// list's elements are used as strings as they stand.
		Object selectItems = dataMap == null ? null : dataMap.get("selectItems");

		return selectItems instanceof List ? (List<String>) selectItems : Collections.<String>emptyList();
	}

	public final class SelectItemAdapter extends SimpleRecyclerAdapter<SelectItem> {

		@NonNull
		@Override
		public final ViewBinder createViewHolder(int viewType, @NonNull RecyclerView parent) {
			SelectItemView selectItemView;
			// The view type is not consulted; multiSelect at creation time picks the row kind, so
			// the rows created for one binding share a widget type.
			if (multiSelect) {
				Context context = parent.getContext();
				selectItemView = new CheckBoxSelectItemView(context);
			} else {
				Context context = parent.getContext();
				selectItemView = new RadioSelectItemView(context);
			}

			int dpSize18 = DisplayUtils.dpSize18;
			int dpSize15 = DisplayUtils.dpSize15;
			selectItemView.setPadding(dpSize15, dpSize18, dpSize15, dpSize18);
			selectItemView.setBackground(c9.m_2.getDrawable(R.drawable.course_problem_select_item_ripple_background));
			selectItemView.setClipToPadding(false);
			selectItemView.setClipChildren(false);

			// The compound button becomes the row's content, while the row's padding and ripple
			// background set the touch area around it.
			selectItemView.addView(selectItemView.selectItemView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return selectItemView;
		}

	}

	public abstract static class SelectItemView extends FrameLayout implements ViewBinder {

		public CompoundButton selectItemView;

		public SelectItemView(@NonNull Context context) {
			super(context);

			selectItemView = createSelectItemView(getContext());
			// The button cannot be clicked or focused by itself, so its checked state changes only
			// through bind, after the adapter's click handler has updated the item.
			selectItemView.setClickable(false);
			selectItemView.setFocusable(false);
			selectItemView.setPadding(0, 0, 0, 0);
			selectItemView.setMinWidth(0);
			selectItemView.setMinHeight(0);
			// Copies the default text colour of a BasicTextView so the options match other course
			// text.
			selectItemView.setTextColor(new BasicTextView(getContext()).getCurrentTextColor());
			selectItemView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}

		@NonNull
		public abstract CompoundButton createSelectItemView(Context context);

		@Override
		public final void bind(Object data) {
			SelectItem item = (SelectItem) data;
			// A null item shows as an unchecked row with empty text.
			selectItemView.setChecked(item != null && item.beSelected);
			selectItemView.setText(item == null ? "" : item.text);
		}
	}

	public static final class RadioSelectItemView extends SelectItemView {

		public RadioSelectItemView(@NonNull Context context) {
			super(context);
		}

		@NonNull
		@Override
		public final CompoundButton createSelectItemView(Context context) {
			return new RadioButton(context);
		}

	}

	public static final class CheckBoxSelectItemView extends SelectItemView {

		public CheckBoxSelectItemView(@NonNull Context context) {
			super(context);
		}

		@NonNull
		@Override
		public final CompoundButton createSelectItemView(Context context) {
			return new CheckBox(context);
		}

	}

	/**
	 * Mutable option state shared by the adapter's list and the click handler; equals compares
	 * only the text.
	 */
	public static final class SelectItem {
		public String text;
		public boolean beSelected;

		public SelectItem(@NonNull String text, boolean beSelected) {
			this.text = text;
			this.beSelected = beSelected;
		}

		@Override
		public final boolean equals(Object other) {
			if (other instanceof SelectItem)
				return kotlin.jvm.internal.Intrinsics.areEqual(((SelectItem) other).text, text);

			return false;
		}

		@Override
		public final int hashCode() {
			int result = text.hashCode();
			result = 31 * result + (beSelected ? 1 : 0);
			return result;
		}

		@NonNull
		@Override
		public final String toString() {
			return "SelectItem(text=" + text + ", beSelected=" + beSelected + ')';
		}
	}

}
