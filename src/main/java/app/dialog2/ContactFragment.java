/*
 * Builds the content of a titled dialog fragment: createContent creates an OpenWechatBar from the
 * container's context, or from BasicApplication.instance when there is none. It then passes the
 * bar the text and click action held in the public fields, so callers set those first.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.view.BasicClickListener;
import app.core2.BasicApplication;
import share.OpenWechatBar;

public final class ContactFragment extends TitleDialogFragment {

    public BasicClickListener wechatAction;
    public OpenWechatBar contactView;
    /**
     * Starts as an empty string rather than null, so the bar gets text even if the caller sets
     * none.
     */
    public String textContent = "";

    @Override
    public final View createContent(LayoutInflater inflater, ViewGroup container) {
        Context context;
        if (container == null) {
            context = null;
        } else {
            context = container.getContext();
        }
        // Without a container, fall back to the application context
        if (context == null) {
            context = BasicApplication.instance;
        }
        OpenWechatBar bar = new OpenWechatBar(context);
        // Kept in contactView so the bar can still be reached after createContent returns.
        contactView = bar;
        bar.setTextContent(textContent);
        bar.setOpenWechatAction(wechatAction);
        return bar;
    }
}
