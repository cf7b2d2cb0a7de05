/*
 * Asks for a code file name: input is capped at 50 characters, checked by FileNameValidator, and
 * rejected with a toast when empty or invalid.
 */
package app.editor.ui;

import android.content.Context;

import com.prinovik.pycoding.R;

import app.dialog2.InputDialog;
import kotlin.collections.CollectionsKt;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtils;

import java.util.Arrays;

public final class FileNameInputDialog extends InputDialog<FileNameInputDialog> {
    @Override
    public final int getMaxLength() {
        return 50;
    }

    @Override
    public final boolean isValid(String str) {
        return FileNameValidator.isValidFileName(str);
    }

    public FileNameInputDialog(Context context, String str) {
        super(context, str);
    }

    @Override
    public final String getHint() {
        String stringRes = m_2.getString(R.string.code_file_item_name_input_hint);
        Intrinsics.checkNotNullExpressionValue(stringRes, "getString(R.string.code_file_item_name_input_hint)");
        return stringRes;
    }

    @Override
    public final void onEmpty() {
        ToastUtils.showToastResId(R.string.input_file_name_can_not_empty_tips);
    }

    @Override
    public final void onInvalid() {
        String stringRes = m_2.getString(R.string.input_file_name_not_valid_tips);
        Intrinsics.checkNotNullExpressionValue(stringRes, "getString(R.string.input_file_name_not_valid_tips)");
        // The tip lists every illegal string separated by two spaces, with no prefix, postfix or
        // item limit; e.g. a list [x, y] fills the message's placeholder with "x  y".
        String format = String.format(stringRes, Arrays.copyOf(new Object[]{CollectionsKt.joinToString(FileNameValidator.illegalStrings, "  ", "", "", -1, "...", null)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
        ToastUtils.showToast(0, format);
    }
}
