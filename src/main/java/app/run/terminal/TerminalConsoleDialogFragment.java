/*
 * Titled dialog fragment that shows a single TerminalConsoleView. The view is built once in the
 * constructor, and its bottom button dismisses the dialog. createContent can run more than once
 * for the same fragment and returns the same view each time. Before returning it, the view is
 * detached from any earlier parent. Android allows a view only one parent and throws when a
 * parented view is added again.
 */
package app.run.terminal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import app.dialog2.TitleDialogFragment;

import com.prinovik.pycoding.R;

import dialog.OnButtonClickListener;

public final class TerminalConsoleDialogFragment extends TitleDialogFragment {
   public final TerminalConsoleView consoleView;

   public TerminalConsoleDialogFragment(Context context) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      TerminalConsoleView consoleView = new TerminalConsoleView(context);
      consoleView.attachContent();
      // The button listener is tied to this fragment, so pressing it dismisses whichever dialog is
      // showing.
      consoleView.setBtnClickListener(new OnButtonClickListener() {
         @Override
         public final void onClick(View btn) {
            Intrinsics.checkNotNullParameter(btn, "btn");
            TerminalConsoleDialogFragment.this.dismiss();
         }
      });
      this.consoleView = consoleView;
   }

   @Override
   public final int getStyleResId() {
      return R.style.TerminalConsoleDialogFragment;
   }

   @Override
   public final View createContent(LayoutInflater inflater, ViewGroup container) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // A parent that is not a ViewGroup, or no parent at all, yields null, and then nothing is
      // removed.
      ViewParent parent = this.consoleView.getParent();
      ViewGroup parentGroup;
      if (parent instanceof ViewGroup) {
         parentGroup = (ViewGroup) parent;
      } else {
         parentGroup = null;
      }

      if (parentGroup != null) {
         parentGroup.removeView(this.consoleView);
      }

      return this.consoleView;
   }

   /**
    * The title comes from a string resource on each call.
    */
   @Override
   public final String getDialogTitle() {
      return m_2.getString(R.string.terminal_console_dialog_title);
   }
}
