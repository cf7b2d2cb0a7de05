/*
 * A loading layout whose content is one text view filled from a URL: setTextUrl shows the loading
 * state, fetches the text through HttpHelper, then hands it to renderText, which subclasses may
 * override, or shows a failure state. setTextDirectly fills the view without touching textUrl.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.eldatia.basic.view.BasicTextView;

import app.text.TextCallback;
import callbacks.TextCallbackWrapper;
import network.ErrorType;
import app.download.HttpHelper;
import app.loading2.LoadFailedType;
import app.loading2.LoadingLayout;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public abstract class UrlTextBase extends LoadingLayout {
    public final BasicTextView textShowView;

    public final BasicTextView getTextShowView() {
        return textShowView;
    }

    public String textUrl = "";

    public final String getTextUrl() {
        return textUrl;
    }

    public void renderText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        textShowView.setText(text);
    }

    public UrlTextBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        BasicTextView basicTextView = new BasicTextView(getContext());
        textShowView = basicTextView;

        setContentView(textShowView);
    }

    public final void setTextDirectly(CharSequence text) {
        Intrinsics.checkNotNullParameter(text, "text");
        textShowView.setText(text);
    }

    public final void setTextUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "textUrl");
        // An unchanged URL returns at once, so repeated calls, including ones made while a load is
        // pending, start no second request.
        if (Intrinsics.areEqual(this.textUrl, url)) {
            return;
        }

        // textUrl is updated before the request, so getTextUrl already returns the new value while
        // loading.
        textUrl = url;
        showLoading();

        // An empty URL fails at once with DATA_ERROR instead of reaching HttpHelper.
        if (url.length() == 0) {
            showLoadFailed(LoadFailedType.DATA_ERROR);
            return;
        }

        HttpHelper.get(url, new TextCallbackWrapper(new TextCallback() {
            @Override
            public final void onTextLoaded(String text) {
                Intrinsics.checkNotNullParameter(text, "text");
                renderText(text);
                showProgressViewAtTop();
            }

            @Override
            public final void onError(ErrorType error) {
                showLoadFailed(m_2.toLoadFailedType(error));
            }
        }));
    }
}
