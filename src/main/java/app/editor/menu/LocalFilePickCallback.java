/*
 * A Kotlin two-argument function called with the activity and the list of picked files after a
 * local file pick started by NewProjectGuideDialog. An empty list only shows a toast. Otherwise a
 * BackgroundTask of kind 6, carrying the activity, the list and the owning dialog, is handed to
 * the background executor.
 */
package app.editor.menu;

import app.iter.LambdaBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import com.prinovik.pycoding.R;

import java.util.List;

import app.filecontent.BackgroundTask;
import app.titlebar.BasicActivity;
import util.BackgroundExecutor;
import util.ToastUtils;

public final class LocalFilePickCallback extends LambdaBase implements Function2 {
    public final NewProjectGuideDialog owner;

    public LocalFilePickCallback(NewProjectGuideDialog newProjectGuideDialog) {
        super();
        this.owner = newProjectGuideDialog;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        BasicActivity activity = (BasicActivity) p1;
        List codeDataList = (List) p2;
        if (codeDataList.isEmpty()) {
            ToastUtils.showToastResId(R.string.local_file_pick_select_no_file_tips);
        } else {
            BackgroundExecutor.execute(new BackgroundTask(activity, codeDataList, this.owner, 6));
        }
        // Unit is the Kotlin-side void result that Function2 must return.
        return Unit.INSTANCE;
    }
}
