/*
 * A titled view whose body is the owning dialog's createContent result, wrapped in a FrameLayout.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dialog.LazyAttachLayout;
import dialog.TitledDialogView;

public final class DialogBody extends TitledDialogView {

    public final BaseDialog owner;

    public DialogBody(BaseDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final View createBody() {
        ViewGroup container = new FrameLayout(owner.context);
        View content = owner.createContent();
        // Lazy content is attached before it is added; a null result leaves the frame empty.
        if(content instanceof LazyAttachLayout) ((LazyAttachLayout) content).attachContent();
        if(content != null) container.addView(content);

        return container;
    }
}
