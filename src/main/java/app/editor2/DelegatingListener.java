package app.editor2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.vide.program_run.JavaRunFragment;

import c9.m_2;

import app.rx.g0_2;

import w9.f0_2;
import w9.l_2;

/**
 * One class serves three roles, and the owner type must match the method called. The kind value is
 * read only in e().
 */
public final class DelegatingListener implements SwipeRefreshLayout.OnRefreshListener, JavaConsoleView.InputListener, l_2 {

    public final Object owner;

    public final int kind;

    public DelegatingListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        CodeExamplesFragment examplesFragment = (CodeExamplesFragment) this.owner;
        // While a load is running, a new refresh request only hides the indicator instead of
        // starting a second load.
        if (examplesFragment.isLoading) {
            SwipeRefreshLayout refreshLayout = examplesFragment.refreshLayout;
            if (refreshLayout == null) {
                m_2.K0("refreshLayout");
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
        m_2.x("this$0", runFragment);
        m_2.x("inputData", inputData);
        // Forwards the whole buffer, from offset 0 to its full length.
        runFragment.sendInputData(inputData, 0, inputData.length);
    }

    // kind 2 matches the owner itself; otherwise a TYP-kind entry whose L() is the owner
    @Override
    public boolean e(Object value) {
        int kind = this.kind;

        switch (kind) {
            case 2: {
                g0_2 expected = (g0_2) this.owner;
                // Matches by reference identity, not equals().
                return (g0_2) value != expected ? false : true;
            }
            default: {
                f0_2 expected = (f0_2) this.owner;
                g0_2 candidate = (g0_2) value;
                return candidate.a != l9.n.a_2.TYP || candidate.L() != expected ? false : true;
            }
        }
    }
}
