/*
 * Dialog for editing a template: a single-line title field above a code editor whose
 * language-and-code-items wrapper view is set to GONE, stacked in a white vertical layout. setCode
 * loads a language and source text into the editor as a one-file project, and onStop releases the
 * editor when the dialog stops.
 */
package app.codetemplate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.compile.Language;
import app.dialog2.BaseViewDialog;
import app.ui2.DisplayUtils;
import app.codeview.DialogSizes;
import kotlin.collections.CollectionsKt;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.view.code_editor.SingleTempCodeProjectEditor;
import com.eldatia.basic.view.BasicEditText;

public final class TemplateEditView extends BaseViewDialog<TemplateEditView> {
  public final BasicEditText titleInput;
  public final SingleTempCodeProjectEditor codeEditor;
  public final LinearLayout container;

  public TemplateEditView(Context context) {
    super(context);
    this.titleInput = new BasicEditText(context);
    this.codeEditor = new SingleTempCodeProjectEditor(context, null);
    this.container = new LinearLayout(context);
  }

  @Override
  public final int getDialogWidth() {
    return DialogSizes.getDialogWidth();
  }

  @Override
  public final View createBody() {
    container.setOrientation(LinearLayout.VERTICAL);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content.
    container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    container.setBackgroundColor(Color.WHITE);

    var titleParams = new LinearLayout.LayoutParams(-1, -2);
    titleInput.setLayoutParams(titleParams);
    titleInput.setBackground(null);
    titleInput.setHint(m_2.getString(R.string.template_title_input_tip));
    titleInput.setMaxLines(1);
    container.addView(titleInput);

    // Editor height is fixed at three fifths of the screen height, e.g. 1200 for a height of 2000.
    var editorParams = new ViewGroup.LayoutParams(-1, DisplayUtils.getScreenHeight() * 3 / 5);
    codeEditor.setLayoutParams(editorParams);
    codeEditor.setLanguageAndCodeItemsWrapViewVisibility(View.GONE);
    container.addView(codeEditor);
    return container;
  }

  @Override
  public final void onStop() {
    // Editor resources are released before the base class stops the dialog.
    codeEditor.release();
    super.onStop();
  }

  public final void setCode(Language language, String codes) {
    Intrinsics.checkNotNullParameter(codes, "codes");
    Intrinsics.checkNotNullParameter(language, "language");
    // The project holds one file named file1 plus the language extension, with codes as its
    // content.
    codeEditor.createProjectFromFiles(language,
        CollectionsKt.listOf("file1" + language.extension),
        CollectionsKt.listOf(codes));
  }
}
