/*
 * Activity result contract that opens LocalCodeFilePickActivity with a limit of 9 files. It turns
 * the returned path array into SingleCodeFileData entries, each with a language taken from its
 * extension. The pair is (false, null) on cancel and true with a possibly empty list otherwise.
 */
package app.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.contract.ActivityResultContract;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import app.compile.Language;
import app.editor.ui.SingleCodeFileData;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件选择{@link ActivityResultContract}.
 *
 */
public final
class LocalFilePickContract
extends ActivityResultContract<String, Pair<? extends Boolean, ? extends List<? extends SingleCodeFileData>>> {
    @Override
    public final Intent createIntent(final Context context, final String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        final var intent = new Intent(context, LocalCodeFilePickActivity.class);
        // The String input is ignored; the selection limit is always 9.
        intent.putExtra("max_select_file_count", 9);
        return intent;
    }

    @Override
    public final Pair<? extends Boolean, ? extends List<? extends SingleCodeFileData>> parseResult(final int resultCode, final Intent intent) {
        // Only RESULT_CANCELED counts as a cancel; any other code, even with no intent or no path
        // extra, gives (true, empty list).
        if (resultCode == Activity.RESULT_CANCELED) {
            return new Pair<>(false, null);
        }
        String[] pathArray = null;
        final var codeFileDataArr = new ArrayList<SingleCodeFileData>();
        if (intent != null) {
            pathArray = intent.getStringArrayExtra("pick_code_file_path_array");
        }
        if (pathArray != null) {
            for (final var path: pathArray) {
                final var language = Language.fromExtension(path);
                // A path is kept only if a language matches its extension, it is not empty and
                // FileUtils accepts it as a file path; for example, a path with an unknown
                // extension is dropped silently.
                if ((language != null) && !TextUtils.isEmpty(path) && FileUtils.isFilePath(path)) {
                    Intrinsics.checkNotNullExpressionValue(path, "it");
                    codeFileDataArr.add(new SingleCodeFileData(language, path));
                }
            }
        }
        return new Pair<>(true, codeFileDataArr);
    }
}
