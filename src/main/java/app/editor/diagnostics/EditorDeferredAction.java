/*
 * Runnable that holds one of two deferred actions, chosen by kind. Kind 0 treats the target as an
 * LspDiagnosticHandler and moves the cursor of its error popup's editor to arg1. Any other kind
 * treats the target as a BaseRecyclerAdapter and reports that arg2 items were inserted at arg1.
 * The cast depends on kind, so the constructor's target must match the kind it is given.
 */
package app.editor.diagnostics;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

import util.ToastUtils;

import app.adapter.BaseRecyclerAdapter;

public final class EditorDeferredAction implements Runnable {
   public final Object target;

   public final int arg1;

   public final int arg2;

   public final int kind;

   @Override
   public final void run() {
      switch (this.kind) {
          case 0:
              LspDiagnosticHandler handler = (LspDiagnosticHandler) this.target;
              int index = this.arg1;
              Intrinsics.checkNotNullParameter(handler, "this$0");
              ErrorPopupHolder popup = handler.popup;
              // With no popup held, kind 0 does nothing.
              if (popup != null) {
                  ErrorPopupHolder callback = popup;
                  // The index may equal the text length: with 120 characters, 120 puts the cursor
                  // at the end, while 121 or -1 shows the invalid-index toast.
                  if (index >= 0 && index <= callback.getCodeEditor().getTextLength()) {
                      callback.getCodeEditor().setSelection(index);
                  } else {
                      ToastUtils.showToastResId(R.string.invalid_code_index);
                  }

                  // The popup is dismissed whether or not the jump happened.
                  callback.dismiss();
              }

              break;
          default:
              ((BaseRecyclerAdapter) this.target).notifyItemRangeInserted(this.arg1, this.arg2);
              break;
      }


   }

   public EditorDeferredAction(Object target, int arg1, int arg2, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg1 = arg1;
      this.arg2 = arg2;
   }
}
