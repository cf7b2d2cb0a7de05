/*
 * Shows a symbol's API documentation in a dialog, using a web view wrapped in a status view. The
 * constructor sizes the web view, shows a loading tip and starts loading the URL. When the page
 * finishes, the finish listener swaps the tip for the page unless the error code is -10000001.
 * createBody hands the status view to the base dialog. Key events reach the web view first, and
 * onStop releases the web view's resources.
 */
package app.completion2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.resource.api_doc.ApiDocumentShowWebView;
import com.eldatia.basic.view.BasicWebView;
import app.dialog2.BasePaddedDialog;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.codeview.StatusViewFactory;
import app.ui2.DisplayUtils;

public final class ApiDocDialog extends BasePaddedDialog<ApiDocDialog> {
    /**
     * Holds the web view as its content and shows the loading tip over it until the page-finished
     * callback calls showContent.
     */
    public final StatusViewFactory contentDialog;

    public final ApiDocumentShowWebView docWebView;

    @Override
    public final View createBody() {
        contentDialog.requestFocus();
        return contentDialog;
    }

    @Override
    public final String getPositiveText() {
        return c9.m_2.getText(R.string.i_know);
    }

    public ApiDocDialog(Context context, String completeSymbol, String documentUrl) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completeSymbol, "completeSymbol");
        this.contentDialog = new StatusViewFactory(context);
        ApiDocumentShowWebView apiDocumentShowWebView = new ApiDocumentShowWebView(context);
        ViewGroup.LayoutParams layoutParams = apiDocumentShowWebView.getLayoutParams();
        // The width -1 is MATCH_PARENT and the height is three fifths of the screen. Multiplying
        // before dividing matters: a 2000 px screen gives 6000 / 5 = 1200, while 3 / 5 in integers
        // would be 0.
        if (layoutParams != null) {
            layoutParams.width = -1;
            layoutParams.height = (DisplayUtils.getScreenHeight() * 3) / 5;
        } else {
            apiDocumentShowWebView.setLayoutParams(new ViewGroup.LayoutParams(
                    -1, (DisplayUtils.getScreenHeight() * 3) / 5));
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(apiDocumentShowWebView.getLayoutParams(), "layoutParams");
        apiDocumentShowWebView.setPageLoadFinishListener(new BasicWebView.PageLoadFinishListener() {
            @Override
            public final void onPageFinished(WebView webView, String url, int errorCode) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webView, "view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
                // Error code -10000001 leaves the loading tip in place. Any other code reveals the
                // page.
                if (errorCode != -10000001) {
                    contentDialog.showContent();
                }

            }

        });
        this.docWebView = apiDocumentShowWebView;
        // The content and the tip are set up before loadUrl, so the finish callback always finds
        // the tip ready to replace.
        this.contentDialog.setContentView(apiDocumentShowWebView);
        this.contentDialog.showLoadingTip(new LoadingTip(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                c9.m_2.getText(R.string.loading_api_document_content_tips)));
        apiDocumentShowWebView.loadUrl(documentUrl);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyEvent, "event");
        // Keys the web view consumes never reach the dialog. All other keys fall through to the
        // dialog's own handling.
        if (docWebView.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final void onStop() {
        docWebView.releaseResources();
        super.onStop();
    }
}
