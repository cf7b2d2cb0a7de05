/*
 * A plain Fragment base that logs each lifecycle callback under the tag BasicFragment and, on
 * detach, cancels the OkHttp calls still reachable through pendingTasks. It mirrors the dialog
 * base class but has no show guard or window sizing. It adds isActivityAlive for checking the host
 * before touching UI.
 */
package ui.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import volley.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;

import app.config.Logger;

/**
 * This is base fragment
 */
public class BasicFragment extends Fragment {

  public ArrayList<WeakReference<Call>> pendingTasks = new ArrayList<>();
  public ArrayList<WeakReference<Request>> loadingViewRefs = new ArrayList<>();

  public final boolean isActivityAlive() {
    Activity activity = getActivity();
    // True only when an activity is attached and it is neither finishing nor destroyed;
    // getActivity() is null before onAttach and after onDetach.
    return activity != null && !activity.isFinishing() && !activity.isDestroyed();
  }

  /**
   * 取消FragmentManager的绑定
   */
  @Override
  public final void onDetach() {
    //取消加载任务
    for (WeakReference<Call> taskClip : pendingTasks) {
      // A cleared reference means the call was already collected, so there is nothing to cancel.
      Call task = taskClip.get();
      if (task != null && !task.isCanceled()) {
        task.cancel();
      }
    }
    //此处不应再有存活的引用
    for (WeakReference<Request> loadingViewWeakReference : loadingViewRefs) {
      // Any Request still reachable at detach ends here with a NullPointerException, since throw
      // null throws one.
      Request request = loadingViewWeakReference.get();
      if (request != null) {
        throw null;
      }
    }
    // Cancellation runs before super.onDetach, while the fragment still counts as attached.
    super.onDetach();
    Logger.debug("BasicFragment", "onDetach: " + this);
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.debug("BasicFragment", "onResume: " + this);
  }

  @Override
  public void onStart() {
    super.onStart();
    Logger.debug("BasicFragment", "onStart: " + this);
  }

  /**
   * Unlike in the dialog base, onViewCreated is not final here, so subclasses may override it;
   * this default only logs.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Logger.debug("BasicFragment", "onViewCreated: " + this);
  }

  @Override
  public void onStop() {
    super.onStop();
    Logger.debug("BasicFragment", "onStop: " + this);
  }

  @Override
  public final void onPause() {
    super.onPause();
    Logger.debug("BasicFragment", "onPause: " + this);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.debug("BasicFragment", "onActivityCreated: " + this);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    Logger.debug("BasicFragment", "onAttach: " + this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("BasicFragment", "onCreate: " + this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.debug("BasicFragment", "onCreateView: " + this);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.debug("BasicFragment", "onDestroy: " + this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.debug("BasicFragment", "onDestroyView: " + this);
  }
}
