/*
 * Shows the API document list inside a pull-to-refresh wrapper. createContentView inflates the
 * layout, keeps the SwipeRefreshLayout and routes pulls to a ForwardingListener. wrapContentView
 * returns that same wrapper, so it needs createContentView to have run first. onViewCreated then
 * sets ApiDocumentOpenListener as the click listener on a new ApiDocListFragment and places it in
 * the wrapper.
 */
package app.editor2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.prinovik.pycoding.R;

import apidocs.ApiDocListFragment;

import app.titlebar.BasicFragment;
import app.titlebar.ForwardingListener;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentTabFragment extends BasicFragment {

    public SwipeRefreshLayout contentWrapper;

    public ApiDocListFragment documentFragment;

    public static final int TAB_POSITION;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        ApiDocListFragment fragment = new ApiDocListFragment();
        fragment.itemClickListener = new ApiDocumentOpenListener();
        this.documentFragment = fragment;
        // commitNow applies the transaction synchronously, so the child is attached when
        // onViewCreated returns. replace removes any child already in that container.
        fragmentManager.beginTransaction().replace(R.id.fragment_api_show_wrapper, fragment, "StandardDocumentListFra").commitNow();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Not attached to container here, because the framework adds the returned view itself.
        View result = inflater.inflate(R.layout.fragment_api_document_tab, container, false);
        View wrapperView = result.findViewById(R.id.fragment_api_show_wrapper);
        Intrinsics.checkNotNullExpressionValue(wrapperView, "result.findViewById(R.id\u2026ragment_api_show_wrapper)");
        // The layout must declare a SwipeRefreshLayout at this id, or the cast throws ClassCastException.
        contentWrapper = (SwipeRefreshLayout) wrapperView;
        // Pull gestures on the wrapper are handed to ForwardingListener, which gets this fragment.
        contentWrapper.setOnRefreshListener(new ForwardingListener(this));
        return result;
    }

    @Override
    public View wrapContentView(View view) {
        // The wrapper itself becomes the content view, so it must already be set by
        // createContentView or the check below throws.
        SwipeRefreshLayout contentWrapper = this.contentWrapper;
        if (contentWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentFragmentWrapper");
        }

        return contentWrapper;
    }

    static {
        TAB_POSITION = 0;
    }
}
