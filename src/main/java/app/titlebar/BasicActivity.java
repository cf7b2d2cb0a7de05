/*
 * Base activity for the app's pages. onCreate first runs the environment checks; if they fail it
 * finishes the page and kills the process one second later. Otherwise it calls init3 directly, or
 * defers init3 until privacy consent is given unless isDeferInit returns true. init3 attaches the
 * shared layout observer on single-editor pages, and on MainActivity it registers the local file
 * pick launcher, whose results FilePickResultCallback passes to fileSelectedCallback. onDestroy
 * detaches that observer and clears its listeners. The class also chooses the loading UI by type
 * and, on template pages, checks the clipboard for code whenever the window gains focus.
 */
package app.titlebar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.prinovik.pycoding.R;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.framework.home.MainActivity;

import app.codeview.StatusView;
import app.config.AppConfigs;
import app.config.Logger;
import app.dialog2.LoadingDialog;
import app.editor.ui.SingleCodeFileData;
import app.loading.LoadablePageBase;
import app.loading2.LoadingComponent;
import app.loading2.LoadingUiType;
import app.support.EnvironmentChecker;

import c9.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import share.ClipboardReflowDetector;

import util.LayoutChangeObserver;
import util.ThreadUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract
class BasicActivity
extends LoadablePageBase {

    /**
     * The observer is attached to the window content view only by init3 on single-editor pages, so
     * its contentView stays null on every other page; onDestroy relies on that null to skip
     * removal.
     */
    public final LayoutChangeObserver layoutListener = new LayoutChangeObserver();

    /**
     * 用于选中文件
     */
    public volatile Function2<? super BasicActivity, ? super List<SingleCodeFileData>, Unit> fileSelectedCallback;

    /**
     * The launcher is assigned only once init3 has run, which may wait on the consent dialog, so
     * anything launching it must cope with null.
     */
    public volatile ActivityResultLauncher<String> filePickLauncher;

    @Override
    public int getMenuId() {
        // 0 means no menu resource; TitleActivity returns ResourcesCompat.ID_NULL, which is the
        // same value.
        return 0;
    }

    /**
     * 返回背景色
     *
     * @return 背景色
     */
    @Override
    public final int getPageBackgroundColor() {
        return m_2.getColor(R.color.page_background_color);
    }

    public boolean isSingleEditorActivity() {
        return this instanceof SingleCodeEditorActivity;
    }

    public boolean isTemplateActivity() {
        return this instanceof CodeTemplateActivity;
    }

    /**
     * A subclass returning true skips the privacy consent gate in onCreate, so init3 runs at once.
     */
    public boolean isDeferInit() {
        return false;
    }

    @Override
    public LoadingComponent createLoader(LoadingUiType loadingType) {
        // Only DIALOG_TYPE gets a LoadingDialog; any other type, null included, gets an in-page
        // StatusView.
        if (loadingType == LoadingUiType.DIALOG_TYPE) {
            return new LoadingDialog(this);
        }

        return new StatusView(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The method is final, so subclasses cannot handle legacy request codes; it only forwards
        // to super and logs every result at error level.
        Logger.E("ShareHelper", "onActivityResult() called with: requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 运行环境检查, 未通过时结束页面并杀死进程
        boolean checkPassed = false;
        // The order matters: prepare runs only when the page is not blocked, and the page passes
        // only if, after prepare, it is neither rejected nor unverified.
        if (!EnvironmentChecker.isBlocked(this, true)) {
            EnvironmentChecker.prepare(this, true);
            if (!EnvironmentChecker.isRejected(this, true) && EnvironmentChecker.isVerified(this, true)) {
                checkPassed = true;
            }
        }
        if (!checkPassed) {
            finish();
            // finish is requested first; the kill is posted 1000 ms later (TimeUnit turns 1 second
            // into 1000) through ThreadUtils.postDelayed.
            ThreadUtils.postDelayed(new KillProcessTask(), TimeUnit.SECONDS.toMillis(1));
            return;
        }

        if (!isDeferInit()) {
            // 同意协议再执行正式初始化
            final var privacyConsent = AppConfigs.privacyHandler;
            if (!privacyConsent.isPrivacyAgreed()) {
                // LoadCallback calls init3 with this same savedInstanceState only when the user
                // accepts; if the user declines, init3 never runs for this page.
                privacyConsent.requestPrivacyAgreement(this, new LoadCallback(this, savedInstanceState));
                return;
            }
        }

        // This is reached when consent was already given or when isDeferInit returned true.
        init3(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        final var layoutListener = this.layoutListener;
        // contentView is still null if init3 never ran or the page is not a single-editor page, so
        // removal is skipped in those cases.
        final var activityView = layoutListener.contentView;
        if (activityView != null) {
            activityView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // The listener list is cleared while holding the observer's own monitor.
        synchronized (layoutListener) {
            layoutListener.listeners.clear();
        }
        super.onDestroy();
    }

    /**
     * init3 runs either inside onCreate or later from LoadCallback.onPositive, so it cannot count
     * on running during onCreate.
     */
    public void init3(Bundle savedInstanceState) {
        Logger.E("BasicCommonActivity", "init() called with: savedInstanceState = " + savedInstanceState + ", activity = " + this);

        if (isSingleEditorActivity()) {
            // 对应代码编辑区为单个编辑器界面的情况, 监听布局变化
            final var layoutListener = this.layoutListener;

            final var activityViewId = android.R.id.content;
            // android.R.id.content is the frame that holds the activity's layout; it is kept so
            // onDestroy can detach the same observer.
            final View activityView = findViewById(activityViewId);
            layoutListener.contentView = activityView;
            if (activityView != null) {
                activityView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }

        final var _this = this;
        if (_this instanceof MainActivity) {
            final var observer = new FilePickResultCallback(this);
            // Only MainActivity registers a launcher; on other pages filePickLauncher stays null.
            // init3 runs after the consent click when the page is already resumed, too late to
            // register through the lifecycle: the activity's registry takes it by key.
            filePickLauncher = getActivityResultRegistry().register("local_file_pick", new LocalFilePickContract(), observer);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs every time the window regains focus on a template page, so the clipboard is
        // checked again on each return. ClipboardDetectListener shows the reflow dialog when code
        // is found.
        if (hasFocus && isTemplateActivity()) {
            // 模板列表页剪切板自动填充
            ClipboardDetectListener listener = new ClipboardDetectListener(this);
            ClipboardReflowDetector.detectClipboard2(new ClipboardReflowDetector.ForwardingReflowListener(listener), false);
        }
    }
}
