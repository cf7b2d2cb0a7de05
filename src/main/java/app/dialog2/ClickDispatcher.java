/*
 * Implements several single-method callback interfaces in one class and picks the behaviour from
 * the type code given at construction, with target holding the object the callback acts on. Only
 * onItemClick and test read type; onMenuItemClick, onRefresh, resolve and onError use target the
 * same way whatever the code. Because target is cast on every call, the type code and the target's
 * class must match, or the cast throws ClassCastException. For example, ShareDialog registers
 * ClickDispatcher(0, this) as its item listener, so a click on a share channel reaches case 0 with
 * the dialog as target.
 */
package app.dialog2;

import android.content.Intent;
import android.os.BaseBundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemClickListener;
import apidocs.ApiDocItem;
import apidocs.ApiDocListFragment;
import app.codeview.CodeBrowserView;
import app.compiler2.CompilerBase;
import app.compiler2.ErrorDetail;
import app.common.IdRegistry;
import app.course.CourseListFragment;
import com.sun.tools.javac.tree.JCTree;
import app.expr.ExprResolver;
import java.util.function.Predicate;
import com.sun.tools.javac.code.Kinds;
import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.util.Name;
import settings.item.FontSizeSelectListener;
import settings.item.NightModeSelectListener;
import settings.item.SettingItem;
import settings.item.SymbolPanelFontSizeListener;
import settings.item.SymbolPanelRowsListener;
import shareitem.ShareItemClickListener;
import shareitem.ShareItem;
import app.task.ReportTask;
import app.ui.settings.ThemeItem;
import app.ui.settings.CompleteFontSizeItem;
import app.ui.settings.RowsCountItem;
import app.ui.settings.SymbolFontSizeItem;
import app.compiler.CompileOptions;
import app.editor.ui.CodeFileItem;
import app.menu.MenuEntry;
import image.select.ImageDirPopup;
import symbol.SelectableListAdapter;
import util.BackgroundExecutor;

import com.prinovik.vide.framework.learn.CourseListActivity;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.setting.SettingsActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 根据 type 分发到不同目标的回调实现
 */
