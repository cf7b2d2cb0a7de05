/*
 * Single tab view: a horizontal, padded layout with one TextView. setFileName sets the text, and
 * setSelected switches the text color between the selected color and the TextView's starting
 * color; bind changes nothing visible.
 */
package app.ralsatro;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import c9.m_2;

import com.prinovik.pycoding.R;

import app.adapter.ViewBinder;

import app.editor.ui.CodeFileItem;

public final class FileTabItemView extends LinearLayout implements ViewBinder
{
	public static final int selectedTextColor;
	/**
	 * Static and overwritten by every new view with its TextView's initial color, so all tabs
	 * share the value set by the latest one.
	 */
	public static int defaultTextColor;
	
	public final TextView textView;
	static {
		selectedTextColor = m_2.getColor(R.color.code_file_selected_text_color);
	}
	
	public FileTabItemView(Context context) {
		super(context, null, 0);
		setOrientation(LinearLayout.HORIZONTAL);
		int padding = m_2.getDimensionPixelSize(R.dimen.dp5);
		setPadding(padding, padding, padding, padding);
		setBackgroundResource(R.drawable.ripple_background_without_border);
		textView = new TextView(context);
		addView(textView);
		defaultTextColor = textView.getCurrentTextColor();
	}
	
	@Override
	public final void bind(Object item) {
		CodeFileItem codeFileItem = (CodeFileItem)item;
	}

	@Override
	public View getItemView() {
		return this;
	}
	
	public void setFileName(String name) {
		// A null or empty name is ignored, so a reused view keeps its previous text.
		if(TextUtils.isEmpty(name)) return;
		textView.setText(name);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// The color follows the state read back after super.setSelected, not the argument.
		if(this.isSelected())
			textView.setTextColor(selectedTextColor);
		else textView.setTextColor(defaultTextColor);
	}
}
