package ui.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import volley.g_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rd.d;

import app.config.Logger;

/**
 * This is base fragment
 */
public class BasicFragment extends Fragment {

  /**
   * Weak references, so finished tasks and views can be collected. x0 skips entries already
   * cleared.
   */
  public ArrayList<WeakReference<d>> pendingTasks = new ArrayList<>();
  public ArrayList<WeakReference<g_2>> loadingViewRefs = new ArrayList<>();

  /**
   * Returns false when no activity is attached, or when it is finishing or destroyed.
   */
  public final boolean isActivityAlive() {
    Activity activity = f0();
    return activity != null && !activity.isFinishing() && !activity.isDestroyed();
  }

  /**
   * 取消FragmentManager的绑定
   */
  @Override
  public final void x0() {
    //取消加载任务
    for (WeakReference<d> taskClip : pendingTasks) {
      d task = taskClip.get();
      // Only tasks still reachable and for which h0() returns false are cancelled.
      if (task != null && !task.h0()) {
        task.cancel();
      }
    }
    //此处不应再有存活的引用
    for (WeakReference<g_2> loadingViewWeakReference : loadingViewRefs) {
      g_2 request = loadingViewWeakReference.get();
      if (request != null) {
        throw null;
      }
    }
    E = true;
    Logger.debug("BasicFragment", "onDetach: " + this);
  }

  @Override
  public void A0() {
    E = true;
    Logger.debug("BasicFragment", "onResume: " + this);
  }

  @Override
  public void C0() {
    E = true;
    Logger.debug("BasicFragment", "onStart: " + this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Logger.debug("BasicFragment", "onViewCreated: " + this);
  }

  @Override
  public void D0() {
    E = true;
    Logger.debug("BasicFragment", "onStop: " + this);
  }

  @Override
  public final void z0() {
    E = true;
    Logger.debug("BasicFragment", "onPause: " + this);
  }

  @Override
  public final void q0() {
    E = true;
    Logger.debug("BasicFragment", "onActivityCreated: " + this);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    Logger.debug("BasicFragment", "onAttach: " + this);
  }

  @Override
  public void t0(Bundle savedInstanceState) {
    super.t0(savedInstanceState);
    Logger.debug("BasicFragment", "onCreate: " + this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.debug("BasicFragment", "onCreateView: " + this);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void v0() {
    E = true;
    Logger.debug("BasicFragment", "onDestroy: " + this);
  }

  @Override
  public void w0() {
    E = true;
    Logger.debug("BasicFragment", "onDestroyView: " + this);
  }
}
