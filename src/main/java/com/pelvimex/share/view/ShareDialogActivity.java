/*
 * Gives BasicActivityHost the share-dialog layout and returns 0 as its theme resource id.
 */
package com.pelvimex.share.view;

import app.loading.BasicActivityHost;

import com.prinovik.pycoding.R;

public final class ShareDialogActivity extends BasicActivityHost {

    @Override
    public final int getThemeResId() {
        return 0;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_share_dialog;
    }

}
