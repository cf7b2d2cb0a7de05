package app.course.content;

import android.content.Context;

import app.loading2.LoadingCallback;
import app.loading2.LoadingUiType;

public final class DismissAndFailAction extends jd.c_2 implements id.a_2 {

    public final CodeCardView card;

    public final id.a_2<dd.n> onFailure;

    public DismissAndFailAction(CodeCardView codeCardView) {
        super();
        ShowLoadFailedTip showLoadFailedTip = ShowLoadFailedTip.INSTANCE;
        card = codeCardView;
        onFailure = showLoadFailedTip;
    }

    /**
     * Calls showLoadingUi(DIALOG_TYPE) on a host that implements LoadingCallback, then always runs
     * onFailure to show the failure toast.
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
        onFailure.a();
        return dd.n.a;
    }

}
