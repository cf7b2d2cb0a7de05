/*
 * A vertical list of the entries in one directory, with a parent entry at the top except at the
 * root. setCurrentDir is the only method here that changes the directory; it stores the directory
 * and, if it exists and is a directory, rebuilds the adapter from listFiles. Clicks go to a
 * FileItemClickHandler created in the constructor, which reads currentDir and both listener
 * fields. The listener interfaces declare no methods and act as markers that the hosting activity
 * sets. Each row is a FileItemView showing the name and, for non-directories, a formatted size.
 */
package com.prinovik.vide.view.file_explorer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import app.adapter.BaseRecyclerAdapter;
import files.item.FileItem;
import app.ui2.DisplayUtils;
import util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class FileListRecyclerView extends VerticalLinearLayoutRecyclerView {
	
	/**
	 * When set, navigation from list clicks also updates the breadcrumb through it.
	 */
	public DirChangeListener dirChangeListener;
	/**
	 * When set, clicking a regular file returns it; without it, regular file clicks do nothing.
	 */
	public FileClickListener fileClickListener;
	
	/**
	 * The last directory passed to setCurrentDir. It is set even when that directory cannot be
	 * listed.
	 */
	public File currentDir;
	public FileAdapter adapter;
	
	public FileListRecyclerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, 0);
		adapter = new FileAdapter();
		setAdapter(adapter);
		adapter.itemClickListener = new FileItemClickHandler(this);
	}
	
	public File getCurrentDir() {
		return currentDir;
	}
	
	public void setCurrentDir(File currentDir) {
		// Null and the current directory are ignored, so setting the same directory again does not
		// reload its contents.
		if (currentDir == null || currentDir.equals(this.currentDir)) {
			return;
		}
		// The directory is stored before the existence check. A missing directory therefore still
		// becomes current while the list keeps its previous contents.
		this.currentDir = currentDir;
		
		// 尝试获取目录并添加目录
		if (currentDir.exists() && currentDir.isDirectory()) {
			// listFiles returns null when the directory cannot be read. In that case only the
			// parent entry is shown.
			final File[] files = currentDir.listFiles();
			// 判断是否为根目录
			// 如果是根目录就不需要添加上级目录项
			final boolean isRootDir = currentDir != null && "/".equals(currentDir.getAbsolutePath());
			
			// 先把需要添加的 item都添加进来 上级目录的 item 可能会被添加
			final int capacity = files == null ? isRootDir ? 0 : 1 : isRootDir ? files.length : files.length + 1;
			final ArrayList<FileItem> dataSet = new ArrayList<>(capacity);
			
			if (!isRootDir) {
				// 不是根目录，就添加 上级目录 item
				dataSet.add(FileItem.DEFAULT);
			}
			if (files != null) {
				// Entries are added in the order listFiles returns them, without sorting.
				for (final File file : files) {
					// 创建当前目录下文件项
					dataSet.add(new FileItem(file));
				}
			}
			// 设置文件集合
			adapter.setItems(true, dataSet);
		}
	}
	
	public void setDirChangeListener(DirChangeListener dirChangeListener) {
		this.dirChangeListener = dirChangeListener;
	}
	
	public void setFileItemClick(FileClickListener fileClickListener) {
		this.fileClickListener = fileClickListener;
	}
	
	/**
	 * 文件夹目录变化时通知的对象
	 */
	public interface DirChangeListener {
	}
	
	/**
	 * 点击文件时通知的对象
	 */
	public interface FileClickListener {
	}
	
	public static final class FileViewHolder extends BaseRecyclerAdapter.LegacyViewHolder<FileItemView> {
		public FileViewHolder(@NonNull FileItemView itemView) {
			super(itemView);
		}
	}
	
	public static final class FileAdapter extends BaseRecyclerAdapter<FileViewHolder, FileItem> {
		@Override
		public void bindItem(@NonNull FileViewHolder holder, int position, FileItem item) {
			final FileItemView itemView = holder.view;
			// A null item leaves the row as it was last bound.
			if (item == null) {
				return;
			}
			// 文件名字
			final String name = item.name;
			itemView.nameView.setText(name);
			// 文件大小，文件夹不统计文件大小，所以是空字符串
			itemView.sizeView.setText("");
			// 类型 1 为文件夹，是就显示品红色，否则显示灰色
			final boolean isDir = item.kind == 1;
			// The size text is cleared above first, so a recycled row does not carry a file's size
			// onto a directory.
			if (isDir) {
				itemView.nameView.setTextColor(Color.MAGENTA);
			} else {
				itemView.nameView.setTextColor(Color.GRAY);
				// 如果不是文件夹，就显示文件大小
				final long fileSize = isDir ? 0L : new File(item.path).length();
				// The size is read with File.length on each bind, so it reflects the file on disk
				// at that moment.
				itemView.sizeView.setText(FileUtils.formatFileSize(fileSize));
			}
		}
		
		@NonNull
		@Override
		public FileViewHolder createViewHolder(int i, @NonNull RecyclerView recyclerView) {
			new FileItemView(recyclerView.getContext()).setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
			return new FileViewHolder(new FileItemView(recyclerView.getContext()));
		}
	}
	
	public static final class FileItemView extends LinearLayout {
		public TextView nameView;
		public TextView sizeView;
		
		public FileItemView(Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			
			setBackgroundColor(Color.LTGRAY);
			setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
			// 文件名字显示
			nameView = new TextView(context);
			// Weight 1 lets the name take the width that the wrapped size text leaves.
			final LayoutParams fileNameShowLP = new LayoutParams(-1, -2, 1.0F);
			nameView.setLayoutParams(fileNameShowLP);
			// 内边距
			final int paddingSize = DisplayUtils.dpToPx(7.0F);
			// The horizontal padding of 10 is in raw pixels, while the vertical padding is 7dp
			// converted to pixels.
			nameView.setPadding(10, paddingSize, 10, paddingSize);
			addView(nameView);
			// 显示文件大小
			sizeView = new TextView(context);
			final LayoutParams sizeShowLP = new LayoutParams(-2, -2);
			sizeView.setLayoutParams(sizeShowLP);
			// 设置边距
			sizeView.setPadding(10, paddingSize, 10, paddingSize);
			addView(sizeView);
		}
	}
}