public final class ClickDispatcher implements ItemClickListener,
        PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, ExprResolver, Predicate,
        CompileOptions.OptionListener, CompilerBase.ErrorListener,
        ImageDirPopup.DirSelectListener {

    /**
     * Selects the branch in onItemClick and test; any value not matched by a case falls to the
     * default branch.
     */
    public final int type;
    /**
     * Object the callback acts on; its expected class depends on type and on which interface
     * method is called.
     */
    public final Object target;

    public ClickDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // Each case casts target to one owner class and data to its item class; the default branch
        // treats target as a CodesEditor.
        switch (type) {
            case 0: {
                ShareDialog owner = (ShareDialog) target;
                int DEFAULT_REQUEST_ID = ShareDialog.DEFAULT_REQUEST_ID;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ShareItem) data, "data");
                BaseBundle arguments = owner.getArguments();
                // With no arguments, or no stored id, the request id stays -1, and the registry
                // lookup below uses that key.
                int requestId = -1;
                if (arguments != null) {
                    requestId = arguments.getInt("key_share_request_id", -1);
                }
                // The dialog is dismissed before the callback runs, so it is already closing
                // whatever the callback does.
                owner.dismiss();
                ShareItem shareChannelItem2 = (ShareItem) data;
                ConcurrentHashMap callbacks = IdRegistry.registry;
                // The int key is boxed to Integer, the same key the remove below uses; a missing
                // entry just skips the call.
                ShareItemClickListener shareCallback = (ShareItemClickListener) callbacks.get(requestId);
                if (shareCallback != null) {
                    shareCallback.onShareItemClick(shareChannelItem2);
                }
                // The entry is removed even when it was absent, so a callback registered under an
                // id is used up by the first click that reaches it.
                ShareItemClickListener shareCallback2 = (ShareItemClickListener) callbacks.remove(Integer.valueOf(requestId));
                return;
            }
            case 1: {
                CourseListActivity courseListActivity = (CourseListActivity) target;
                CourseInfo courseInfo = (CourseInfo) data;
                int INITIAL_FLAG = CourseListActivity.INITIAL_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(courseListActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(courseInfo, "data");
                Intent intent = new Intent();
                // Returns the chosen course id to the caller with result code -1
                // (Activity.RESULT_OK), then closes the activity.
                intent.putExtra("select_course_id", courseInfo.id);
                courseListActivity.setResult(-1, intent);
                courseListActivity.finish();
                return;
            }
            case 2: {
                ApiDocListFragment apiDocListFragment = (ApiDocListFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiDocListFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ApiDocItem) data, "data");
                // Forwards the click unchanged to the fragment's own listener; if none is set, the
                // click is ignored.
                ItemClickListener<ApiDocItem> itemClickListener = apiDocListFragment.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, (ApiDocItem) data);
                    return;
                }
                return;
            }
            case 3: {
                SettingsActivity settingsActivity = (SettingsActivity) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SettingItem) data, "data");
                // ThemeItem is tested first; the other three item kinds are tried in order, and
                // any other SettingItem does nothing.
                if (!(data instanceof ThemeItem)) {
                    if (data instanceof RowsCountItem) {
                        // Each kind follows the same steps: copy the item's choices into a new
                        // LinkedList, build a SelectableListAdapter over them, attach a
                        // kind-specific listener that receives the activity, the clicked position
                        // and the adapter, then show the adapter.
                        RowsCountItem rowsCountItem = (RowsCountItem) data;
                        LinkedList linkedList = new LinkedList<>();
                        linkedList.addAll(rowsCountItem.getDataItems());
                        SelectableListAdapter selectableListAdapter = new SelectableListAdapter<>(settingsActivity, linkedList);
                        selectableListAdapter.onItemClickListener = new SymbolPanelRowsListener(settingsActivity, position, selectableListAdapter);
                        selectableListAdapter.show();
                        return;
                    }
                    if (data instanceof SymbolFontSizeItem) {
                        SymbolFontSizeItem symbolFontSizeItem = (SymbolFontSizeItem) data;
                        LinkedList linkedList2 = new LinkedList<>();
                        linkedList2.addAll(symbolFontSizeItem.getDataItems());
                        SelectableListAdapter selectableListAdapter2 = new SelectableListAdapter<>(settingsActivity, linkedList2);
                        selectableListAdapter2.onItemClickListener = new SymbolPanelFontSizeListener(settingsActivity, position, selectableListAdapter2);
                        selectableListAdapter2.show();
                        return;
                    }
                    if (data instanceof CompleteFontSizeItem) {
                        CompleteFontSizeItem completeFontSizeItem = (CompleteFontSizeItem) data;
                        LinkedList linkedList3 = new LinkedList<>();
                        linkedList3.addAll(completeFontSizeItem.getDataItems());
                        SelectableListAdapter selectableListAdapter3 = new SelectableListAdapter<>(settingsActivity, linkedList3);
                        selectableListAdapter3.onItemClickListener = new FontSizeSelectListener(settingsActivity, position, selectableListAdapter3);
                        selectableListAdapter3.show();
                        return;
                    }
                    return;
                }
                // Theme choices use NightModeSelectListener and otherwise take the same
                // build-and-show steps as the branches above.
                ThemeItem themeItem = (ThemeItem) data;
                LinkedList linkedList4 = new LinkedList<>();
                linkedList4.addAll(themeItem.getDataItems());
                SelectableListAdapter selectableListAdapter4 = new SelectableListAdapter<>(settingsActivity, linkedList4);
                selectableListAdapter4.onItemClickListener = new NightModeSelectListener(settingsActivity, position, selectableListAdapter4);
                selectableListAdapter4.show();
                return;
            }
            case 4: {
                CodeBrowserView codeBrowserView = (CodeBrowserView) target;
                int DEFAULT_FLAG2 = CodeBrowserView.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(codeBrowserView, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((files.CodeFileItem) data, "data");
                // Selects the clicked row in the adapter by position.
                codeBrowserView.adapter.setSelectedIndex(position);
                return;
            }
            default: {
                // Any type other than 0 to 4 lands here: the file at the clicked position is
                // opened, then the file list dialog it came from is dismissed.
                CodesEditor codesEditor = (CodesEditor) target;
                codesEditor.openCodeItem(position);
                codesEditor.fileListDialog.dismiss();
                return;
            }
        }
    }

    /**
     * Type 0 of the title bar's secondary menu: target maps each menu item id to its entry, whose
     * listener handles the click.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Ignores type: target must be a Map from menu item id to MenuEntry.
        MenuEntry entry = ((Map<Integer, MenuEntry>) target).get(item.getItemId());
        // Returns false when the id has no entry or the entry has no listener, so the popup menu
        // treats the click as not handled.
        return entry != null && entry.clickListener != null && entry.clickListener.onMenuItemClick(item);
    }

    @Override
    public void onRefresh() {
        // Ignores type: a pull-to-refresh on the course list runs ReportTask with code 5 on the
        // background executor, not on the calling thread.
        CourseListFragment courseListFragment = (CourseListFragment) target;
        int INITIAL_FLAG = CourseListFragment.DEFAULT_INDEX;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(courseListFragment, "this$0");
        BackgroundExecutor.execute(new ReportTask(5, courseListFragment));
    }

    @Override
    public JCTree.JCExpression resolve(final JCTree.JCExpression exprNode) {
        // Ignores exprNode and returns the expression held in target.
        return (JCTree.JCExpression) target;
    }

    @Override
    public void onError(final ErrorDetail errorDetail) {
        final CompilerBase compileErrorHandler = (CompilerBase) target;
        // Every error is reported under the same javac message key, with the detail's value as its
        // argument.
        compileErrorHandler.report("err.release.bootclasspath.conflict", errorDetail.value);
    }

    /**
     * type 3 tests whether the node's name is in the target set. Every other type matches TYP
     * symbols whose flat name is the target name.
     */
    @Override
    public boolean test(Object object) {
        switch (type) {
            default: {
                // Any type other than 3 lands here: target must be a Name and each object a
                // Symbol, and symbols whose kind is not TYP never match.
                Symbol rxNode = (Symbol) object;
                Name parserScope = (Name) target;
                // Names are interned, so they are compared by identity.
                return rxNode.kind == Kinds.Kind.TYP && rxNode.flatName() == parserScope;
            }
            case 3: {
                JCTree exprNode = (JCTree) object;
                // Type 3: target must be a Set, and a tree matches when the name TreeInfo.name
                // gives for it is in that set.
                return ((Set) target).contains(TreeInfo.name(exprNode));
            }
        }
    }
}
