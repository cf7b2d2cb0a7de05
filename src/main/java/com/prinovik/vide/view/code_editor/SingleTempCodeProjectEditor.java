/*
 * A CodesEditor set up to show one temporary project. The constructor restores the saved text
 * size, hides the floating menu's buttons and the file tab list, and turns off auto-saving of
 * open-file data. createProjectFromFiles rebuilds the project for a language from lists of names
 * and contents, writes each file's content into CodeFileCache, then loads the project.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.codeproject.TempCodeFileCache;

import app.compile.Language;

import app.editor4.Project;

import kotlin.jvm.internal.Intrinsics;

import codecache.BaseCodeFileCache;
import codecache.CodeFileCache;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorFloatMenu;

import java.io.File;
import java.util.List;

import util.FileUtils;
import util.ToastUtils;

/**
 * 用临时项目展示一组代码文件的编辑器
 */
public class SingleTempCodeProjectEditor extends CodesEditor {

    public SingleTempCodeProjectEditor(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");

        {
            // 恢复上次的编辑器字号
            final String tag = EditorDataSaver.TAG;
            final int lastEditorTextSize = EditorDataSaver.InstanceHolder.INSTANCE.getLastEditorTextSize();
            // A value of 0 or less is skipped, so the editor keeps its default size.
            if (lastEditorTextSize > 0) {
                // 只有当有效时, 才需要设置
                setCodeTextSizePx(lastEditorTextSize);
            }
        }


        final CodeEditorFloatMenu editorFloatMenu = getCodeEditorFloatMenu();
        if (editorFloatMenu != null) {
            editorFloatMenu.setAllowToggle(false);

            editorFloatMenu.setLeftBtnVisible(false);
            editorFloatMenu.setTopBtnVisible(false);
            editorFloatMenu.setRightBtnVisible(false);
            editorFloatMenu.setBottomBtnVisible(false);

        }

        // INVISIBLE rather than GONE, so the list still takes up its layout space.
        setCodeFileRecyclerViewVisibility(View.INVISIBLE);

        setNeedAutoSaveOpenFileItemData(false);
    }

    @Override
    public final void restoreLastOpenFiles() {

    }

    public final boolean createProjectFromFiles(final Language language, final List<String> names, final List<String> contents) {
        Intrinsics.checkNotNullParameter(language, "language");

        final TempCodeFileCache fileCache = TempCodeFileCache.instance;
        final Project aProject = fileCache.getCachedItem(language);
        boolean ok = (aProject != null);
        if (aProject != null) {
            // The directory is emptied first and then recreated by initDirs, so files from an
            // earlier call do not survive.
            FileUtils.clearDirectory(aProject.projectDir);
            aProject.initDirs();
            // Names and contents pair by index up to the shorter list; for example, 3 names and 2
            // contents create 2 files and ignore the third name.
            final int count = Math.min(names.size(), contents.size());
            for (int i = 0; i < count; ++i) {
                final String fileName = names.get(i);
                final String content = contents.get(i);

                final File srcFile = aProject.createSourceFile(fileName, content);
                {
                    // 更新缓存的内容
                    final BaseCodeFileCache codeFileCache = CodeFileCache.INSTANCE;
                    final String filePath = srcFile.getAbsolutePath();
                    final String cachedContent = content;
                    // Stored under the file's absolute path, with the same text just written to
                    // disk.
                    codeFileCache.contentCache.put(filePath, cachedContent);
                }
                srcFile.getAbsolutePath();
            }
            // The load result replaces ok, so a cached project that fails to load still returns
            // false.
            ok = loadProject(aProject, true, true);
        } else {
            ToastUtils.showToastResId(R.string.code_project_create_failed_tips);
        }
        return ok;
    }
}
