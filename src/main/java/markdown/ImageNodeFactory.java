/*
 * Builds the span for each markdown link: a LinkSpan that uses the current theme, the link's
 * destination (which must be present in props), and the owning MarkdownParser's imageLinkResolver,
 * so clicks go to that parser's linkListener.
 */
package markdown;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.spans.LinkSpan;

import kotlin.jvm.internal.Intrinsics;


public final class ImageNodeFactory implements SpanFactory {
    public final MarkdownParser parser;

    public ImageNodeFactory(MarkdownParser markdownParser) {
        this.parser = markdownParser;
    }

    @Override
    public final Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(props, "props");
        return new LinkSpan(configuration.theme(), CoreProps.LINK_DESTINATION.require(props), this.parser.imageLinkResolver);
    }
}
