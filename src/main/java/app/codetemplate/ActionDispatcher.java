package app.codetemplate;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import c9.m_2;

import app.compile.CompileCallback;
import app.compile.InterpretTask;
import app.compile.Language;
import app.compile.ResultCallback;

import compiler.Checker;
import compiler.EventBus;
import compiler.Subscriber;

import app.course.CourseFragment;
import app.course.CourseInitTask;
import app.course.CourseLoadListener;
import app.course.CourseManager;

import app.dialog2.ClickDispatcher;

import app.editor.ui.CodeFileItem;
import app.editor.ui.EditorStateListener;

import parser.Filter;
import parser.Keys;
import parser.ParserDiagnostics;
import parser.Topic;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import rx.Element;

import util.ListenerList;

// Shared callback implementation; the target object and the branch taken depend on kind.
public final class ActionDispatcher implements TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener, Filter, EventBus.Factory, ListenerList.ListenerAction {

    public final int kind;
    public final Object target;

    /**
     * kind picks the branch each callback takes, and target must be the type that branch casts it
     * to, or a ClassCastException follows.
     */
    public ActionDispatcher(int kind, Object outerInstance) {
        this.kind = kind;
        this.target = outerInstance;
    }

    @Override
    public Element create(Subscriber subscriber, Topic topic) {
        EventBus bus = (EventBus) target;
        // Forces a NullPointerException here if target is null, before any lookup runs.
        bus.getClass();

        Element result = subscriber.context.cache.find(
            Keys.of(topic),
            new ClickDispatcher(5, topic));

        if (result != null) {
            try {
                // A ResolveException counts as a miss, so the caller sees null, not an exception.
                Element.Entry entry = bus.registry.resolve(result.getDescriptor().id, topic);
                return bus.new Binding(subscriber, true, entry);
            } catch (Element.ResolveException e) {
                // fall through
            }
        }
        return null;
    }

    @Override
    public void onRefresh() {
        // Reloads the current course. Both checks fail fast if the fragment or its loadListener is
        // null.
        CourseFragment outer = (CourseFragment) target;
        int courseId = CourseFragment.NO_FLAGS;
        m_2.x("this$0", outer);
        String localPath = CourseManager.progressTextFormat;
        int pos = outer.getCourseId(null);
        CourseLoadListener listener = outer.loadListener;
        m_2.x("loadListener", listener);
        boolean loaded = CourseManager.ready;
        // Once CourseManager is ready the course loads straight away. Otherwise a CourseInitTask
        // for the same position and listener goes to loadExecutor.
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
        m_2.x("this$0", outer);
        // The tab title comes from languageList at the same position, so the list needs an entry
        // for every tab.
        tab.setText(((Language) outer.languageList.get(position)).languageString);
    }

    @Override
    public boolean matches(Object item) {
        // Kind 2 only records whether any diagnostic has ERROR severity and lets every item
        // through. Any other kind drops the owner itself and items whose source is removed.
        int branch = kind;
        switch (branch) {
            case 2: {
                Checker.ErrorCollector outer = (Checker.ErrorCollector) target;
                ParserDiagnostics obj = (ParserDiagnostics) item;
                outer.getClass();
                if (obj.status.severity == ParserDiagnostics.Severity.ERROR)
                    outer.hasError = true;
                return true;
            }
            default: {
                Element owner = (Element) target;
                Element object = (Element) item;
                return !(object == owner || object.source.isRemoved());
            }
        }
    }

    @Override
    public void call(ListenerList.Listener listener) {
        // Notifies one listener. The listener type and the object passed depend on kind: 0 file
        // changed, 1 editor state, 2 result, other values compile start.
        int branch = kind;
        switch (branch) {
            case 0: {
                CodeFileItem outer = (CodeFileItem) target;
                CodesEditor.OnFileRenamedListener ctx = (CodesEditor.OnFileRenamedListener) listener;
                int priority = CodesEditor.DEFAULT_FLAGS;
                ctx.onFileRenamed(outer);
                return;
            }
            case 1: {
                ((EditorStateListener) listener).onRefresh();
                return;
            }
            case 2: {
                InterpretTask outer = (InterpretTask) target;
                ResultCallback outer$1 = (ResultCallback) listener;
                outer$1.onChanged(outer);
                return;
            }
            default: {
                Language outer = (Language) target;
                CompileCallback outer$2 = (CompileCallback) listener;
                outer$2.onLanguageChanged(outer);
            }
        }
    }
}
