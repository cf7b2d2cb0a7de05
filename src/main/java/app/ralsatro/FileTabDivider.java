package app.ralsatro;

import android.content.Context;

import app.core.Utils;

import com.prinovik.pycoding.R;

import app.widget.DividerDecoration;

public final class FileTabDivider extends DividerDecoration
{
	public FileTabDivider(Context context) {
		// The divider color is read from resources each time one is constructed.
		super(context, 0, 1, Utils.getColor(R.color.divide_color));
	}
}
