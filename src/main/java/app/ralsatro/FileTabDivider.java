/*
 * Divider decoration for the tab list, drawn in R.color.divide_color as resolved by m_2, with 0
 * and 1 passed on to DividerDecoration.
 */
package app.ralsatro;

import android.content.Context;

import c9.m_2;

import com.prinovik.pycoding.R;

import app.decoration.DividerDecoration;

public final class FileTabDivider extends DividerDecoration
{
	public FileTabDivider(Context context) {
		super(context, 0, 1, m_2.getColor(R.color.divide_color));
	}
}
