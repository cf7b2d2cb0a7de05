package app.view;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;

import markdown.MarkdownParser;
import c9.m_2;

public abstract class BaseUrlTextView extends UrlTextBase {
    @Override
    public final void renderText(String text) {
        m_2.x("text", text);
        MarkdownParser markdownParser = new MarkdownParser(text);
        Context context = getContext();
        m_2.w("context", context);
        String textUrl = getTextUrl();
        m_2.x("<this>", textUrl);
        // base url: everything before the last separator
        if (!textUrl.isEmpty()) {
            int lastIndexOf = textUrl.lastIndexOf(File.separatorChar);
            if (lastIndexOf != -1) {
                textUrl = textUrl.substring(0, lastIndexOf);
            }
        }
        m_2.w("getBaseUrl(this)", textUrl);
        // Relative links in the markdown resolve against this base.
        markdownParser.renderToTextView(context, textUrl, getTextShowView());
    }

    public BaseUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_2.x("context", context);
    }
}
