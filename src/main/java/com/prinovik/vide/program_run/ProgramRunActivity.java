/*
 * Opens a run page for a program and hosts the fragment that runs it, picked from a
 * language-to-class map. Launcher.start puts the language, file path and optional work directory
 * into the intent. launchRunFragment reads the language, creates the matching fragment with all
 * intent extras as its arguments, swaps it in for any attached fragments and sets needsReload. The
 * next onResume then calls onRestartRequested on that fragment. onNewIntent repeats the same path.
 * Uncaught exceptions go through the DefaultRunState singleton to the current fragment's
 * onStopRequested. The title bar offers a rerun menu entry.
 */
package com.prinovik.vide.program_run;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;

import app.compile.Language;
import app.config.Logger;
import crash.CrashHandler;
import app.menu.MenuEntry;
import app.run.terminal.DefaultRunState;
import app.run.terminal.RunMenuClickListener;
import app.run.terminal.RunStateCallbacks;
import app.titlebar.SimpleTitleActivity;
import app.titlebar.TaggedClickListener;
import app.titlebar.TitleBarController;
import app.ui2.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import util.FileUtils;
import util.ToastUtils;

/**
 *  功能介绍:
 *  用于运行 elf 文件的页面
 */
public final class ProgramRunActivity extends SimpleTitleActivity {

    /**
     * Maps each supported language to the fragment class that runs it; C and C++ share
     * CCppRunFragment. A language missing from this map makes launchRunFragment fail at its
     * requireNonNull with a NullPointerException.
     */
    public final static HashMap<Language, Class<?>> fragmentByLanguage = new HashMap<>();


    static {
        fragmentByLanguage.put(Language.LANGUAGE_C, CCppRunFragment.class);
        fragmentByLanguage.put(Language.LANGUAGE_CPP, CCppRunFragment.class);
        fragmentByLanguage.put(Language.LANGUAGE_JAVA, JavaRunFragment.class);
        fragmentByLanguage.put(Language.LANGUAGE_PYTHON, PythonInterpretFragment.class);
    }


    /**
     * Fragment from the latest launchRunFragment; null before that and when creation failed. Read
     * by the uncaught-exception callback and by onResume.
     */
    public RunStateCallbacks currentFragment;


    @Override
    public final int getContentLayoutRes() {
        return R.layout.activity_program_run;
    }


    @Override
    public final void init3(Bundle savedInstanceState) {
        super.init3(savedInstanceState);

        final DefaultRunState runState = DefaultRunState.INSTANCE;
        // 安装为默认的未捕获异常处理器
        if (!Objects.equals(Thread.getDefaultUncaughtExceptionHandler(), runState)) {
            // The earlier handler is kept in defaultHandler before the swap; the equality check
            // stops a later page from storing DefaultRunState as its own previous handler.
            runState.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(runState);
        }

        // An uncaught exception on any thread asks the current fragment to stop its program;
        // currentFragment is read when the exception happens, so the callback follows fragment
        // replacements.
        runState.setUncaughtCallback(new CrashHandler.UncaughtCallback() {
            @Override
            public final void onUncaughtException(Thread t, Throwable e) {
                RunStateCallbacks callbacks = currentFragment;
                if (callbacks != null) {
                    callbacks.onStopRequested();
                }
            }
        });

        // 初始化页面
        launchRunFragment();
    }


    @Override
    public final void setupTitleBar(TitleBarController activityFragmentTitleBar) {
        // 显示带按钮的标题栏
        activityFragmentTitleBar.showQuitView();
        // 设置菜单
        // 设置二级菜单
        final List<MenuEntry> secondaryMenus = new ArrayList<>();
        // 添加重新运行菜单
        secondaryMenus.add(
                new MenuEntry(m_2.getText(R.string.program_rerun_menu_tips), new RunMenuClickListener(ProgramRunActivity.this))
        );
        // Clearing before adding keeps repeated setup calls from stacking duplicate rerun entries.
        activityFragmentTitleBar.secondaryMenuList.clear();
        activityFragmentTitleBar.secondaryMenuList.addAll(secondaryMenus);
        final ArrayList<MenuEntry> menus = activityFragmentTitleBar.secondaryMenuList;
        // The list holds the rerun entry added above, so the menu icon and its click handling are
        // set up here.
        if (!menus.isEmpty()) {
            // 添加二级菜单按钮
            final Context context = activityFragmentTitleBar.rootView.getContext();
            final BasicImageView menuView = new BasicImageView(context);
            menuView.setImageDrawable(m_2.getDrawable(R.drawable.ic_titlebar_menu));
            final int padding = DisplayUtils.defaultPadding;
            menuView.setPadding(padding, 0, padding, 0);
            // -2 is WRAP_CONTENT for width and height, and gravity 16 is Gravity.CENTER_VERTICAL,
            // so the icon sits vertically centred in the wrapper.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = 16;
            final ViewGroup menuWrapper = activityFragmentTitleBar.secondaryMenuViewWrapper;
            menuWrapper.addView(menuView, params);
            // The click listener goes on the wrapper, not the icon, and receives the same list
            // object that now holds the entries.
            activityFragmentTitleBar.secondaryMenuViewWrapper.setOnClickListener(
                    new TaggedClickListener(0, activityFragmentTitleBar, menus));
        }

        // 设置标题
        activityFragmentTitleBar.setTitle(m_2.getText(R.string.terminal_page_title));
    }


