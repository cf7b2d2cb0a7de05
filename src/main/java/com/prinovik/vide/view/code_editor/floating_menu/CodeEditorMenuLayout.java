/*
 * Holds a run button and four side buttons (open menu, add file, share, file list) and routes
 * their clicks through MenuClickHandler to the CodeEditorMenuHandler set as listener. Side buttons
 * act only while visible and menuExpanded is true, but run acts in every state. A long press on
 * run, when allowToggle is set, vibrates and animates the side buttons inward or outward and flips
 * menuExpanded. A run click picks a task by project type, saves the selected file through
 * CodeFileCache and passes the task to the save listener. Button fields are set in
 * onFinishInflate, so inflation must come before any setter.
 */
package com.prinovik.vide.view.code_editor.floating_menu;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.view.BasicClickListener;

import c9.m_2;

import codecache.NoOpAutoSaveCallback;
import codecache.BaseCodeFileCache;
import codecache.CodesChangedNotifier;
import codecache.CodeFileCache;

import app.compile.CompileResult;

import app.editor.ui.CodeFileItem;

import app.editor.menu.NewProjectGuideDialog;
import app.editor.menu.ProjectSourceListenerE;
import app.editor.menu.CodesEditorMenuDialog;
import app.editor.menu.CodeEditorMenuHandler;
import app.editor.menu.ProjectSourceListenerI;
import app.editor.menu.ProjectSourceListenerF;
import app.editor.menu.ProjectOpenListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;

import app.core2.ActivityTracker;

import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;

import app.loading.LoadablePageBase;

import app.editor4.CProject;
import app.editor4.JavaProject;
import app.editor4.CppProject;
import app.editor4.Project;
import app.editor4.TkinterAwareProject;

import util.ClipboardUtil;
import util.FileUtils;
import util.ToastUtils;

public class CodeEditorMenuLayout extends RelativeLayout implements View.OnLongClickListener {
    /**
     * Visibility applied to each side button when its collapse animation ends.
     */
    public static final int DEFAULT_STATE = View.VISIBLE;

    /**
     * Clicks cast this to CodeEditorMenuHandler, so any other implementation fails on the first
     * handled click. While it is null, every click is ignored.
     */
    public MenuButtonClickListener menuButtonClickListener;
    public final MenuClickHandler menuClickHandler = new MenuClickHandler();
    public boolean menuExpanded = true;//用于记录当前菜单是否处于展开状态
    /**
     * Gates only the long-press toggle; clicks are unaffected.
     */
    public boolean allowToggle = true;
    /**
     * These five are null until onFinishInflate looks them up by id.
     */
    public View openMenuButton;
    public View addFileButton;
    public View runButton;
    public View shareButton;
    public View fileListButton;

    @Override
    public final boolean onLongClick(View clickedView) {
        if (clickedView == runButton && allowToggle) {
            // Creates the shared Vibrator from ClipboardUtil.appContext on first use, rechecking
            // inside the class lock so two first calls do not both create it.
            if (ClipboardUtil.vibrator == null) {
                synchronized (ClipboardUtil.class) {
                    if (ClipboardUtil.vibrator == null) {
                        ClipboardUtil.vibrator = ClipboardUtil.appContext.getSystemService(Vibrator.class);
                    }
                }
            }
            // Vibrates for 100 ms before the animations start.
            ClipboardUtil.vibrator.vibrate(100L);

            // 执行菜单展开或折叠动画
            if (menuExpanded) {  // 菜单已展开，执行折叠操作
                // Cleared before the 350 ms animations run, so side-button clicks stop being
                // honoured at once.
                menuExpanded = false;
                // Each side button shrinks from scale 1 to 0 while sliding its own size inward:
                // left moves right, right moves left, top moves down and bottom moves up. For
                // example, a 48 px wide open-menu button slides 48 px right over 350 ms.
                openMenuButton.animate().scaleXBy(-1).scaleYBy(-1)
                        .translationXBy(openMenuButton.getWidth())
                        .setDuration(350)
                        .setInterpolator(new AnticipateOvershootInterpolator())
                        .withEndAction(()->openMenuButton.setVisibility(DEFAULT_STATE))
                        .start();

                shareButton.animate().scaleXBy(-1).scaleYBy(-1)
                        .translationXBy(-shareButton.getWidth())
                        .setDuration(350)
                        .setInterpolator(new AnticipateOvershootInterpolator())
                        .withEndAction(()->shareButton.setVisibility(DEFAULT_STATE))
                        .start();

                addFileButton.animate().scaleXBy(-1).scaleYBy(-1)
                        .translationYBy(addFileButton.getHeight())
                        .setDuration(350)
                        .setInterpolator(new AnticipateOvershootInterpolator())
                        .withEndAction(()->addFileButton.setVisibility(DEFAULT_STATE))
                        .start();
                fileListButton.animate().scaleXBy(-1).scaleYBy(-1)
                        .translationYBy(-fileListButton.getHeight())
                        .setDuration(350)
                        .setInterpolator(new AnticipateOvershootInterpolator())
                        .withEndAction(()->fileListButton.setVisibility(DEFAULT_STATE))
                        .start();

            } else {  // 菜单已折叠，执行展开操作
                if (!menuExpanded) {
                    // All four are made VISIBLE first so the reverse animation is drawn even if a
                    // setter had set them to GONE.
                    this.setOpenMenuIvVisible(true);
                    this.setShareCodeBtnVisible(true);
                    this.setAddCodeFileBtnVisible(true);
                    this.setCodeFileListBtnVisible(true);

                    // The expand deltas are the exact negatives of the collapse deltas. A finished
                    // collapse followed by this expand returns each button to scale 1 and zero
                    // offset.
                    openMenuButton.animate().scaleXBy(1).scaleYBy(1)
                            .translationXBy(-openMenuButton.getWidth())
                            .setDuration(350)
                            .setInterpolator(new AnticipateOvershootInterpolator())
                            .start();

                    shareButton.animate().scaleXBy(1).scaleYBy(1)
                            .translationXBy(shareButton.getWidth())
                            .setDuration(350)
                            .setInterpolator(new AnticipateOvershootInterpolator())
                            .start();

                    addFileButton.animate().scaleXBy(1).scaleYBy(1)
                            .translationYBy(-addFileButton.getHeight())
                            .setDuration(350)
                            .setInterpolator(new AnticipateOvershootInterpolator())
                            .start();

                    fileListButton.animate().scaleXBy(1).scaleYBy(1)
                            .translationYBy(fileListButton.getHeight())
                            .setDuration(350)
                            .setInterpolator(new AnticipateOvershootInterpolator())
                            .start();

                    // Set as the animations start, so side buttons accept clicks while they are
                    // still growing.
                    menuExpanded = true;
                }
            }
            // Consuming the long press keeps Android from also delivering a click on release, so
            // the toggle never starts a run.
            return true;
        }
        // With allowToggle false, the press is not consumed and the ordinary run click follows on
        // release.
        return false;
    }

