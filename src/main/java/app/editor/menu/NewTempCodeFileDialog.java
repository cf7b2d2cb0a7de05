/*
 * Dialog for creating a code project, where the user picks a language, a template for that
 * language, and a file name. Choosing a language through setLanguage reloads the templates,
 * selects that language's default template and proposes a fresh name. OK is checked here first,
 * and only a non-empty, valid name reaches the caller's callback; Cancel is passed straight
 * through. templateList and the template adapter are filled in the same order, which lets
 * TemplateItemClickListener map a clicked position back to a CodeTemplate.
 */
package app.editor.menu;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.prinovik.pycoding.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import app.codeproject.CodeProjectManager;
import app.codetemplate.CodeTemplate;
import app.codetemplate.CodeTemplateManager;
import app.codeview.DialogSizes;
import kotlin.collections.CollectionsKt;
import app.compile.Language;
import app.dialog.BaseDialog;
import app.dialog.ButtonListener;
import app.dialog2.BaseViewDialog;
import app.editor.ui.FileNameValidator;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtils;

public final class NewTempCodeFileDialog
extends BaseViewDialog<NewTempCodeFileDialog> {
    /**
     * Handler supplied by the caller. When it is null, Cancel does nothing and OK only runs this
     * class's own name checks.
     */
    public ButtonListener<NewTempCodeFileDialog> callback;
    public View contentView;
    public AutoCompleteTextView languageEdit;
    /**
     * Starts at Language.defaultLanguage until the constructor applies initialLanguage.
     */
    public Language language;
    /**
     * Holds the template picked from the dropdown or the default from setLanguage; it is null when
     * the language has no default template.
     */
    public CodeTemplate selectedTemplate;
    public TextInputEditText fileNameEdit;
    public final ArrayAdapter<String> templateAdapter;
    public AutoCompleteTextView templateEdit;
    /**
     * Holds CodeTemplate objects that match the adapter's titles position for position.
     */
    public LinkedList templateList;

    public NewTempCodeFileDialog(Context context, Language initialLanguage) {
        super(context);
        Language defaultLanguage = Language.defaultLanguage;
        Intrinsics.checkNotNullExpressionValue(defaultLanguage, "DEFAULT_LANGUAGE");
        this.language = defaultLanguage;
        // The layout is inflated once, with no parent, and every view below is looked up in it.
        View view = (this.contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_new_temp_code_file, null))
                .findViewById(R.id.code_language_edit_view);
        Intrinsics.checkNotNullExpressionValue(view, "mContentView.findViewByI\u2026.code_language_edit_view)");
        this.languageEdit = (AutoCompleteTextView)view;
        View view1 = this.contentView.findViewById(R.id.code_template_edit_view);
        Intrinsics.checkNotNullExpressionValue(view1, "mContentView.findViewByI\u2026.code_template_edit_view)");
        this.templateEdit = (AutoCompleteTextView)view1;
        this.templateAdapter = new ArrayAdapter<>(this.getContext(), R.layout.list_item_single_textview, R.id.list_item_single_text_view);
        this.templateList = new LinkedList<>();
        // The language dropdown shows each entry's languageString in getLanguages order, and
        // LanguageItemClickListener relies on that order.
        ArrayList languages = Language.getLanguages();
        Intrinsics.checkNotNullExpressionValue(languages, "getAllCodeLanguageList()");
        // collectionSizeOrDefault only sizes the new list, using the source size for a collection
        // and 10 otherwise.
        ArrayList languageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(languages, 10));
        for (Language item : (ArrayList<Language>)languages) {
            languageNames.add(item.languageString);
        }
        ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.list_item_single_textview,
                R.id.list_item_single_text_view, languageNames);
        this.languageEdit.setAdapter(adapter);
        this.languageEdit.setOnItemClickListener(new LanguageItemClickListener(this));
        this.templateEdit.setAdapter(this.templateAdapter);
        this.templateEdit.setOnItemClickListener(new TemplateItemClickListener(this));
        View view2 = this.contentView.findViewById(R.id.code_file_name_edit_view);
        Intrinsics.checkNotNullExpressionValue(view2, "mContentView.findViewByI\u2026code_file_name_edit_view)");
        this.fileNameEdit = (TextInputEditText)view2;
        // Called after all views are found, because setLanguage writes to the language, template
        // and file-name fields.
        this.setLanguage(initialLanguage);
        // Sets the base dialog's listener so OK can check the name before anything reaches
        // callback.
        this.listener = new ButtonListener() {

            @Override
            public final void onNegative(BaseDialog baseCardDialog) {
                NewTempCodeFileDialog dialog = (NewTempCodeFileDialog)baseCardDialog;
                ButtonListener<NewTempCodeFileDialog> callback = NewTempCodeFileDialog.this.callback;
                if (callback != null) {
                    callback.onNegative(dialog);
                }
            }

            @Override
            public final void onPositive(BaseDialog baseCardDialog) {
                NewTempCodeFileDialog dialog = (NewTempCodeFileDialog)baseCardDialog;
                Editable text = NewTempCodeFileDialog.this.fileNameEdit.getText();
                String fileName;
                // A null Editable or string counts as an empty name.
                if (text == null || (fileName = text.toString()) == null) {
                    fileName = "";
                }
                String message;
                // An empty name shows the can-not-be-empty message. A valid name goes to callback
                // with no toast. Any other name shows the not-valid message, with
                // FileNameValidator.illegalStrings joined by two spaces and no limit on how many
                // are listed.
                if (fileName.length() == 0) {
                    message = m_2.getString(R.string.input_project_name_can_not_empty_tips);
                } else {
                    if (FileNameValidator.isValidFileName(fileName)) {
                        ButtonListener<NewTempCodeFileDialog> callback = NewTempCodeFileDialog.this.callback;
                        // A valid name with no callback returns without a message.
                        if (callback == null) {
                            return;
                        }
                        callback.onPositive(dialog);
                        return;
                    }
                    String format = m_2.getString(R.string.input_project_name_not_valid_tips);
                    Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.input\u2026ject_name_not_valid_tips)");
                    message = String.format(format,
                            Arrays.copyOf(new Object[]{CollectionsKt.joinToString(FileNameValidator.illegalStrings, "  ", "", "", -1, "...", null)}, 1));
                    Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(this, *args)");
                }
                ToastUtils.showToast(0, message);
            }
        };
    }

    /**
     * Resets the whole form for the given language: the text shown, the template list and adapter,
     * the selected template, and the proposed file name. Calling it with the current language
     * would discard the user's template and name; LanguageItemClickListener skips that case.
     */
    public final void setLanguage(Language language) {
        this.language = language;
        this.languageEdit.setText(language.languageString, false);
        // Clearing first ensures no template from the previous language remains.
        this.templateList.clear();
        LinkedList templates = this.templateList;
        templates.addAll(CodeTemplateManager.getTemplates(this.language));
        // The adapter titles are rebuilt from templateList in the same order, and
        // notifyDataSetChanged then refreshes the dropdown.
        this.templateAdapter.clear();
        ArrayAdapter<String> adapter = this.templateAdapter;
        Iterable templateItems = this.templateList;
        ArrayList titles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(templateItems, 10));
        for (CodeTemplate template : (Iterable<CodeTemplate>)templateItems) {
            titles.add(template.title);
        }
        adapter.addAll(titles);
        this.templateAdapter.notifyDataSetChanged();
        CodeTemplate defaultTemplate = CodeTemplateManager.findDefaultTemplate(this.language);
        this.selectedTemplate = defaultTemplate;
        AutoCompleteTextView templateView = this.templateEdit;
        String title;
        // With no default template, the field shows an empty string and selectedTemplate stays
        // null.
        if (defaultTemplate == null || (title = defaultTemplate.title) == null) {
            title = "";
        }
        // Passing false turns off filtering, so setting the text does not bring up the suggestion
        // list.
        templateView.setText(title, false);
        TextView fileNameView = this.fileNameEdit;
        // The proposed name comes from CodeProjectManager.nextProjectDirName, the same source
        // CreateFileCallback uses for its directory.
        fileNameView.setText(CodeProjectManager.nextProjectDirName(language));
    }

    @Override
    public final View createBody() {
        View view = this.contentView;
        Intrinsics.checkNotNullExpressionValue(view, "mContentView");
        return view;
    }

    @Override
    public final int getDialogWidth() {
        return DialogSizes.getDialogWidth();
    }

    @Override
    public final CharSequence getTitleText() {
        return m_2.getString(R.string.create_code_project_dialog_title);
    }
}
