/*
 * Implements several listener interfaces, each of which casts owner to a different type. An
 * instance therefore works only through the interface that matches its owner: a CodeBrowserView
 * for file tab selection, a DocumentTabFragment for pull-to-refresh, a TabbedTitleActivity for tab
 * titles, or any object for identity matching. Using the wrong pairing fails with a
 * ClassCastException.
 */
package app.titlebar;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.codeview.CodeBrowserView;
import app.editor2.DocumentTabFragment;
import app.editor2.RefreshStopper;
import app.ralsatro.FileTabAdapter;
import app.support.Matcher;

import kotlin.jvm.internal.Intrinsics;

import image.select.ImageSelectItemView;
import titlebar.TabbedTitleActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ForwardingListener
        implements TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener, FileTabAdapter.OnSelectListener, Matcher, ImageSelectItemView.CheckClickListener {
    public final Object owner;

    public ForwardingListener(final Object owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSelectionChanged(int oldIndex, int newIndex) {
        // oldIndex is not used; only the newly selected index is passed to the browser.
        CodeBrowserView.onFileTabClick((CodeBrowserView) owner, newIndex);
    }

    @Override
    public final void onRefresh() {
        final var this0 = (DocumentTabFragment) owner;
        Intrinsics.checkNotNullParameter(this0, "this$0");

        final var documentFragment = this0.documentFragment;
        // With a document fragment, the list is reloaded with a RefreshStopper bound to this
        // fragment. Without one there is nothing to reload, so the refresh indicator is switched
        // off directly.
        if (documentFragment != null) {
            documentFragment.loadList(false, new RefreshStopper(this0));
            return;
        }
        final var fragmentWrapper = this0.contentWrapper;
        // An unset wrapper throws just as a Kotlin lateinit access would, naming
        // contentFragmentWrapper in the message.
        if (fragmentWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentFragmentWrapper");
            throw null;
        } else {
            fragmentWrapper.setRefreshing(false);
        }
    }

    @Override
    public final void onConfigureTab(final TabLayout.Tab tab, final int position) {
        final var this0 = (TabbedTitleActivity) owner;
        Intrinsics.checkNotNullParameter(this0, "this$0");

        final var fragmentAdapter = this0.fragmentAdapter;
        if (fragmentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentAdapter");
            throw null;
        }
        // position indexes fragmentAdapter.pages directly, so the tab count must not exceed the
        // page list; each tab shows the title of its page.
        final var filterBarWrapper = fragmentAdapter.pages.get(position);
        final var text = filterBarWrapper.getTitle();
        tab.setText(text);
    }

    @Override
    public final boolean matches(final Object value) {
        // This compares references, not equals, so only the exact owner instance matches.
        return value == owner;
    }
}
