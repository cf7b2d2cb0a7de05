/*
 * Adapts one object to five callback interfaces: a javac class-recovery hook, a swipe-to-refresh
 * listener, a tab labeler, a Predicate and a listener-list action. Each interface method casts
 * target to the type its path expects, so a dispatcher handed to an interface must carry a
 * matching target, or the cast throws ClassCastException. Only test and call switch on kind, and
 * one kind value means different work in each: kind 2 filters diagnostics in test but delivers an
 * interpreter result in call.
 */
package app.codetemplate;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import kotlin.jvm.internal.Intrinsics;

import app.compile.CompileCallback;
import app.compile.InterpretTask;
import app.compile.Language;
import app.compile.ResultCallback;

import app.reflect.Fields;
import com.sun.tools.javac.code.ClassFinder;
import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.comp.AttrContext;
import com.sun.tools.javac.comp.Env;

import app.course.CourseFragment;
import app.course.CourseInitTask;
import app.course.CourseLoadListener;
import app.course.CourseManager;

import app.dialog2.ClickDispatcher;

import app.editor.ui.CodeFileItem;
import app.editor.ui.EditorStateListener;

import com.sun.tools.javac.comp.Resolve;
import com.sun.tools.javac.util.Convert;
import com.sun.tools.javac.util.JCDiagnostic;
import com.sun.tools.javac.util.Name;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.function.Predicate;

import util.ListenerList;

// Shared callback implementation; the target object and the branch taken depend on kind.
public final class ActionDispatcher implements TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener, Predicate, Resolve.RecoveryLoadClass, ListenerList.ListenerAction {

    /**
     * Read only by test and call; loadClass, onRefresh and onConfigureTab ignore it.
     */
    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object outerInstance) {
        this.kind = kind;
        this.target = outerInstance;
    }

    @Override
    public Symbol loadClass(Env<AttrContext> subscriber, Name topic) {
        Resolve bus = (Resolve) target;
        // getClass on a null target throws NullPointerException before any lookup starts.
        bus.getClass();

        // Searches the compilation unit's star-import scope for the first entry under the short
        // form of topic that the ClickDispatcher of kind 5 accepts.
        Symbol result = subscriber.toplevel.starImportScope.findFirst(
            Convert.shortName(topic),
            new ClickDispatcher(5, topic));

        if (result != null) {
            try {
                // A CompletionFailure counts as a miss, so the caller sees null, not an exception.
                Symbol entry = Fields.<ClassFinder>get(bus, "finder").loadClass(result.packge().modle, topic);
                // LEFT-OUT-PART: javac returns `new InvisibleSymbolError(env, true, entry)` here; that
                // error symbol is a package-private class of Resolve (see README), so this finds null.
            } catch (Symbol.CompletionFailure e) {
                // fall through
            }
        }
        return null;
    }

    @Override
    public void onRefresh() {
        CourseFragment outer = (CourseFragment) target;
        int courseId = CourseFragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(outer, "this$0");
        String localPath = CourseManager.progressTextFormat;
        // The course id to load comes from the fragment, asked with a null argument.
        int pos = outer.getCourseId(null);
        CourseLoadListener listener = outer.loadListener;
        Intrinsics.checkNotNullParameter(listener, "loadListener");
        // When the course manager is ready, loadCourse is called directly; otherwise a
        // CourseInitTask with the same id and listener is queued on the manager's load executor.
        boolean loaded = CourseManager.ready;
        if (loaded) {
            CourseManager.loadCourse(pos, listener);
        } else {
            CourseManager.loadExecutor.execute(new CourseInitTask(pos, listener));
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        CodeTemplateActivity outer = (CodeTemplateActivity) target;
        int resId = CodeTemplateActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(outer, "this$0");
        // Tab n is labeled with the languageString of element n of the activity's languageList, so
        // that list must have an entry for every tab position.
        tab.setText(((Language) outer.languageList.get(position)).languageString);
    }

    @Override
    public boolean test(Object item) {
        int branch = kind;
        switch (branch) {
            case 2: {
                Object outer = target; // javac's package-private Analyzer.RewritingContext
                JCDiagnostic obj = (JCDiagnostic) item;
                outer.getClass();
                // Only error-type diagnostics set the context's erroneous field to true; warnings
                // and notes leave it alone, and every diagnostic is still accepted.
                if (obj.getType() == JCDiagnostic.DiagnosticType.ERROR)
                    Fields.set(outer, "erroneous", true);
                return true;
            }
            default: {
                Symbol owner = (Symbol) target;
                Symbol object = (Symbol) item;
                // Rejects the owner symbol itself and any symbol whose type is erroneous; a
                // different symbol with a resolved type passes.
                return !(object == owner || object.type.isErroneous());
            }
        }
    }

    @Override
    public void call(ListenerList.Listener listener) {
        int branch = kind;
        switch (branch) {
            case 0: {
                // Kind 0 passes this CodeFileItem itself to each rename listener.
                CodeFileItem outer = (CodeFileItem) target;
                CodesEditor.OnFileRenamedListener ctx = (CodesEditor.OnFileRenamedListener) listener;
                int priority = CodesEditor.DEFAULT_FLAGS;
                ctx.onFileRenamed(outer);
                return;
            }
            // Kind 1 uses no target; each listener is only asked to refresh.
            case 1: {
                ((EditorStateListener) listener).onRefresh();
                return;
            }
            case 2: {
                InterpretTask outer = (InterpretTask) target;
                ResultCallback outer$1 = (ResultCallback) listener;
                // Kind 2 hands the InterpretTask to each ResultCallback.
                outer$1.onChanged(outer);
                return;
            }
            default: {
                // Kind 3, or any other value not matched above, treats target as a Language and
                // reports it as the changed language.
                Language outer = (Language) target;
                CompileCallback outer$2 = (CompileCallback) listener;
                outer$2.onLanguageChanged(outer);
            }
        }
    }
}
