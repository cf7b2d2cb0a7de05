package app.course.content;

import android.content.Context;

import app.loading2.LoadingCallback;
import app.loading2.LoadingUiType;

public final class DismissAndOpenAction extends jd.c_2 implements id.a_2 {

    public final CodeCardView card;

    public final id.a_2<dd.n> onDone;

    public DismissAndOpenAction(CodeCardView codeCardView, OpenEditorAction openEditorAction) {
        super();
        card = codeCardView;
        onDone = openEditorAction;
    }

    /**
     * Calls showLoadingUi(DIALOG_TYPE) on a host that implements LoadingCallback, then always runs
     * onDone to open the editor.
     */
    @Override
    public final Object a() {
        LoadingCallback loadingCallback;

        {
            Context context = card.getContext();
            if (context instanceof LoadingCallback) {
                loadingCallback = (LoadingCallback) context;
            } else {
                loadingCallback = (LoadingCallback) null;
            }
        }
        if (loadingCallback != null) {
            loadingCallback.showLoadingUi(LoadingUiType.DIALOG_TYPE);
        }
        onDone.a();
        return dd.n.a;
    }

}
