/*
 * Run-button handler for the clipboard reflow dialog. It wraps the code in a single CodeItem named
 * "main" plus the language's extension, and prepares an intent for SingleCodeEditorActivity with
 * the language code and a run-on-save flag. It then queues the file write in TempCodeFileCache,
 * passing a task that starts that intent and a failure task. A loading dialog is shown before
 * queueing, and the reflow dialog is dismissed right after, without waiting for the write.
 */
package app.titlebar;

import android.content.Intent;
import android.view.View;

import com.prinovik.pycoding.R;
import com.prinovik.vide.framework.DialogGuardedTask;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.framework.StartActivityTask;

import app.codeproject.CodeItem;
import app.codeproject.TempCodeFileCache;
import app.compile.Language;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.view.BasicClickListener;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import share.CodeReflowPage;

import java.util.ArrayList;

/**
 * 自动填充
 *
 */
public final class OpenEditorClickListener
extends BasicClickListener {

    public final Language language;

    public final String code;

    public final BasicActivity activity;

    public final CodeReflowPage dialog;

    public OpenEditorClickListener(
            final Language         language,
            final String           code,
            final BasicActivity    activity,
            final CodeReflowPage   dialog
    ) {
        super(null);
        this.language = language;
        this.code = code;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void handleClick2(final View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        super.handleClick2(v);

        final var fileName = "main";
        final var fileArray = new ArrayList<CodeItem>();
        final var extension = language.extension;
        // stringPlus joins the strings with no separator, so "main" plus ".py" gives "main.py";
        // any dot has to come from extension.
        final var fullName = Intrinsics.stringPlus(fileName, extension);
        final var fileContent = code;
        final var item = new CodeItem(fullName, fileContent, "");
        fileArray.add(item);

        final var intent = new Intent(activity, SingleCodeEditorActivity.class);
        // The intent carries only the language code and the flag; the code itself reaches the
        // editor through TempCodeFileCache, not through the intent.
        intent.putExtra("temp_code_project_language", language.languageCode);
        intent.putExtra("need_run_when_data_save", true);
        activity.showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, m_2.getString(R.string.normal_load_tips)));
        final var startActivityTask = new StartActivityTask(activity, intent);
        final var failTask = new DialogGuardedTask(activity);
        TempCodeFileCache.enqueueWrite(language, fileArray, startActivityTask, failTask);
        // The dialog is dismissed as soon as the write is queued, not after it finishes.
        dialog.dismiss();
    }

}
