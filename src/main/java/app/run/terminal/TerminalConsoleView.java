/*
 * Dialog-style view whose body is a JavaConsoleView and whose bottom button shows a string
 * resource. The constructor replaces the console's layout params with FrameLayout params of the
 * same width and height, plus start and end margins of DisplayUtils.horizontalMargin. When the
 * view is attached to a window, the console takes focus.
 */
package app.run.terminal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.pycoding.R;

import dialog.ButtonDialogView;

import app.ui2.DisplayUtils;

import views.ViewUtils;

public final class TerminalConsoleView extends ButtonDialogView {
   /**
    * Field initializers run after super(context) returns, so the context is available here.
    */
   public final JavaConsoleView consoleView = new JavaConsoleView(this.getContext(), null);

   public TerminalConsoleView(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      // The old params are read first so the new ones keep the console's size; for example,
      // MATCH_PARENT width stays MATCH_PARENT.
      ViewGroup.LayoutParams params = ViewUtils.getLayoutParams(this.consoleView);
      View view = this.getConsoleView$vide_common_googleRelease();
      // Start and end margins are set, rather than left and right, so they follow right-to-left
      // layouts.
      ViewGroup.MarginLayoutParams marginParams = new FrameLayout.LayoutParams(params.width, params.height);
      marginParams.setMarginStart(DisplayUtils.horizontalMargin);
      marginParams.setMarginEnd(DisplayUtils.horizontalMargin);
      view.setLayoutParams(marginParams);
   }

   @Override
   public CharSequence getBottomBtnText() {
      String text = m_2.getString(R.string.dismiss_terminal_console_dialog_btn_text);
      Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.dismi…_console_dialog_btn_text)");
      return text;
   }

   public final JavaConsoleView getConsoleView$vide_common_googleRelease() {
      return this.consoleView;
   }

   @Override
   public final View createBodyContent() {
      return this.consoleView;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Focus is requested once attached, so keys go to the console as soon as the dialog shows.
      this.consoleView.requestFocus();
   }
}
