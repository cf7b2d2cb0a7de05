/*
 * An abstract fragment base that routes loading, progress and failure UI for a subclass's content.
 * onCreate builds a dialog component, a top progress component and an empty FrameLayout;
 * onCreateView wraps the subclass view in that container so the top component can be layered over
 * it while the content child is hidden. Loading calls are posted to the main thread, and
 * currentLoadingType records which UI the last start used, so later text, progress, finish and
 * failure calls reach the same one. A top-style start made before the view exists is parked and
 * replayed from onCreateView.
 */
package ui.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import util.ThreadUtils;

import app.loading2.LoadingCallback;
import app.loading2.LoadingComponent;
import app.loading2.LoadingDialog;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.loading2.LoadFailedType;
import app.loading2.ProgressLoadingView;

import app.loading.BasicActivityHost;
import app.loading.LoadablePageBase;

import app.config.Logger;

/**
 * 统一处理加载框，统一处理加载失败，当某个节点需要特殊处理的情况下另外处理
 */
public abstract class BasicLoadingFragment extends BasicFragment implements LoadingCallback {

  public static final int DEFAULT_VALUE = 0;
  public LoadingComponent topLoadingView;
  public LoadingComponent dialogLoadingView;
  /**
   * Null when nothing is showing; showLoadingTip sets it, and showLoadingUi and showLoadFailed3
   * clear it.
   */
  public LoadingUiType currentLoadingType;
  //contentView创建前请求的顶部loading，在onCreateView中再显示
  public boolean hasPendingStart;
  /**
   * onCreateView replays this once contentView exists, and the replay is gated by hasPendingStart.
   */
  public LoadingTip pendingStartParams;
  /**
   * Created in onCreate, before any view exists, so that attachTopLoadingView and onCreateView can
   * both rely on it.
   */
  public FrameLayout containerLayout;
  //View createContentView();创建的实体view，用于显示TopLoadingView或者其他两个view的父布局
  public View contentView;
  //View wrapContentView(View view);包装完的实体view，显示TopLoadingView时隐藏
  public View contentChildView;
  //开始加载的时间，用于计算loading显示的时长
  public long loadStartTime;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after onAttach, so getActivity() is non-null here and the default createLoadingView
    // returns a LoadingDialog and a ProgressLoadingView; the null check below matters only for
    // overrides.
    dialogLoadingView = createLoadingView(LoadingUiType.DIALOG_TYPE);
    topLoadingView = createLoadingView(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE);
    if (topLoadingView != null) {
      // The top component's retry action calls reload, which subclasses override.
      topLoadingView.setOnReloadListener(this::reload);
    }
    containerLayout = new FrameLayout(requireContext());
    // The hook runs last, after both default components and the container exist.
    onCreateLoadingViews(savedInstanceState);
  }

  /**
   * 在这个里面初始化其他的loading view
   */
  public void onCreateLoadingViews(Bundle savedInstanceState) {

  }

  /**
   * 被重载以便执行重新加载操作
   */
  public void reload() {
    Logger.debug("BasicLoadingFragment", "doReload() called");
  }

  /**
   * 创建布局，子类实现
   */
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return null;
  }

  /**
   * 特殊处理loading时显示的view根布局，子类实现
   */
  public View wrapContentView(View view) {
    return view;
  }

  /**
   * 创建具体顶部底部Loading实现，子类可以重写,重写的时候要注意：activity为null
   */
  public LoadingComponent createLoadingView(LoadingUiType loadingUiType) {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      if (loadingUiType == LoadingUiType.DIALOG_TYPE) {
        return new LoadingDialog(activity);
      } else if (loadingUiType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
        return new ProgressLoadingView(activity);
      }
    }
    // Fallback for any other type or a null activity, so the default never returns null.
    return new ProgressLoadingView(getContext());
  }

  /**
   * 当BasicFragment的contentView初始化完成后的回调，可以在子类重载
   */
  public void onViewInflated() {
  }

  /**
   * 在主线程显示开始加载
   */
  @Override
  public final void showLoadingTip(LoadingTip startLoadingParams) {
    Logger.debug("BasicLoadingFragment", "showStartLoading() called with: startLoadingParams = [" + startLoadingParams + "], createdView = [" + contentView + "]");
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        LoadingTip loadingParams = startLoadingParams;
        LoadingUiType loadingUIType = loadingParams.loadingUiType;
        if (loadingUIType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
          // A top-style start made before onCreateView has run cannot be shown yet, so it is
          // stored and replayed later.
          if (contentView == null) {
            hasPendingStart = true;
            pendingStartParams = startLoadingParams;
          } else {
            // The component must be a View to be added to the container. attachTopLoadingView puts
            // it above the content child, which is then hidden so only the loader shows.
            if (topLoadingView instanceof View) {
              attachTopLoadingView();
              ((View) topLoadingView).setVisibility(View.VISIBLE);
              contentChildView.setVisibility(View.GONE);
              topLoadingView.showLoadingTip(loadingParams);
            }
          }
        } else {
          // Dialog and every other non-top type: the fragment's own dialog component is used
          // first. Otherwise the request goes to the host activity, but only if it implements
          // LoadablePageBase and reports itself valid; in any other case it is dropped.
          if (dialogLoadingView != null) {
            dialogLoadingView.showLoadingTip(loadingParams);
          } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof LoadablePageBase) {
              LoadablePageBase basicActivity = (LoadablePageBase) activity;
              if (basicActivity.isValid()) {
                basicActivity.showLoadingTip(loadingParams);
              }
            }
          }
        }

        // Recorded even when the start was only parked, so the elapsed time later passed to
        // dismissAfterDelay counts from this call. For example, a start at 1000 ms and a finish at
        // 1300 ms passes 300.
        currentLoadingType = loadingUIType;
        loadStartTime = System.currentTimeMillis();
      }
    });
  }

  /**
   * 显示全屏加载框时调用这个方法快速开启加载
   */
  public final void showDefaultStartLoading() {
    LoadingUiType loadingUIType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
    // Empty text; only the top progress view is requested.
    LoadingTip tip = new LoadingTip(loadingUIType, "");
    showLoadingTip(tip);
  }

  /**
   * 显示具体提示
   */
  @Override
  public final void showLoadingText(CharSequence text) {
    // text must be a String. Any other CharSequence fails this cast with ClassCastException before
    // anything is posted.
    String loadingHintInfo = (String) text;
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // Text goes only to the UI the last start chose. With currentLoadingType null nothing is
        // showing, and the text is dropped.
        if (currentLoadingType == LoadingUiType.DIALOG_TYPE) {
          if (dialogLoadingView != null) dialogLoadingView.showLoadingText(loadingHintInfo);
          return;
        }
        LoadingUiType loadingUIType = currentLoadingType;
        if (loadingUIType != LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) return;
        if (topLoadingView != null) {
          topLoadingView.showLoadingText(loadingHintInfo);
        }
      }
    });
  }

  /**
   * 显示加载的进度
   *
   * @param progressPercent 当前进度
   */
  @Override
  public final void showErrorTip(int progressPercent) {
    // Despite its name, this forwards a progress percentage to the active loading UI.
    Logger.debug("BasicLoadingFragment", "showLoadingProgressChanged() called with: loadingUIType = progressPercent = [" + progressPercent + "]");
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // A null currentLoadingType falls into the else branch, so progress sent after a finish
        // still reaches the dialog component or the activity.
        if (currentLoadingType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE) {
          if (topLoadingView == null) return;
          // The top view is attached and made visible again here, so progress also brings the
          // loader back over the content.
          attachTopLoadingView();
          topLoadingView.updateProgress(progressPercent);
          ((View) topLoadingView).setVisibility(View.VISIBLE);
          if (contentChildView != null) contentChildView.setVisibility(View.GONE);
        } else {
          FragmentActivity activity = getActivity();
          if (dialogLoadingView == null) {
            if (activity instanceof LoadablePageBase) {
              LoadablePageBase basicActivity = (LoadablePageBase) activity;
              if (basicActivity.isValid()) {
                basicActivity.showErrorTip(progressPercent);
              }
            }
          } else {
            dialogLoadingView.updateProgress(progressPercent);
          }
        }
      }
    });
  }

  /**
   * 关闭正在显示的Loading View
   */
  @Override
  public final void showLoadingUi(LoadingUiType loadingUIType) {
    // Despite its name, this hides the loading UI of the given type. A null type does nothing,
    // which makes finishLoading a no-op when nothing is showing.
    Logger.debug("BasicLoadingFragment", "showFinishLoading() called with: loadingUIType = [" + loadingUIType + "], createdView = [" + contentView + "]");
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if (loadingUIType == null) {
          return;
        }

        if (loadingUIType == LoadingUiType.DIALOG_TYPE) {
          if (dialogLoadingView != null) {
            // Passes the milliseconds elapsed since the start, not a fixed delay.
            dialogLoadingView.dismissAfterDelay(System.currentTimeMillis() - loadStartTime);
          } else {
            BasicActivityHost basicActivity = null;
            // If isAdded() is false, only a warning is logged and nothing is dismissed.
            if (isAdded()) {
              FragmentActivity activity = getActivity();
              if (activity instanceof BasicActivityHost) {
                basicActivity = (BasicActivityHost) activity;
              }
            } else {
              Logger.warn("BasicFragment", "getBasicActivity: the activity not an instance of BasicActivity");
            }

            // The activity is used only when it is both a BasicActivityHost and a
            // LoadablePageBase.
            if (basicActivity instanceof LoadablePageBase) {
              ((LoadablePageBase) basicActivity).showLoadingUi(loadingUIType);
            }
          }
        } else {
          // Skipped before the view exists, since there is then nothing on screen to hide.
          if (topLoadingView instanceof View && contentView != null) {
            attachTopLoadingView();
            topLoadingView.dismissAfterDelay(System.currentTimeMillis() - loadStartTime);
            ((View) topLoadingView).setVisibility(View.GONE);
            contentChildView.setVisibility(View.VISIBLE);
          }
          // Clears a parked start, so onCreateView will not show a loader that has already been
          // finished.
          hasPendingStart = false;
        }

        // Cleared for every non-null type, so later text is ignored until the next start.
        currentLoadingType = null;
      }
    });
  }

  /**
   * Hides whichever loading UI is shown now.
   */
  public final void finishLoading() {
    // currentLoadingType is read on the calling thread, before the work is posted.
    showLoadingUi(currentLoadingType);
  }

  /**
   * 主线程显示加载失败
   */
  public final void loadFailed(LoadFailedType failedType) {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // currentLoadingType is read inside the posted task, not at call time.
        showLoadFailed3(currentLoadingType, failedType);
      }
    });
  }

  public final void showLoadFailed3(LoadingUiType loadingUIType, LoadFailedType failedType) {
    Logger.debug("BasicLoadingFragment", "showLoadFailed() called with: loadingUIType = [" + loadingUIType + "], failedType = [" + failedType + "]");

    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // Only the top type with a view-based component shows the failure in place. Every other
        // type, null included, goes to dialogLoadingView, which must then be non-null.
        if (loadingUIType == LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE && topLoadingView instanceof View) {
          attachTopLoadingView();
          topLoadingView.showLoadFailed(failedType);
          ((View) topLoadingView).setVisibility(View.VISIBLE);
          if (contentChildView != null) contentChildView.setVisibility(View.GONE);
        } else {
          dialogLoadingView.showLoadFailed(failedType);
        }
        // A failure ends the load, so later text goes nowhere until the next start.
        currentLoadingType = null;
      }
    });
  }

  public final void attachTopLoadingView() {
    // indexOfChild returns -1 only when the view is not yet a child, so repeated calls never add
    // it twice. Because it is added after the content child, it draws above it in the FrameLayout.
    // topLoadingView must be a View or the cast throws.
    if (containerLayout.indexOfChild((View) topLoadingView) == -1) {
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      containerLayout.addView((View) topLoadingView, layoutParams);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // This is the subclass view, or null by default; wrapContentView then picks the part to hide
    // while the top loader shows.
    contentView = createContentView(inflater, container, savedInstanceState);
    contentChildView = wrapContentView(contentView);
    if (contentView != null && contentChildView != null) {
      ViewGroup.LayoutParams childLayoutParams = contentChildView.getLayoutParams();
      ViewParent parent = contentChildView.getParent();
      // Child with no parent, such as the default where wrapContentView returns the content view
      // itself: the container takes the child's layout params and becomes the root returned to the
      // framework.
      if (parent == null) {
        if (childLayoutParams != null) containerLayout.setLayoutParams(childLayoutParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerLayout.addView(contentChildView, layoutParams);
        contentView = containerLayout;
      } else if (parent instanceof ViewGroup) {
        ViewGroup parentView = (ViewGroup) parent;
        parentView.removeView(contentChildView);
        parentView.addView(containerLayout, childLayoutParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerLayout.addView(contentChildView, layoutParams);
      }
    }
    contentView = contentView;
    // contentView is now set if the subclass made one, so the replayed start takes the top branch
    // instead of being parked again.
    if (hasPendingStart && pendingStartParams != null) {
      showLoadingTip(pendingStartParams);
      hasPendingStart = false;
    }
    // Runs after the wrapping and any replay, so subclasses see the final view tree.
    onViewInflated();
    return contentView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both components must be non-null here, which the default createLoadingView guarantees; each
    // is dismissed with the time elapsed since the last start.
    topLoadingView.dismissAfterDelay(System.currentTimeMillis() - loadStartTime);
    dialogLoadingView.dismissAfterDelay(System.currentTimeMillis() - loadStartTime);
  }
}