    public CodeEditorMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist among the inflated children; otherwise the listener calls below throw
        // on null.
        openMenuButton = findViewById(R.id.iv_open_menu);
        addFileButton = findViewById(R.id.iv_add_new_code_item_file);
        runButton = findViewById(R.id.compile_run);
        shareButton = findViewById(R.id.iv_share_code_content);
        fileListButton = findViewById(R.id.iv_show_code_file_list);

        openMenuButton.setOnClickListener(menuClickHandler);
        addFileButton.setOnClickListener(menuClickHandler);
        runButton.setOnClickListener(menuClickHandler);
        runButton.setOnLongClickListener(this);
        shareButton.setOnClickListener(menuClickHandler);
        fileListButton.setOnClickListener(menuClickHandler);
    }

    public void setAddCodeFileBtnVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden button takes no space in the
        // RelativeLayout.
        addFileButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAllowToggle(boolean canToggle) {
        allowToggle = canToggle;
    }

    public void setCodeFileListBtnVisible(boolean visible) {
        fileListButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Needs existing layout params, so call it only after this view has been inflated or added to
     * a parent.
     */
    public void setHeight(int height) {
        getLayoutParams().height = height;
        this.requestLayout();
    }

    public void setMenuButtonClickListener(MenuButtonClickListener menuClickListener) {
        this.menuButtonClickListener = menuClickListener;
    }

    public void setOpenMenuIvVisible(boolean visible) {
        openMenuButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShareCodeBtnVisible(boolean visible) {
        shareButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setWidth(int width) {
        getLayoutParams().width = width;
        this.requestLayout();
    }


    /**
     * One click handler is shared by all five buttons. It identifies the button by reference and,
     * for side buttons, also requires visibility and menuExpanded.
     */
    public final class MenuClickHandler extends BasicClickListener {

        public MenuClickHandler() {
            super(null);
        }

        @Override
        public final void handleClick2(View clickView) {
            super.handleClick2(clickView);
            // Without a listener there is no CodeEditorMenuHandler to cast to, so every button
            // does nothing.
            if (menuButtonClickListener == null) {
                return;
            }
            if (clickView == openMenuButton && openMenuButton.getVisibility() == View.VISIBLE && menuExpanded) {
                CodeEditorMenuHandler handler = (CodeEditorMenuHandler) menuButtonClickListener;
                // 取当前前台Activity,没有则不弹出菜单
                ActivityTracker tracker = ActivityTracker.instance;
                Reference activityRef;
                Activity activity;
                // Assigns activityRef inside the test. A missing tracker, reference or referent
                // each leaves activity null.
                if (tracker != null && (activityRef = tracker.activityRef) != null) {
                    activity = (Activity) activityRef.get();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    new CodesEditorMenuDialog(activity, handler.editor).show();
                }
            } else if (clickView == addFileButton && addFileButton.getVisibility() == View.VISIBLE && menuExpanded) {
                // Add-file opens NewProjectGuideDialog on the editor's own context, so it needs no
                // tracked Activity.
                CodeEditorMenuHandler handler = (CodeEditorMenuHandler) menuButtonClickListener;
                CodesEditor codesEditor = handler.editor;
                new NewProjectGuideDialog(codesEditor.getContext(), codesEditor).show();
            } else if (clickView == runButton) {
                // Run is the one branch not gated on visibility or menuExpanded, so it works with
                // the menu collapsed.
                CodeEditorMenuHandler handler = (CodeEditorMenuHandler) menuButtonClickListener;
                Project codeProject = handler.editor.getCodeProject();
                // Running requires a project whose directory and main file both exist. Otherwise
                // the else branch reports INVALID_PROJECT, which also happens when codeProject is
                // null.
                if (codeProject != null
                        && FileUtils.isExistingDirectory(codeProject.projectDir)
                        && FileUtils.fileExists(codeProject.getMainFilePath())) {
                    NoOpAutoSaveCallback runTask;
                    // The checks run in the order CppProject, JavaProject, CProject,
                    // TkinterAwareProject, and the first match picks the task. Any other project
                    // type gets a toast and returns before anything is shown or saved.
                    if (codeProject instanceof CppProject) {
                        runTask = new ProjectSourceListenerF(handler, codeProject);
                    } else if (codeProject instanceof JavaProject) {
                        runTask = new ProjectSourceListenerI(handler, codeProject);
                    } else if (codeProject instanceof CProject) {
                        runTask = new ProjectSourceListenerE(handler, codeProject);
                    } else {
                        if (!(codeProject instanceof TkinterAwareProject)) {
                            ToastUtils.showToast(0, m_2.getString(R.string.no_compilable_project_tips));
                            return;
                        }
                        runTask = new ProjectOpenListener(handler, codeProject);
                    }
                    String savingTips = m_2.getString(R.string.code_file_saving_tips);
                    Context context = handler.getContext2();
                    // The saving tip appears only when the handler's context is a LoadablePageBase
                    // and isContextValid holds; otherwise saving proceeds without it.
                    if (context instanceof LoadablePageBase && handler.isContextValid()) {
                        LoadablePageBase page = (LoadablePageBase) context;
                        page.showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, savingTips));
                    }
                    // 先保存当前文件,保存完成后再运行
                    CodesEditor codesEditor = handler.editor;
                    CodeFileItem currentSelectedFileItem = codesEditor.getCurrentSelectedFileItem();
                    // With no selected file or a blank path, nothing is written and the run task
                    // is not handed on here.
                    if (currentSelectedFileItem != null) {
                        String filePath = currentSelectedFileItem.path;
                        if (filePath != null && !filePath.trim().isEmpty()) {
                            File file = new File(filePath);
                            // The run task travels inside this listener, which receives both the
                            // failure reports below and the write callback.
                            CodesEditor.SaveListener saveListener = new CodesEditor.SaveListener(runTask);
                            String codes = codesEditor.getCodes();
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                // If the file cannot be created, the failure goes to the listener
                                // with an IOException and nothing is written.
                                if (!FileUtils.createFile(file)) {
                                    saveListener.onWriteFailed2(file.getAbsolutePath(), codes,
                                            new IOException("\u6587\u4ef6\u521b\u5efa\u5931\u8d25!"));
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                saveListener.onWriteFailed2(file.getAbsolutePath(), codes, e);
                            }
                            // The cache's save listeners are told of the new contents first, then
                            // the save listener, and only then does the asynchronous write start.
                            CodeFileCache cache = CodeFileCache.INSTANCE;
                            String absolutePath = file.getAbsolutePath();
                            String latestCodes = codesEditor.getCodes();
                            cache.saveListeners.dispatch(new CodesChangedNotifier(absolutePath, latestCodes));
                            saveListener.onContentChanged(absolutePath, latestCodes);
                            // Completion arrives through the cache's inner CacheSaveCallback,
                            // which is given saveListener.
                            FileUtils.writeFileAsync(absolutePath, latestCodes,
                                    cache.new CacheSaveCallback(saveListener));
                        }
                    }
                } else {
                    handler.showInputDialog(codeProject, CompileResult.INVALID_PROJECT.message);
                }
            } else if (clickView == shareButton && shareButton.getVisibility() == View.VISIBLE && menuExpanded) {
                ((CodeEditorMenuHandler) menuButtonClickListener).shareSelectedFile();
            } else if (clickView == fileListButton &&
                    fileListButton.getVisibility() == View.VISIBLE &&
                    menuExpanded) {
                ((CodeEditorMenuHandler) menuButtonClickListener).editor.showFileListDialog();
            }
        }
    }


    /**
     * Declares no methods. MenuClickHandler requires the instance to be a CodeEditorMenuHandler
     * and reads its editor and helpers directly.
     */
    public interface MenuButtonClickListener {


    }
}
