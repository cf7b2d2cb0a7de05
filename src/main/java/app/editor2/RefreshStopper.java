package app.editor2;

import c9.m_2;

import dd.n;

import id.b_2;

import app.iter.c_2;

public final class RefreshStopper extends c_2 implements b_2 {

    public final DocumentTabFragment fragment;

    public RefreshStopper(DocumentTabFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Ignores the value and hides the refresh indicator of the fragment's wrapper, which
     * createContentView assigns.
     */
    @Override
    public final Object c(Object value) {
        v0.e_2 contentWrapper = this.fragment.contentWrapper;
        if (contentWrapper == null) {
            m_2.K0("contentFragmentWrapper");
        }

        contentWrapper.setRefreshing(false);
        return n.a;
    }
}
