/*
 * Panel button action. On click it posts an ImageOnlyShareResult built with 0 to the share biz's
 * result callback, then dismisses the panel even if the host's state is already saved.
 */
package share;

import android.view.View;

import app.config.Logger;
import app.dialog2.ContactFragment;
import result.ImageOnlyShareResult;
import app.view.BasicClickListener;

public final class ShareImageClickAction extends BasicClickListener {
    public final CodeShareBiz codeShareBiz;
    public final ContactFragment contactFragment;

    public ShareImageClickAction(CodeShareBiz codeShareBiz, ContactFragment contactFragment) {
        super(null);
        this.codeShareBiz = codeShareBiz;
        this.contactFragment = contactFragment;
    }

    @Override
    public final void handleClick2(View v) {
        super.handleClick2(v);
        new ImageOnlyShareResult(0).post(codeShareBiz.shareResultCallback);
        contactFragment.dismissAllowingStateLoss();
    }
}
