/*
 * Handles clicks on the file list; FileListRecyclerView installs it on its adapter. When a
 * FileClickListener is set, a regular file within the size limit is returned to the activity as
 * the result. Otherwise, the ".." entry at position 0 moves to the parent directory and a
 * directory item moves into that directory. Either move also updates the breadcrumb when a
 * DirChangeListener is set. Both listeners are cast to FileExplorerActivity, so they must be that
 * activity.
 */
package com.prinovik.vide.view.file_explorer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.prinovik.pycoding.R;

import app.adapter.ItemClickListener;
import files.item.FileItem;
import util.ToastUtils;

import java.io.File;

public final class FileItemClickHandler implements ItemClickListener {
	
	public final FileListRecyclerView fileListView;
	
	public FileItemClickHandler(FileListRecyclerView fileListView) {
		this.fileListView = fileListView;
	}
	
	@Override
	public void onItemClick(View view, int position, Object data) {
		final FileItem file = (FileItem) data;
		
		// 如果设置了点击监听者，普通文件交给它处理
		final FileListRecyclerView.FileClickListener fileClickListener = fileListView.fileClickListener;
		if (fileClickListener != null) {
			final FileExplorerActivity activity = (FileExplorerActivity) fileClickListener;
			final int kind = file.kind;
			// 类型 0 为普通文件
			if (kind == 0 && file != FileItem.DEFAULT) {
				final long fileSize = kind == 1 ? 0L : new File(file.path).length();
				// Example: with the default limit of 1,048,576 bytes, a 2,000,000-byte file shows
				// the too-large toast and the screen stays open.
				if (fileSize > activity.maxOpenFileSize) {
					ToastUtils.showToastResId(R.string.open_file_too_large_tips);
				} else {
					// 将选中的文件信息返回
					final Intent intent = new Intent();
					// The FileItem itself is stored under "selected_file_info" for the caller to
					// read back.
					intent.putExtra("selected_file_info", file);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
				// Returning after either outcome keeps a regular file away from the directory
				// navigation below.
				return;
			}
		}
		
		// 判断是否是上一级目录项，是就跳转上一级目录
		if (TextUtils.equals(file.path, "..") && position == 0) {
			final File parentFile = fileListView.currentDir.getParentFile();
			// 如果没有上一级目录，就直接返回方法，不进行后续操作
			if (parentFile == null) {
				return;
			}
			// 有上级目录，就切换到上级目录
			fileListView.setCurrentDir(parentFile);
			// 如果有文件夹变化监听者，就更新路径显示
			final FileListRecyclerView.DirChangeListener dirChangeListener = fileListView.dirChangeListener;
			if (dirChangeListener != null) {
				((FileExplorerActivity) dirChangeListener).dirPathShowView.setCurrentDirPath(parentFile.getAbsolutePath());
			}
		} else if (file.kind == 1) {
			// 文件夹跳转到文件夹下
			final String fileName = file.name;
			// The child is resolved by name against the directory currently listed.
			final File childFile = new File(fileListView.currentDir, fileName);
			fileListView.setCurrentDir(childFile);
			// 如果有文件夹变化监听者，就更新路径显示
			final FileListRecyclerView.DirChangeListener dirChangeListener = fileListView.dirChangeListener;
			if (dirChangeListener != null) {
				((FileExplorerActivity) dirChangeListener).dirPathShowView.setCurrentDirPath(childFile.getAbsolutePath());
			}
		}
	}
}
