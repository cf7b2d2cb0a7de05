package ui.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import volley.g_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rd.d;

import app.config.Logger;

/**
 * 记录生命周期日志，解绑时取消未完成任务的DialogFragment基类
 */
public class BasicDialogFragment extends DialogFragment {

  /**
   * Weak references, so this list never keeps a task alive. Entries whose task has been collected
   * are skipped when cancelling.
   */
  public ArrayList<WeakReference<d>> pendingTasks = new ArrayList<>();
  public ArrayList<WeakReference<g_2>> loadingViewRefs = new ArrayList<>();

  /**
   * 是否添加到FragmentManager
   */
  public boolean showing;

  /**
   * 取消FragmentManager的绑定
   */
  @Override
  public final void x0() {
    //取消加载任务
    for (WeakReference<d> taskClip : pendingTasks) {
      d task = taskClip.get();
      // Only tasks still reachable and for which h0() returns false get cancel().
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
    // showing is cleared after super.x0(). Without this reset the guard in show() and showNow()
    // would block this instance from ever being shown again.
    super.x0();
    Logger.debug("BasicDialogFragment", "onDetach: " + this);
    showing = false;
  }

  /**
   * The default size is wrap_content in both directions with centre gravity. Subclasses override
   * these three methods; A0 applies them to the window.
   */
  public int getWidth() {
    return LinearLayout.LayoutParams.WRAP_CONTENT;
  }

  public int getHeight() {
    return LinearLayout.LayoutParams.WRAP_CONTENT;
  }

  public int getGravity() {
    return Gravity.CENTER;
  }

  @Override
  public void A0() {
    E = true;

    // The window can be null, and then size and gravity are left unchanged. They are reapplied on
    // every A0 call, so overridden values take effect each time.
    Window window = g0.getWindow();
    if (window != null) {
      window.setLayout(getWidth(), getHeight());
      window.setGravity(getGravity());
    }

    Logger.debug("BasicDialogFragment", "onResume: " + this);
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    Logger.debug("BasicDialogFragment", "onDismiss() called with: dialog = [" + dialog + "]");
    super.onDismiss(dialog);
  }

  @Override
  public final void C0() {
    super.C0();
    Logger.debug("BasicDialogFragment", "onStart: " + this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Logger.debug("BasicDialogFragment", "onCreateDialog: " + this);
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    Logger.debug("BasicDialogFragment", "onViewCreated: " + this);
  }

  @Override
  public final void D0() {
    super.D0();
    Logger.debug("BasicDialogFragment", "onStop: " + this);
  }

  @Override
  public final void z0() {
    E = true;
    Logger.debug("BasicDialogFragment", "onPause: " + this);
  }

  @Override
  public final void q0() {
    E = true;
    Logger.debug("BasicDialogFragment", "onActivityCreated: " + this);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    Logger.debug("BasicDialogFragment", "onAttach: " + this);
  }

  @Override
  public void t0(Bundle savedInstanceState) {
    super.t0(savedInstanceState);
    Logger.debug("BasicDialogFragment", "onCreate: " + this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.debug("BasicDialogFragment", "onCreateView: " + this);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void v0() {
    E = true;
    Logger.debug("BasicDialogFragment", "onDestroy: " + this);
  }

  @Override
  public void w0() {
    super.w0();
    Logger.debug("BasicDialogFragment", "onDestroyView: " + this);
  }

  public final void show(FragmentManager fragmentManager, String tag) {
    // The call returns silently if showing is already true, so repeated calls add this fragment at
    // most once.
    if (fragmentManager.M() || p0() || showing) return;

    // showing is set before the transaction is committed, so a second call made before it runs is
    // still rejected.
    showing = true;
    i0_3 = false;
    j0 = true;
    BackStackRecord transaction = new BackStackRecord(fragmentManager);
    // Container id 0 places the fragment in no container view. The dialog provides its own window.
    transaction.doAddOp(0, this, tag, 1);
    transaction.e();
  }

  public final void showNow(FragmentManager fragmentManager, String tag) {
    if (fragmentManager.M() || p0() || showing) return;

    showing = true;
    i0_3 = false;
    j0 = true;
    BackStackRecord transaction = new BackStackRecord(fragmentManager);
    transaction.doAddOp(0, this, tag, 1);
    // This differs from show() only in the final call on the transaction.
    transaction.g();
  }
}
