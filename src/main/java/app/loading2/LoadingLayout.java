/*
 * Abstract frame that holds a content view and a loading view and shows one of them at a time.
 * Both constructors add the loading component's view, start in content mode and send the
 * component's reload events to the overridable onReload. The one-argument constructor always
 * builds a StatusView, and the attribute constructor asks createLoadingComponent instead. The
 * LoadingCallback methods and showLoadFailed change no views directly: each posts a dispatcher
 * runnable to the main thread, so they may be called from any thread.
 */
package app.loading2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.garvira.DispatchRunnable;
import app.garvira.EditorCallbackRunnable;
import app.codeview.StatusView;
import app.launch.UiTaskRunnable;

import util.ThreadUtils;

/**
 * LoadingLayout holds a content view and the view of its loading component
 * and switches between the two.
 */
public abstract class LoadingLayout extends FrameLayout implements LoadingCallback {
    public static final int NO_TYPE = 0;
    /**
     * It stays null until setContentView runs, and both show methods skip it while it is null.
     */
    public View contentView;
    public final View loadingView;
    /**
     * Its view is stored in loadingView, which the show methods hide and reveal.
     */
    public final LoadingViewComponent loadingComponent;

    public final void showLoadingView() {
        loadingView.setVisibility(VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    public final void showProgressViewAtTop() {
        // This goes through showLoadingUi, so the switch is posted to the main thread, not applied
        // on this call.
        showLoadingUi(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
    }

    public final void showContent() {
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
        loadingView.setVisibility(GONE);
    }

    /**
     * By default it does nothing; subclasses override it to react when the reload listener
     * registered in the constructors fires.
     */
    public void onReload() {}

    public LoadingLayout(Context context) {
        super(context);
        this.loadingComponent = new StatusView(getContext());
        this.loadingView = loadingComponent.getViewComponent();
        addView(loadingView);
        // No content view exists yet, so this call only hides the loading view.
        showContent();
        loadingComponent.setOnReloadListener(new ReloadListener() {
            @Override
            public final void onReload() {
                LoadingLayout.this.onReload();
            }
        });
    }

    public final void showLoading() {
        LoadingUiType loadingUiType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
        // It builds a tip with no text in the top progress style and sends it through
        // showLoadingTip's main-thread post.
        showLoadingTip(new LoadingTip(loadingUiType, null));
    }

    public abstract StatusView createLoadingComponent(Context context);

    public final void setContentView(View view) {
        // areEqual handles nulls, so setting the current view again returns early, and that view
        // is neither removed nor added a second time.
        if (kotlin.jvm.internal.Intrinsics.areEqual(contentView, view)) {
            return;
        } else if (contentView != null) {
            removeView(contentView);
        }
        // detach the view from a previous parent before adding it here
        ViewParent parent = view.getParent();
        ViewGroup group;
        if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
        } else {
            group = null;
        }
        if (group != null) {
            group.removeView(view);
        }
        // Visibility is left as the view had it; showLoadingView or showContent
        // decides which view shows.
        contentView = view;
        addView(view);
    }

    @Override
    public final void showErrorTip(int errorType) {
        // The work is posted, not run inline, so the visibility change and progress update happen
        // on the main thread.
        ThreadUtils.runOnMainThread(new DelayedLoadFailRunnable(this, errorType));
    }

    public LoadingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The factory runs while FrameLayout construction is still in progress, so an
        // implementation must not rely on the subclass's own fields, which are not yet
        // initialized.
        this.loadingComponent = createLoadingComponent(getContext());
        this.loadingView = loadingComponent.getViewComponent();
        addView(loadingView);
        showContent();
        loadingComponent.setOnReloadListener(new ReloadListener() {
            @Override
            public final void onReload() {
                LoadingLayout.this.onReload();
            }
        });
    }

    @Override
    public final void showLoadingText(CharSequence text) {
        ThreadUtils.runOnMainThread(new DispatchRunnable(13, this, text));
    }

    public final void showLoadFailed(LoadFailedType loadFailedType) {
        ThreadUtils.runOnMainThread(new EditorCallbackRunnable(7, this, loadFailedType));
    }

    @Override
    public final void showLoadingTip(LoadingTip loadingTip) {
        ThreadUtils.runOnMainThread(new UiTaskRunnable(8, this, loadingTip));
    }

    @Override
    public final void showLoadingUi(LoadingUiType loadingUiType) {
        ThreadUtils.runOnMainThread(new app.console.DispatchRunnable(5, this));
    }
}
