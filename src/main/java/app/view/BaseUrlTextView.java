package app.view;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;

import markdown.MarkdownParser;
import utils.AppUtils;

public abstract class BaseUrlTextView extends UrlTextBase {
    @Override
    public final void renderText(String text) {
        AppUtils.checkParameter("text", text);
        MarkdownParser markdownParser = new MarkdownParser(text);
        Context context = getContext();
        AppUtils.checkValue("context", context);
        String textUrl = getTextUrl();
        AppUtils.checkParameter("<this>", textUrl);
        // base url: everything before the last separator
        if (!textUrl.isEmpty()) {
            int lastIndexOf = textUrl.lastIndexOf(File.separatorChar);
            if (lastIndexOf != -1) {
                textUrl = textUrl.substring(0, lastIndexOf);
            }
        }
        AppUtils.checkValue("getBaseUrl(this)", textUrl);
        // Relative links in the markdown resolve against this base.
        markdownParser.renderToTextView(context, textUrl, getTextShowView());
    }

    public BaseUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtils.checkParameter("context", context);
    }
}
