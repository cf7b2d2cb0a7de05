/*
 * A DialogFragment base class that writes a debug log line for each lifecycle callback and sizes
 * and places its dialog window on every resume from the overridable getWidth, getHeight and
 * getGravity. It also refuses to be shown twice. The showing flag links the two show methods to
 * onDetach: it is raised before the fragment is added and lowered only on detach. onDetach also
 * cancels any still-running calls held in pendingTasks.
 */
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import volley.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;

import app.config.Logger;

/**
 * 记录生命周期日志，解绑时取消未完成任务的DialogFragment基类
 */
public class BasicDialogFragment extends DialogFragment {

  /**
   * Held weakly so this list does not keep a call alive; onDetach cancels whichever calls are
   * still reachable and not yet cancelled.
   */
  public ArrayList<WeakReference<Call>> pendingTasks = new ArrayList<>();
  /**
   * Expected to hold no live referents by detach: onDetach throws a NullPointerException (throw
   * null does that) if any Request here is still reachable.
   */
  public ArrayList<WeakReference<Request>> loadingViewRefs = new ArrayList<>();

  /**
   * 是否添加到FragmentManager
   */
  public boolean showing;

  /**
   * 取消FragmentManager的绑定
   */
  @Override
  public final void onDetach() {
    //取消加载任务
    for (WeakReference<Call> taskClip : pendingTasks) {
      // get() returns null once the call has been collected, and such entries are skipped.
      Call task = taskClip.get();
      if (task != null && !task.isCanceled()) {
        task.cancel();
      }
    }
    //此处不应再有存活的引用
    for (WeakReference<Request> loadingViewWeakReference : loadingViewRefs) {
      Request request = loadingViewWeakReference.get();
      if (request != null) {
        throw null;
      }
    }
    super.onDetach();
    Logger.debug("BasicDialogFragment", "onDetach: " + this);
    // Cleared last, so show or showNow can add this same instance again once it has fully
    // detached.
    showing = false;
  }

  /**
   * Subclasses override these three to size and place the window. They are read in onResume, so a
   * change takes effect on the next resume; the defaults, WRAP_CONTENT and CENTER, fit the dialog
   * to its content in the middle of the screen.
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
  public void onResume() {
    super.onResume();

    // getDialog() is null when the fragment is not shown as a dialog. By onResume the dialog
    // window exists, so the layout set here replaces the window's default size each time the
    // dialog comes back.
    Window window = getDialog() == null ? null : getDialog().getWindow();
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
  public final void onStart() {
    super.onStart();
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
  public final void onStop() {
    super.onStop();
    Logger.debug("BasicDialogFragment", "onStop: " + this);
  }

  @Override
  public final void onPause() {
    super.onPause();
    Logger.debug("BasicDialogFragment", "onPause: " + this);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.debug("BasicDialogFragment", "onActivityCreated: " + this);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    Logger.debug("BasicDialogFragment", "onAttach: " + this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("BasicDialogFragment", "onCreate: " + this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.debug("BasicDialogFragment", "onCreateView: " + this);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.debug("BasicDialogFragment", "onDestroy: " + this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.debug("BasicDialogFragment", "onDestroyView: " + this);
  }

  public final void show(FragmentManager fragmentManager, String tag) {
    // Each check prevents a crash or a duplicate add. Committing after the manager has saved state
    // throws IllegalStateException, isAdded covers an existing add, and showing covers a show
    // whose commit is still pending.
    if (fragmentManager.isStateSaved() || isAdded() || showing) return;

    // Raised before super.show, so a second call in the same frame already sees it.
    showing = true;
    // DialogFragment.show adds this fragment with no container view and commits; the dialog
    // provides its own window.
    super.show(fragmentManager, tag);
  }

  public final void showNow(FragmentManager fragmentManager, String tag) {
    // Same guards as show(), for the same reasons.
    if (fragmentManager.isStateSaved() || isAdded() || showing) return;

    showing = true;
    // This differs from show() only in committing at once.
    super.showNow(fragmentManager, tag);
  }
}
