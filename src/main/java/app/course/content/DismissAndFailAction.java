/*
 * Failure callback that RunClickListener hands to TempCodeFileCache.enqueueWrite. When the card's
 * context is a LoadingCallback, it first calls showLoadingUi with the dialog type. It then runs
 * ShowLoadFailedTip to show the load-failed toast, so other contexts still get the toast.
 */
package app.course.content;

import app.iter.LambdaBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;

import app.loading2.LoadingCallback;
import app.loading2.LoadingUiType;

public final class DismissAndFailAction extends LambdaBase implements Function0 {

    public final CodeCardView card;

    public final Function0<Unit> onFailure;

    public DismissAndFailAction(CodeCardView codeCardView) {
        super();
        ShowLoadFailedTip showLoadFailedTip = ShowLoadFailedTip.INSTANCE;
        card = codeCardView;
        onFailure = showLoadFailedTip;
    }

    @Override
    public final Object invoke() {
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
        onFailure.invoke();
        return Unit.INSTANCE;
    }

}
