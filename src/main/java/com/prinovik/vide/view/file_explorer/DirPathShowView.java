/*
 * A horizontal breadcrumb list that shows each segment of a directory path as its own text cell.
 * setCurrentDirPath splits an absolute path on "/" into its non-empty segments and replaces the
 * adapter's items with them. The root path yields no segments, so it is shown as a single "/"
 * entry. Clicks on segments go to whatever ItemClickListener has been set.
 */
package com.prinovik.vide.view.file_explorer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.ItemClickListener;
import app.config.Logger;

import java.io.File;
import java.util.ArrayList;

public class DirPathShowView extends HorizontalLinearLayoutRecyclerView {
	
	/**
	 * The last path accepted. FileExplorerActivity also writes this field directly after it trims
	 * segments.
	 */
	public String currentDirPath;
	public PathAdapter adapter;
	
	public DirPathShowView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, 0);
		adapter = new PathAdapter(new ArrayList<String>());
		
		setAdapter(adapter);
	}
	
	public String getCurrentDirPath() {
		return currentDirPath;
	}
	
	/**
	 * Empty or null input is ignored, and the same path given twice does nothing. For example,
	 * "/sdcard/Download" splits into "", "sdcard" and "Download"; the empty piece is dropped,
	 * leaving two segments.
	 */
	public void setCurrentDirPath(String currentDirPath) {
		if (TextUtils.isEmpty(currentDirPath)) {
			return;
		}
		if (!TextUtils.equals(this.currentDirPath, currentDirPath)) {
			this.currentDirPath = currentDirPath;
			
			final String splitStr = "/";
			
			ArrayList<String> directories = new ArrayList<>();
			if (!TextUtils.isEmpty(currentDirPath)) {
				// 把目录拆分
				String[] splittedDirPath = currentDirPath.split(splitStr);
				for (String item : splittedDirPath) {
					if (!TextUtils.isEmpty(item)) {
						directories.add(item);
					}
				}
			}
			
			Logger.info("DirPathShowView", "Got path: " + currentDirPath +
					", got path set: " + directories);
			
			// For example, "/" splits into no non-empty pieces, so the list becomes just "/".
			if (directories.isEmpty()){
				directories.add("/");
			}
			
			// 设置路径修改
			adapter.setItems(true, directories);
		}
	}
	
	public void setItemClickListener(ItemClickListener<String> itemClickListener) {
		this.adapter.itemClickListener = itemClickListener;
	}
	
	public static final class PathViewHolder extends BaseRecyclerAdapter.LegacyViewHolder<TextView> {
		
		public PathViewHolder(PathTextView pathTextView) {
			super(pathTextView);
		}
	}
	
	public static final class PathTextView extends AppCompatTextView {
		
		public PathTextView(Context context) {
			super(context, null);
		}
	}
	
	public static final class PathAdapter extends BaseRecyclerAdapter<PathViewHolder, String> {
		
		public PathAdapter(ArrayList<String> paths) {
			super();
			setItems(false, paths);
		}
		
		/**
		 * Every segment except the root marker gets a leading separator, so "sdcard" displays as
		 * "/sdcard" and the row reads like the full path.
		 */
		@Override
		public void bindItem(@NonNull PathViewHolder holder, int position, String item) {
			((TextView) holder.view).setText("/".equals(item) ? item : File.separatorChar + item);
		}
		
		@NonNull
		@Override
		public PathViewHolder createViewHolder(int viewType, @NonNull RecyclerView parent) {
			
			return new PathViewHolder(new PathTextView(parent.getContext()));
		}
	}
}
