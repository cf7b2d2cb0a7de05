/*
 * Action applied to listeners during a ListenerList dispatch. It casts each listener to a
 * symbol-list callback and hands it the language this dispatcher was built with, together with
 * that language's current cached symbol list.
 */
package symbol.input;

import app.compile.Language;
import kotlin.jvm.internal.Intrinsics;
import util.ListenerList;

public final class SymbolListDispatcher implements ListenerList.ListenerAction {
    public final Language language;

    public SymbolListDispatcher(Language language) {
        this.language = language;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        SymbolInputManager.SymbolListCallback callback = (SymbolInputManager.SymbolListCallback) listener;
        Intrinsics.checkNotNullParameter(callback, "callback");
        Language language = this.language;
        SymbolInputManager.INSTANCE.getClass();
        callback.onSymbolListReady(language, SymbolInputManager.getSymbolList2(language));
    }
}
