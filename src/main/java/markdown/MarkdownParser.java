/*
 * Renders one markdown string into a TextView with Markwon. Images load through Glide. Image
 * destinations without a scheme are resolved against a directory prefix. Link clicks pass through
 * imageLinkResolver to the optional linkListener. The content is set at construction, and each
 * renderToTextView call builds a new Markwon instance from the prefix and context it receives.
 */
package markdown;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.config.Logger;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.LinkResolver;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.image.destination.ImageDestinationProcessor;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import java.io.File;
import java.util.LinkedList;

import org.commonmark.node.Link;

public final class MarkdownParser {
    /**
     * Read only when renderToTextView runs, so a change made before rendering takes effect and a
     * change made afterwards does not.
     */
    public String markdownContent;
    public final LinkResolver imageLinkResolver;
    /**
     * May stay null; a click is then only logged. The field is read at click time, so it can be
     * set after rendering.
     */
    public ImageLinkListener linkListener;

    public MarkdownParser(String markdownContent) {
        new LinkedList();
        // Every link span created by ImageNodeFactory for this parser shares this resolver.
        this.imageLinkResolver = new LinkResolver() {
            @Override
            public final void resolve(View view, String link) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(link, "link");
                Logger.log("MarkdownParser", "ImageLinkResolver resolve() called with: view = " + view + ", link = " + link);
                ImageLinkListener listener = MarkdownParser.this.linkListener;
                if (listener != null) {
                    listener.onImageLink(link);
                }
            }
        };
        this.markdownContent = markdownContent;
    }

    public final void renderToTextView(Context context, String resourceUrlPrefix, TextView textView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(resourceUrlPrefix, "resourceUrlPrefix");
        Intrinsics.checkNotNullParameter(textView, "textView");
        String content = this.markdownContent;
        Logger.log("MarkdownParser", "parseToTextView() called with: markdownContent = " + content + ", resourceUrlPrefix = " + resourceUrlPrefix);
        // CorePlugin comes first (Markwon.builder adds it); the image factory goes ahead of the
        // default link span factory, so links reach linkListener through imageLinkResolver.
        Markwon markwon = Markwon.builder(context)
                .usePlugin(GlideImagesPlugin.create(Glide.with(context)))
                .usePlugin(new ResourceUrlPlugin(resourceUrlPrefix))
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                        builder.prependFactory(Link.class, new ImageNodeFactory(MarkdownParser.this));
                    }
                })
                .build();
        // An empty render of non-empty source shows the raw markdown (Markwon's fallback).
        markwon.setMarkdown(textView, content);
    }

    /**
     * Plugin that installs ResourcePathResolver, so that image destinations are resolved against
     * resourceUrlPrefix.
     */
    public static final class ResourceUrlPlugin extends AbstractMarkwonPlugin {
        public final String resourceUrlPrefix;

        public static final class ResourcePathResolver extends ImageDestinationProcessor {
            public final String resourceUrlPrefix;

            public ResourcePathResolver(String resourceUrlPrefix) {
                this.resourceUrlPrefix = resourceUrlPrefix;
            }

            @Override
            public final String process(String destination) {
                boolean isRelative;
                Intrinsics.checkNotNullParameter(destination, "destination");
                // An empty prefix turns resolution off, and every destination passes through as
                // is.
                if (this.resourceUrlPrefix.length() == 0) {
                    return destination;
                }
                try {
                    Uri uri = Uri.parse(destination);
                    String scheme = uri.getScheme();
                    isRelative = scheme == null || scheme.length() == 0;
                } catch (Throwable unused) {
                    isRelative = true;
                }
                if (isRelative) {
                    // java.io.File joins the parts even when the destination starts with "/", so
                    // "/a.png" with prefix "/data/c1" becomes "/data/c1/a.png".
                    return new File(this.resourceUrlPrefix, destination).getAbsolutePath();
                }
                return destination;
            }
        }

        public ResourceUrlPlugin(String resourceUrlPrefix) {
            this.resourceUrlPrefix = resourceUrlPrefix;
        }

        @Override
        public final void configureConfiguration(MarkwonConfiguration.Builder builder) {
            // A new resolver is created each time Markwon is configured, and it carries this
            // plugin's prefix.
            builder.imageDestinationProcessor(new ResourcePathResolver(this.resourceUrlPrefix));
        }
    }
}
