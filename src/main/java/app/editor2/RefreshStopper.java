/*
 * Callback that ignores its argument, stops the refresh spinner on the DocumentTabFragment's
 * wrapper, and returns Unit.
 */
package app.editor2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.iter.LambdaBase;

public final class RefreshStopper extends LambdaBase implements Function1 {

    public final DocumentTabFragment fragment;

    public RefreshStopper(DocumentTabFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // contentWrapper is set in createContentView. Invoking this before then throws the
        // uninitialized-property exception.
        SwipeRefreshLayout contentWrapper = this.fragment.contentWrapper;
        if (contentWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentFragmentWrapper");
        }

        contentWrapper.setRefreshing(false);
        return Unit.INSTANCE;
    }
}
