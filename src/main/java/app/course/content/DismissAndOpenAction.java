/*
 * Success callback that RunClickListener hands to TempCodeFileCache.enqueueWrite. When the card's
 * context is a LoadingCallback, it calls showLoadingUi with the dialog type. It then runs the
 * given OpenEditorAction to launch the editor, so other contexts go straight to the editor step.
 */
package app.course.content;

import app.iter.LambdaBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;

import app.loading2.LoadingCallback;
import app.loading2.LoadingUiType;

public final class DismissAndOpenAction extends LambdaBase implements Function0 {

    public final CodeCardView card;

    public final Function0<Unit> onDone;

    public DismissAndOpenAction(CodeCardView codeCardView, OpenEditorAction openEditorAction) {
        super();
        card = codeCardView;
        onDone = openEditorAction;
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
        onDone.invoke();
        return Unit.INSTANCE;
    }

}
