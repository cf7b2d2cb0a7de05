/*
 * A horizontally scrolling grid of symbol cells for the code editor, built as a FrameLayout around
 * one recycler view. The constructor reads the font size and the row count from the editor
 * settings, with defaults of 15 and 2, and later setters change both at runtime. Symbols arrive as
 * plain strings through setSymbols or setSupportLanguage and are wrapped as SymbolItem objects for
 * the adapter. Each SymbolTextView cell reads the outer view's current symbolFontSize every time
 * it binds.
 */
package com.prinovik.vide.view.code_editor.special_symbol;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicRippleTextView;

import app.adapter.ItemClickListener;
import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;
import app.compile.Language;
import keyvalue.BasicKeyValue;
import editor.settings.CodeEditorSettings;
import symbol.input.SymbolInputManager;
import app.ui2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public final class SymbolBoardView extends FrameLayout {
	
	public final SymbolAdapter adapter;
	
	/**
	 * Current symbol text size in dp. Every SymbolTextView reads it on bind, so a new value only
	 * shows once the adapter rebinds its cells.
	 */
	public int symbolFontSize;
	public final GridLayoutManager layoutManager;
	
	public SymbolBoardView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.adapter = new SymbolAdapter();
		
		// 字体大小与行数从设置中读取
		final BasicKeyValue settings = CodeEditorSettings.INSTANCE;
		symbolFontSize = settings.getIntValue2(15, "symbol_panel_font_size");
		
		final BasicRecyclerView symbolBoard = new BasicRecyclerView(context, attrs, 0);
		symbolBoard.setId(R.id.symbol_board_recycler_view_id);
		
		// With HORIZONTAL orientation the span count is the number of rows. Symbols fill columns
		// of that many cells and scroll sideways.
		final GridLayoutManager layoutManager = new GridLayoutManager(context, attrs, 0, 0);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		
		layoutManager.setSpanCount(settings.getIntValue2(2, "symbol_panel_rows_count"));
		this.layoutManager = layoutManager;
		symbolBoard.setLayoutManager(this.layoutManager);
		symbolBoard.setAdapter(adapter);
		
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		addView(symbolBoard, new FrameLayout.LayoutParams(-1, -2));
	}
	
	/**
	 * A non-static inner class, so that bind can read the enclosing view's symbolFontSize.
	 */
	public final class SymbolTextView extends BasicRippleTextView implements ViewBinder {
		
		public SymbolTextView(Context context) {
			super(context);
			// 不检测点击间隔
			setExistsClickInterval(false);
			
			final int paddingVertical = DisplayUtils.dpToPx(5.0F);
			final int paddingHorizontal = DisplayUtils.dpToPx(12.0F);
			
			setTextColor(Color.DKGRAY);
			setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
		}
		
		@Override
		public void bind(Object data) {
			final SymbolItem symbolItem = (SymbolItem) data;
			setText(symbolItem == null ? "" : symbolItem.symbol);
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The size is set again on each bind, so a
			// recycled cell picks up a changed font size.
			setTextSize(1, symbolFontSize);
		}
	}
	
	public final class SymbolAdapter extends SimpleRecyclerAdapter<SymbolItem> {
		
		@Override
		public ViewBinder createViewHolder(int i, RecyclerView recyclerView) {
			return
					new SymbolTextView(recyclerView.getContext());
		}
	}
	
	public static final class SymbolItem {
		@NonNull
		public final String symbol;
		
		public SymbolItem(@NonNull String symbol) {
			this.symbol = symbol;
		}
	}
	
	/**
	 * Builds a fresh item list in the same order; for example, ["(", ")"] becomes two SymbolItems.
	 * The list must not be null.
	 */
	public final void setSymbols(@NonNull List<String> list) {
		final List<SymbolItem> symbolItems = new ArrayList<>(list.size());
		for (String s : list) {
			symbolItems.add(new SymbolItem(s));
		}
		
		adapter.setItems(true, symbolItems);
	}
	
	public final void setItemClickListener(@NonNull ItemClickListener<SymbolItem> itemClickListener) {
		adapter.itemClickListener = itemClickListener;
	}
	
	public final void setSupportLanguage(@NonNull Language supportLanguage) {
		setSymbols(SymbolInputManager.getSymbolList2(supportLanguage));
	}
	
	/**
	 * Zero, negative and unchanged sizes are ignored. For example, calling this with 15 while the
	 * size is already 15 causes no rebind.
	 */
	public final void setSymbolFontSizeDp(int symbolFontSize) {
		if (symbolFontSize > 0) {
			if (this.symbolFontSize != symbolFontSize) {
				this.symbolFontSize = symbolFontSize;
				// 刷新以重新设置字符大小
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Zero or negative row counts are ignored, and the grid keeps its previous span count.
	 */
	public final void setSymbolRows(int symbolRows) {
		if (symbolRows > 0) {
			layoutManager.setSpanCount(symbolRows);
		}
	}
}
