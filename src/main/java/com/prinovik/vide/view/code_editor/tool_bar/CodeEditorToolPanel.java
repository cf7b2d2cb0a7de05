/*
 * A FrameLayout holding a horizontal list of tool icons for the code editor. setDataSet hands
 * ToolItem objects to the adapter, and each ToolItemView binds one item's icon, its click handlers
 * and its visibility. An item with visible set to false still holds an adapter position but
 * collapses to GONE.
 */
package com.prinovik.vide.view.code_editor.tool_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import c9.m_2;
import toolbar.ToolItem;
import app.ui2.DisplayUtils;

import java.util.List;

public final class CodeEditorToolPanel extends FrameLayout {
	
	public final ToolAdapter adapter;
	
	public CodeEditorToolPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The recycler is created with null attributes, so the panel's own XML attributes are not
		// applied to it.
		RecyclerView recyclerView = new HorizontalLinearLayoutRecyclerView(getContext(), null);
		this.adapter = new ToolAdapter();
		
		// 先添加到视图，再设置 Adapter
		addView(recyclerView);
		recyclerView.setAdapter(adapter);
	}
	
	public static final class ToolItemView extends FrameLayout implements ViewBinder {
		
		public final BasicImageView icon;
		
		public ToolItemView(Context context) {
			super(context);
			
			icon = new BasicImageView(getContext());
			// 无边框的 ripple 背景
			setBackground(m_2.getDrawable(R.drawable.ripple_background_without_border));
			setClipToPadding(false);
			
			// 10dp of horizontal and 5dp of vertical padding surround the 24dp icon, which widens
			// the ripple touch area.
			final int hPadding = DisplayUtils.dpSize10;
			final int vPadding = DisplayUtils.dpSize5;
			setPadding(hPadding,vPadding, hPadding, vPadding);
			
			addView(icon);
		}
		
		@Override
		public void bind(Object data) {
			final ToolItem toolItem = (ToolItem) data;
			// A null item leaves the view exactly as it was last bound.
			if (toolItem == null) {
				return;
			}
			// 重置图标尺寸
			final int iconSize = DisplayUtils.dpSize24;
			// Layout params are replaced on every bind, which keeps the icon at 24dp square.
			icon.setLayoutParams(new LayoutParams(iconSize, iconSize));
			// background 从 drawable 资源ID中设置
			icon.setBackground(m_2.getDrawable(toolItem.iconId));
			// click listeners 单独设置
			setOnClickListener(toolItem.clickListener);
			// Both listeners are overwritten on every bind, so a recycled view does not keep the
			// previous item's handlers.
			setOnLongClickListener(toolItem.longClickListener);
			// GONE rather than INVISIBLE, so a hidden tool takes no space in the row.
			setVisibility(toolItem.visible ? View.VISIBLE : View.GONE);
		}
	}
	
	public static final class ToolAdapter extends SimpleRecyclerAdapter<ToolItem> {
		
		@Override
		public ViewBinder createViewHolder(int viewType, RecyclerView parent) {
			return new ToolItemView(parent.getContext());
		}
	}
	
	public void setDataSet(@NonNull List<ToolItem> toolItems) {
		adapter.setItems(true, toolItems);
	}
}
