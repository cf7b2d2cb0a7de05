/*
 * Serves as a tab configuration strategy, a Symbol predicate and a listener action, with kind
 * choosing the behaviour of the last two. As a strategy it titles each tab from the home tab title
 * list by position. As a listener action it calls onStateChanged with true for any kind except 0.
 */
package app.editor2;

import app.config.AppConfigs;
import com.sun.tools.javac.code.Flags;
import com.sun.tools.javac.code.Kinds;
import com.sun.tools.javac.code.Symbol;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.vide.view.code_editor.CodesEditor;
import java.util.function.Predicate;
import util.ListenerList;
import util.StateListener;

/** Shared callback whose behaviour is chosen by its kind. */
public final class MultiModeCallback implements ListenerList.ListenerAction, TabLayoutMediator.TabConfigurationStrategy, Predicate {

    public final int kind;

    public MultiModeCallback(int kind) {
        this.kind = kind;
    }

    /**
     * The first argument is ignored; only kind is kept.
     */
    public MultiModeCallback(int unused, int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText((CharSequence) AppConfigs.pluginFactory.getHomeTabTitles().get(position));
    }

    @Override
    public boolean test(Object obj) {
        // Kinds 1 and 2 accept type symbols. Kind 3 accepts methods that have neither of the two
        // masked flag bits set. Any other kind accepts a non-null symbol without the SYNTHETIC
        // flag.
        switch (this.kind) {
            case 1:
                return ((Symbol) obj).kind == Kinds.Kind.TYP;
            case 2:
                return ((Symbol) obj).kind == Kinds.Kind.TYP;
            case 3: {
                Symbol symbol = (Symbol) obj;
                return symbol.kind == Kinds.Kind.MTH && (symbol.flags() & 0x1000L) == 0L
                        && (symbol.flags() & 0x200000000000L) == 0L;
            }
            default:
                return !(obj == null || (((Symbol) obj).flags() & Flags.SYNTHETIC) != 0);
        }
    }

    @Override
    public void call(ListenerList.Listener listener) {
        ((StateListener) listener).onStateChanged(this.kind != 0);
    }
}