    /**
     * 启动运行控制器
     */
    public final void launchRunFragment() {
        final Intent intent = getIntent();
        // With no intent or no language extra no fragment can be chosen, so the page shows a toast
        // and closes.
        if (intent == null) {
            ToastUtils.showToastResId(R.string.runing_data_is_empty_tips);
            finish();
            return;
        }

        // 获取运行信息，需要运行的文件和程序类型
        final Language language = intent.getParcelableExtra("current_language");
        if (language == null) {
            ToastUtils.showToastResId(R.string.not_confirm_compile_language);
            finish();
            return;
        }

        // For example LANGUAGE_CPP yields CCppRunFragment; a language outside the map gives null
        // and requireNonNull throws.
        final Class<?> runFragmentClass = fragmentByLanguage.get(language);
        Objects.requireNonNull(runFragmentClass);

        final Bundle extras = intent.getExtras();
        RunStateCallbacks fragment;
        try {
            // All intent extras become the fragment's arguments, so it sees the same keys
            // Launcher.start wrote; with no extras an empty Bundle is passed instead.
            final Bundle arguments = extras == null ? new Bundle() : extras;
            fragment = (RunStateCallbacks) runFragmentClass.newInstance();
            fragment.setArguments(arguments);
        } catch (Exception e) {
            Logger.error(e);
            fragment = null;
        }
        currentFragment = fragment;
        if (currentFragment == null) {
            ToastUtils.showToastResId(R.string.runing_data_is_empty_tips);
            finish();
            return;
        }

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentManager fmTemp = getSupportFragmentManager();

        // 删除所有旧的控制器
        FragmentTransaction tran = fmTemp.beginTransaction();
        // Every attached fragment is removed in one transaction before the new one is added in a
        // second, so a relaunch from onNewIntent replaces the old run fragment.
        final List<Fragment> fragments = fm.getFragments();
        for (Fragment oldFragment : fragments) {
            tran.remove(oldFragment);
        }
        tran.commit();

        // 添加新的控制器
        tran = fm.beginTransaction();

        final Fragment currentRunCallbacks = currentFragment;
        Objects.requireNonNull(currentRunCallbacks);
        tran.add(R.id.program_run_fragment_wrapper, currentRunCallbacks, "program_run_fragment");
        tran.commit();

        // 延迟到 onResume 运行执行文件
        needsReload = true;
    }

    /**
     * Set by launchRunFragment and cleared in onResume after the restart request, so each launch
     * starts the program once even if onResume runs again.
     */
    public boolean needsReload;

    @Override
    public final void onDestroy() {
        // 释放回调，避免单例持有已销毁的页面
        DefaultRunState.INSTANCE.setUncaughtCallback(null);
        super.onDestroy();
    }


    @Override
    public final void finish() {
        // Soft input is hidden only while isValid() holds, then the parent finish runs.
        if (isValid()) {
            m_2.hideSoftInput(ProgramRunActivity.this);
        }

        super.finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one first because launchRunFragment reads
        // getIntent(); Android calls onResume after onNewIntent, which then restarts the run.
        setIntent(intent);

        // 设置重新启动需要加载数据的标志
        // 后面在onResume()中执行加载程序
        launchRunFragment();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Only the first resume after a launch reaches onRestartRequested; later resumes see
        // false.
        if (needsReload) {
            RunStateCallbacks callbacks = currentFragment;
            if (callbacks != null) {
                callbacks.onRestartRequested();
            }
            needsReload = false;
        }
    }

    public static final class Launcher {
        /**
         * Returns false without starting anything unless runElfFIle is a non-empty file; otherwise
         * returns what m_2.startActivity returns. The work directory extra is skipped for null or
         * empty workDir, so "" leaves only the language and file path extras.
         */
        public static boolean start(Context context, File runElfFIle, Language runLanguage, String workDir) {
            if (!FileUtils.isNonEmptyFile(runElfFIle))
                return false;

            final Intent intent = new Intent(context, ProgramRunActivity.class);

            intent.putExtra("current_language", runLanguage);
            intent.putExtra("run_elf_file_path", runElfFIle.getAbsolutePath());
            if (!(workDir == null || (workDir.length() == 0)))
                intent.putExtra("work_dir_path", workDir);

            return m_2.startActivity(context, intent);
        }
    }

}
