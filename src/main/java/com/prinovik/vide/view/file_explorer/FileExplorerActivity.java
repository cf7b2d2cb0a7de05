/*
 * A file picker screen that pairs a breadcrumb path view with a file list. onCreate registers the
 * activity as listener on both views and reads a start directory and a maximum file size from the
 * launching Intent. Back presses, breadcrumb clicks and list clicks each move the list's
 * currentDir and keep the breadcrumb in step. Picking a small enough file returns it as the
 * activity result. The listener interfaces declare no methods, so FileItemClickHandler and
 * onBackPressed reach this activity by casting the listeners back to it.
 */
package com.prinovik.vide.view.file_explorer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinovik.pycoding.R;

import app.adapter.ItemClickListener;
import app.loading.LoadablePageBase;
import app.config.Logger;

import java.io.File;
import java.util.List;

public class FileExplorerActivity extends LoadablePageBase implements ItemClickListener, FileListRecyclerView.FileClickListener, FileListRecyclerView.DirChangeListener {
	
	/**
	 * The starting directory when the Intent supplies none.
	 */
	public static final File defaultDir = new File("/sdcard");
	
	public DirPathShowView dirPathShowView;
	public FileListRecyclerView fileListView;
	
	/**
	 * The largest file size in bytes that may be returned. FileItemClickHandler compares file
	 * lengths against it.
	 */
	public long maxOpenFileSize;
	
	// 加载资源
	@Override
	public final int getLayoutResId() {
		return R.layout.activity_file_explorer;
	}
	
	@Override
	public final int getMenuId() {
		return 0;
	}
	
	@Override
	public final void onBackPressed() {
		// 拦截返回事件，能返回上级目录时不退出页面
		final FileListRecyclerView fileListView = this.fileListView;
		final File currentDir = fileListView.currentDir;
		boolean handled = false;
		// This only acts when a non-empty parent path exists. For "/" getParent returns null, so
		// back leaves the screen.
		if (currentDir != null && !TextUtils.isEmpty(currentDir.getParent())) {
			final File parentFile = fileListView.currentDir.getParentFile();
			if (parentFile != null) {
				fileListView.setCurrentDir(parentFile);
				final FileListRecyclerView.DirChangeListener dirChangeListener = fileListView.dirChangeListener;
				// The listener is this activity, so the cast updates this screen's own breadcrumb.
				if (dirChangeListener != null) {
					((FileExplorerActivity) dirChangeListener).dirPathShowView.setCurrentDirPath(parentFile.getAbsolutePath());
				}
				handled = true;
			}
		}
		if (!handled) {
			super.onBackPressed();
		}
	}
	
	// 初始化逻辑
	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dirPathShowView = findViewById(R.id.dir_path_show_view);
		fileListView = findViewById(R.id.file_list_show_view);
		
		// 设置路径项的点击事件
		dirPathShowView.setItemClickListener(this);
		// 设置文件项的点击事件
		fileListView.setFileItemClick(this);
		// 设置文件夹目录变化监听器
		fileListView.setDirChangeListener(this);
		
		// 获取启动参数
		final Intent intent = getIntent();
		final String initDirPath = intent.getStringExtra("init_show_dir");
		// 最大可打开的文件大小
		maxOpenFileSize = intent.getLongExtra("max_open_file_size", 1024 * 1024L);
		// 防止不合理的值
		if (maxOpenFileSize <= 0) {
			// The default is 1024 * 1024 = 1,048,576 bytes, which is also used when a zero or
			// negative value is passed.
			maxOpenFileSize = 1024 * 1024L;
		}
		
		// 未传递路径时使用默认目录
		final String dirPath = TextUtils.isEmpty(initDirPath) ? defaultDir.getAbsolutePath() : initDirPath;
		dirPathShowView.setCurrentDirPath(dirPath);
		
		// 初始目录文件列表显示
		final File dir = new File(dirPath);
		fileListView.setCurrentDir(dir);
	}
	
	// 点击路径项回调此方法
	@Override
	public final void onItemClick(View view, int position, Object data) {
		// 获取点击对象
		final String currentDir = (String) data;
		final DirPathShowView dirPathShowView = this.dirPathShowView;
		// 加 1 以便要保留点击的目录
		final int beginIndex = position + 1;
		final int dirSize = dirPathShowView.adapter.size();
		// Example: with crumbs ["sdcard", "Download", "x"], tapping position 1 gives beginIndex 2
		// and removes one item, leaving the path "/sdcard/Download". Tapping the last crumb fails
		// this bound check, so the path is unchanged and setCurrentDir sees the same directory and
		// does nothing.
		if (beginIndex >= 0 && beginIndex < dirSize) {
			Logger.info("DirPathShowView", "remove dirs, beginIndex: " + beginIndex + ", dir size: " + dirSize);
			dirPathShowView.adapter.removeItems(beginIndex, dirSize - beginIndex);
			// 用剩余的路径项重新拼接路径
			final List<String> dirs = dirPathShowView.adapter.items;
			// If the adapter has no item list, the path falls back to the root.
			String newDirPath = "/";
			if (dirs != null) {
				final StringBuilder builder = new StringBuilder();
				for (String dir : dirs) {
					builder.append("/");
					builder.append(dir);
				}
				newDirPath = builder.toString();
			}
			// The field is assigned directly, so the trimmed adapter list is kept as it is rather
			// than being split and rebuilt.
			dirPathShowView.currentDirPath = newDirPath;
		}
		// 通过点击的路径项重新设置当前目录
		final File targetDir = new File(this.dirPathShowView.getCurrentDirPath());
		// 根据目标目录更新文件显示列表
		fileListView.setCurrentDir(targetDir);
	}
}
