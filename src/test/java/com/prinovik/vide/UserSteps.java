package com.prinovik.vide;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.pycoding.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does in the shell's tests: opens a page, answers the privacy consent with a click on
 * its agree button, lets the app's time run, clicks a text. Call {@link #pauseFrames()} first in a
 * test that opens pages: the code editor's grammar indicator turns without end.
 */
public final class UserSteps {

    private UserSteps() {
    }

    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the activity as the system does and agrees to the privacy consent if it asks. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** As open, giving the activity's controller, to end it as the system does. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        T activity = controller.get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View agree = find(dialog.getWindow().getDecorView(), activity.getString(R.string.privacy_agreement_agree));
            if (agree != null) {
                agree.performClick();
                idle();
            }
        }
        return controller;
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Clicks the view that shows the text (or the clickable view around it), under the root given. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        // a tap on a text reaches the clickable view around it
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** A finger's tap on the view (down, up), which also presses it, as switches that ignore code changes need. */
    public static void tap(View view) {
        long time = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Clicks the row of the list that shows the text, scrolling a recycler list to it. */
    public static void clickRow(ViewGroup list, String text) {
        int count = list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                ? ((RecyclerView) list).getAdapter().getItemCount() : 0;
        for (int position = -1; position < count; position++) {
            if (position >= 0) {
                ((RecyclerView) list).scrollToPosition(position);
                for (int frame = 0; frame < 3; frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
                }
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    list.getChildAt(i).performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under the root, depth first. */
    public static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The fragment of the type that the manager or one of its fragments holds, or null. */
    public static <F extends androidx.fragment.app.Fragment> F fragment(androidx.fragment.app.FragmentManager manager, Class<F> type) {
        for (androidx.fragment.app.Fragment shown : manager.getFragments()) {
            F found = type.isInstance(shown) ? type.cast(shown) : fragment(shown.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the app run until the condition holds (work on background threads included), for at most 10 s. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 10 s in vain");
            }
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** A second of the app's time, frame by frame (a dialog's buttons take no click in its first 500 ms). */
    public static void idle() {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }
}
