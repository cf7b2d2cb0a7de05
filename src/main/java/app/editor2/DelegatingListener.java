/*
 * One class serves three separate callbacks, and each casts owner to the type it needs. onRefresh
 * expects a CodeExamplesFragment, onInput a JavaRunFragment, and test a Symbol. Only test reads
 * kind; the other two ignore it. The owner given to the constructor must therefore match whichever
 * interface the instance is used through, or the cast fails with ClassCastException.
 */
package app.editor2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.vide.program_run.JavaRunFragment;

import kotlin.jvm.internal.Intrinsics;

import com.sun.tools.javac.code.Kinds;
import com.sun.tools.javac.code.Symbol;

import java.util.function.Predicate;

public final class DelegatingListener implements SwipeRefreshLayout.OnRefreshListener, JavaConsoleView.InputListener, Predicate {

    public final Object owner;

    /**
     * Read only by test, where 2 selects the identity match and any other value selects the
     * owner-of-type match.
     */
    public final int kind;

    public DelegatingListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        CodeExamplesFragment examplesFragment = (CodeExamplesFragment) this.owner;
        // While a load is in progress, a new pull only hides the spinner, so loadData is never
        // started twice at once.
        if (examplesFragment.isLoading) {
            SwipeRefreshLayout refreshLayout = examplesFragment.refreshLayout;
            if (refreshLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            }

            refreshLayout.setRefreshing(false);
        } else {
            examplesFragment.loadData();
        }
    }

    @Override
    public void onInput(byte[] inputData) {
        JavaRunFragment runFragment = (JavaRunFragment) this.owner;
        String dexFilePath = JavaRunFragment.defaultDexFilePath;
        Intrinsics.checkNotNullParameter(runFragment, "this$0");
        Intrinsics.checkNotNullParameter(inputData, "inputData");
        // The whole array is forwarded, from offset 0 for inputData.length bytes.
        runFragment.sendInputData(inputData, 0, inputData.length);
    }

    // kind 2 matches the owner itself; otherwise a TYP-kind entry whose L() is the owner
    @Override
    public boolean test(Object value) {
        int kind = this.kind;

        switch (kind) {
            case 2: {
                Symbol expected = (Symbol) this.owner;
                // This is a reference comparison, so an equal but distinct Symbol object gives
                // false.
                return (Symbol) value != expected ? false : true;
            }
            default: {
                Symbol expected = (Symbol) this.owner;
                Symbol candidate = (Symbol) value;
                // Both conditions must hold. For example, a class symbol whose owner is the
                // expected object gives true, while a method symbol with that same owner gives
                // false because its kind is not TYP.
                return candidate.kind != Kinds.Kind.TYP || candidate.owner != expected ? false : true;
            }
        }
    }
}
