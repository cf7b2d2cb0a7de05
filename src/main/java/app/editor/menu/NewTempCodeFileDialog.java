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
import app.collections.CollectionUtilsKt;
import app.collections.FileList;
import app.compile.Language;
import app.dialog.BaseCardDialog;
import app.dialog.DialogCallback;
import app.dialog2.BaseViewDialog;
import app.editor.ui.FileNameValidator;
import app.support.CommonUtils;
import util.ToastUtils;

/**
 * Dialog for creating a code project, with a language dropdown, a template dropdown and a name
 * field. The name is validated before the external callback sees a confirmation.
 */
public final class NewTempCodeFileDialog
extends BaseViewDialog<NewTempCodeFileDialog> {
    public DialogCallback<NewTempCodeFileDialog> callback;
    public View contentView;
    public AutoCompleteTextView languageEdit;
    public Language language;
    public CodeTemplate selectedTemplate;
    public TextInputEditText fileNameEdit;
    public final ArrayAdapter<String> templateAdapter;
    public AutoCompleteTextView templateEdit;
    public LinkedList templateList;

    public NewTempCodeFileDialog(Context context, Language initialLanguage) {
        super(context);
        Language defaultLanguage = Language.DEFAULT_LANGUAGE;
        CommonUtils.checkNotNullExpressionValue("DEFAULT_LANGUAGE", defaultLanguage);
        // The default language is set first so the field is never null before setLanguage applies
        // the requested language below.
        this.language = defaultLanguage;
        View view = (this.contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_new_temp_code_file, null))
                .findViewById(R.id.code_language_edit_view);
        CommonUtils.checkNotNullExpressionValue("mContentView.findViewByI\u2026.code_language_edit_view)", view);
        this.languageEdit = (AutoCompleteTextView)view;
        View view1 = this.contentView.findViewById(R.id.code_template_edit_view);
        CommonUtils.checkNotNullExpressionValue("mContentView.findViewByI\u2026.code_template_edit_view)", view1);
        this.templateEdit = (AutoCompleteTextView)view1;
        // The template adapter starts empty; setLanguage fills it.
        this.templateAdapter = new ArrayAdapter<>(this.getContext(), R.layout.list_item_single_textview, R.id.list_item_single_text_view);
        this.templateList = new LinkedList<>();
        ArrayList languages = Language.getLanguages();
        CommonUtils.checkNotNullExpressionValue("getAllCodeLanguageList()", languages);
        ArrayList languageNames = new ArrayList<>(FileList.copy(languages));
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
        CommonUtils.checkNotNullExpressionValue("mContentView.findViewByI\u2026code_file_name_edit_view)", view2);
        this.fileNameEdit = (TextInputEditText)view2;
        // This must run after the language, template and file name views are found, because
        // setLanguage writes to all three.
        this.setLanguage(initialLanguage);
        // Both buttons go through this wrapper, so an invalid name never reaches callback. With a
        // null callback the click does nothing further.
        this.buttonCallback = new DialogCallback() {

            @Override
            public final void onNegative(BaseCardDialog baseCardDialog) {
                NewTempCodeFileDialog dialog = (NewTempCodeFileDialog)baseCardDialog;
                DialogCallback<NewTempCodeFileDialog> callback = NewTempCodeFileDialog.this.callback;
                if (callback != null) {
                    callback.onNegative(dialog);
                }
            }

            @Override
            public final void onPositive(BaseCardDialog baseCardDialog) {
                NewTempCodeFileDialog dialog = (NewTempCodeFileDialog)baseCardDialog;
                Editable text = NewTempCodeFileDialog.this.fileNameEdit.getText();
                String fileName;
                // A null text counts as an empty name.
                if (text == null || (fileName = text.toString()) == null) {
                    fileName = "";
                }
                String message;
                // An empty name shows only the "can not be empty" toast, and callback is not
                // called.
                if (fileName.length() == 0) {
                    message = CommonUtils.getString(R.string.input_project_name_can_not_empty_tips);
                } else {
                    if (FileNameValidator.isValidFileName(fileName)) {
                        DialogCallback<NewTempCodeFileDialog> callback = NewTempCodeFileDialog.this.callback;
                        if (callback == null) {
                            return;
                        }
                        callback.onPositive(dialog);
                        return;
                    }
                    String format = CommonUtils.getString(R.string.input_project_name_not_valid_tips);
                    CommonUtils.checkNotNullExpressionValue("getString(R.string.input\u2026ject_name_not_valid_tips)", format);
                    // The invalid-name message lists FileNameValidator.illegalStrings separated by
                    // two spaces.
                    message = String.format(format,
                            Arrays.copyOf(new Object[]{CollectionUtilsKt.joinToString(FileNameValidator.illegalStrings, "  ", null, null, null, 62)}, 1));
                    CommonUtils.checkNotNullExpressionValue("java.lang.String.format(this, *args)", message);
                }
                ToastUtils.showToast(0, message);
            }
        };
    }

    /**
     * Switches the language and resets everything that depends on it: the template list, the
     * adapter titles, the selected template and the file name.
     */
    public final void setLanguage(Language language) {
        this.language = language;
        this.languageEdit.setText(language.languageString);
        // templateList is cleared and refilled in place, so TemplateItemClickListener keeps
        // reading the same list object.
        this.templateList.clear();
        LinkedList templates = this.templateList;
        templates.addAll(CodeTemplateManager.getTemplates(this.language));
        // The adapter is emptied before the new titles are added, so titles from the previous
        // language do not stay.
        this.templateAdapter.clear();
        ArrayAdapter<String> adapter = this.templateAdapter;
        Iterable templateItems = this.templateList;
        ArrayList titles = new ArrayList<>(FileList.copy(templateItems));
        for (CodeTemplate template : (Iterable<CodeTemplate>)templateItems) {
            titles.add(template.title);
        }
        adapter.addAll(titles);
        this.templateAdapter.notifyDataSetChanged();
        CodeTemplate defaultTemplate = CodeTemplateManager.findDefaultTemplate(this.language);
        this.selectedTemplate = defaultTemplate;
        TextView templateView = this.templateEdit;
        String title;
        // With no default template, selectedTemplate stays null and the template field is blank.
        if (defaultTemplate == null || (title = defaultTemplate.title) == null) {
            title = "";
        }
        templateView.setText(title);
        TextView fileNameView = this.fileNameEdit;
        // Any name the user typed is replaced by the next generated project name for this
        // language.
        fileNameView.setText(CodeProjectManager.nextProjectDirName(language));
    }

    @Override
    public final View createBody() {
        View view = this.contentView;
        CommonUtils.checkNotNullExpressionValue("mContentView", view);
        return view;
    }

    @Override
    public final int getDialogWidth() {
        return DialogSizes.getDialogWidth();
    }

    @Override
    public final CharSequence getTitleText() {
        return CommonUtils.getString(R.string.create_code_project_dialog_title);
    }
}
