/*
 * Renders downloaded text as Markdown: renderText, called by UrlTextBase when a download succeeds,
 * parses the text and draws it into the shared text view, passing the directory part of textUrl as
 * the base URL.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;

import markdown.MarkdownParser;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseUrlTextView extends UrlTextBase {
    @Override
    public final void renderText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        MarkdownParser markdownParser = new MarkdownParser(text);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        String textUrl = getTextUrl();
        Intrinsics.checkNotNullParameter(textUrl, "<this>");
        // base url: everything before the last separator
        if (!textUrl.isEmpty()) {
            // For example docs/guide/intro.md becomes docs/guide; a URL with no separator is
            // passed whole, and an empty one stays empty. File.separatorChar is '/' on Android.
            int lastIndexOf = textUrl.lastIndexOf(File.separatorChar);
            if (lastIndexOf != -1) {
                textUrl = textUrl.substring(0, lastIndexOf);
            }
        }
        Intrinsics.checkNotNullExpressionValue(textUrl, "getBaseUrl(this)");
        markdownParser.renderToTextView(context, textUrl, getTextShowView());
    }

    public BaseUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
