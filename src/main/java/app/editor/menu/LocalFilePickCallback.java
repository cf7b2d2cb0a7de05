package app.editor.menu;

import com.prinovik.pycoding.R;

import java.util.List;

import app.filecontent.BackgroundTask;
import app.titlebar.BasicActivity;
import util.BackgroundExecutor;
import util.ToastUtils;

/**
 * Receives the files picked for a new project from the guide dialog.
 */
public final class LocalFilePickCallback extends jd.c_2 implements id.c_2 {
    public final NewProjectGuideDialog owner;

    public LocalFilePickCallback(NewProjectGuideDialog newProjectGuideDialog) {
        super();
        this.owner = newProjectGuideDialog;
    }

    @Override
    public final Object b(Object p1, Object p2) {
        BasicActivity activity = (BasicActivity) p1;
        List codeDataList = (List) p2;
        if (codeDataList.isEmpty()) {
            ToastUtils.showToastResId(R.string.local_file_pick_select_no_file_tips);
        } else {
            BackgroundExecutor.execute(new BackgroundTask(activity, codeDataList, this.owner, 6));
        }
        return dd.n.a;
    }
}
