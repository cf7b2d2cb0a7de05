package markdown;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.config.Logger;

import c9.m_2;

import com.bumptech.glide.h_2;

import ee.g_2;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import mc.d;
import mc.e_2;
import mc.f_2;
import mc.l_2;

import nc.p_2;
import nc.r_2;

/**
 * Renders markdownContent into a TextView. Image links reach linkListener through
 * imageLinkResolver; with no listener set, a link is only logged.
 */
public final class MarkdownParser {
    public String markdownContent;
    public final mc.c_2 imageLinkResolver;
    public ImageLinkListener linkListener;

    public MarkdownParser(String markdownContent) {
        new LinkedList();
        // linkListener is read on each call, not captured here, so a listener assigned after
        // construction still receives links.
        this.imageLinkResolver = new mc.c_2() {
            @Override // mc.c_2
            public final void a(View view, String link) {
                m_2.x("view", view);
                m_2.x("link", link);
                Logger.log("MarkdownParser", "ImageLinkResolver resolve() called with: view = " + view + ", link = " + link);
                ImageLinkListener listener = MarkdownParser.this.linkListener;
                if (listener != null) {
                    listener.onImageLink(link);
                }
            }
        };
        this.markdownContent = markdownContent;
    }

    /**
     * Builds the plugin list and configuration again on every call. Every plugin hook runs in
     * pluginList order.
     */
    public final void renderToTextView(Context context, String resourceUrlPrefix, TextView textView) {
        m_2.x("context", context);
        m_2.x("resourceUrlPrefix", resourceUrlPrefix);
        m_2.x("textView", textView);
        String content = this.markdownContent;
        Logger.log("MarkdownParser", "parseToTextView() called with: markdownContent = " + content + ", resourceUrlPrefix = " + resourceUrlPrefix);
        TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
        ArrayList plugins = new ArrayList(3);
        plugins.add(new p_2());
        h_2 requestManager = com.bumptech.glide.b_2.c(context).f(context);
        plugins.add(new sc.b_2(new sc.a_2(requestManager)));
        plugins.add(new ResourceUrlPlugin(resourceUrlPrefix));
        plugins.add(new mc.a_2() {
            @Override // mc.a_2
            public final void k(mc.h_2.a_2 builder) {
                ImageNodeFactory factory = new ImageNodeFactory(MarkdownParser.this);
                // There is one slot per he.l_2 key. Register alone, insert into an existing b_2
                // list, or wrap the single existing factory.
                l_2 existing = (l_2) builder.a.get(he.l_2.class);
                if (existing == null) {
                    builder.a.put(he.l_2.class, factory);
                } else if (existing instanceof mc.h_2.b_2) {
                    // Place this factory ahead of the ones already registered
                    ((mc.h_2.b_2) existing).a.add(0, factory);
                } else {
                    // The new factory goes first here too, matching the index-0 insert into an
                    // existing b_2.
                    builder.a.put(he.l_2.class, new mc.h_2.b_2(factory, existing));
                }
            }
        });
        if (plugins.isEmpty()) {
            throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
        }
        // Each plugin is ordered once; duplicates are skipped by the contains check. A plugin seen
        // again while its own g() runs throws as a cycle. p_2 plugins move to the front and the
        // rest keep insertion order.
        ArrayList orderedPlugins = new ArrayList(plugins.size());
        HashSet inProgress = new HashSet(3);
        Iterator iterator = plugins.iterator();
        while (iterator.hasNext()) {
            f_2 plugin = (f_2) iterator.next();
            if (!orderedPlugins.contains(plugin)) {
                if (inProgress.contains(plugin)) {
                    throw new IllegalStateException("Cyclic dependency chain found: " + inProgress);
                }
                inProgress.add(plugin);
                plugin.g();
                inProgress.remove(plugin);
                if (!orderedPlugins.contains(plugin)) {
                    if (p_2.class.isAssignableFrom(plugin.getClass())) {
                        orderedPlugins.add(0, plugin);
                    } else {
                        orderedPlugins.add(plugin);
                    }
                }
            }
        }
        List<f_2> pluginList = Collections.unmodifiableList(orderedPlugins);
        ArrayList customFactories = new ArrayList();
        ArrayList inlineExtensions = new ArrayList();
        ArrayList postProcessors = new ArrayList();
        Set blockTypes = g_2.p;
        float density = context.getResources().getDisplayMetrics().density;
        r_2.a_2 themeBuilder = new r_2.a_2();
        // Converts dp to pixels with rounding. Example: 8 dp at density 2.75 gives 22.5 + 0.5 =
        // 23.0, so 23 px.
        themeBuilder.d = (int) ((8 * density) + 0.5f);
        themeBuilder.a = (int) ((24 * density) + 0.5f);
        themeBuilder.b = (int) ((4 * density) + 0.5f);
        themeBuilder.c = (int) ((1 * density) + 0.5f);
        themeBuilder.e = (int) ((1 * density) + 0.5f);
        themeBuilder.f = (int) ((4 * density) + 0.5f);
        e_2.a_2 configBuilder = new e_2.a_2();
        mc.j_2.a_2 visitorBuilder = new mc.j_2.a_2();
        mc.h_2.a_2 spansBuilder = new mc.h_2.a_2();
        // Later plugins can overwrite builder fields set by earlier ones. ResourceUrlPlugin fills
        // configBuilder.e here.
        for (f_2 plugin : pluginList) {
            plugin.j();
            plugin.e();
            plugin.f(configBuilder);
            plugin.a(visitorBuilder);
            plugin.k(spansBuilder);
        }
        // The theme and the spans map are built only after every plugin has run k(); the map is
        // frozen read-only.
        r_2 theme = new r_2(themeBuilder);
        mc.h_2 spansFactory = new mc.h_2(Collections.unmodifiableMap(spansBuilder.a));
        configBuilder.a = theme;
        configBuilder.g = spansFactory;
        // Defaults fill only the fields that no plugin set.
        if (configBuilder.b == null) {
            configBuilder.b = new qc.b_2();
        }
        if (configBuilder.c == null) {
            configBuilder.c = new b3.e_2();
        }
        if (configBuilder.d == null) {
            configBuilder.d = new d();
        }
        if (configBuilder.e == null) {
            configBuilder.e = new rc.a_2.a_3();
        }
        if (configBuilder.f == null) {
            configBuilder.f = new qc.g_2();
        }
        e_2 configuration = new e_2(configBuilder);
        ArrayList factories = new ArrayList();
        factories.addAll(customFactories);
        // Custom factories come first, then one factory per block type from g_2.q.
        for (Object blockType : blockTypes) {
            factories.add(g_2.q.get(blockType));
        }
        b5.a_2 parserFactory = new b5.a_2();
        n4.b_2 inlineContext = new n4.b_2(inlineExtensions, Collections.emptyMap());
        new ee.l_2(inlineContext);
        Iterator<f_2> pluginIterator = pluginList.iterator();
        String input = content;
        // Plugins rewrite the text in list order, each receiving the previous result. A null
        // result throws below.
        while (pluginIterator.hasNext()) {
            input = pluginIterator.next().c(input);
        }
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        g_2 parser = new g_2(factories, parserFactory, inlineExtensions);
        // Feed the parser line by line; "\r\n" counts as a single line break
        int length = input.length();
        int i = 0;
        // The body runs once; it always ends in the return.
        while (true) {
            int i2 = i;
            while (i2 < length) {
                char charAt = input.charAt(i2);
                if (charAt != '\n' && charAt != '\r') {
                    i2++;
                } else {
                    parser.i(input.substring(i, i2));
                    i = i2 + 1;
                    // A '\r' directly followed by '\n' is consumed as one break. For "a\r\nb": "a"
                    // is fed, i2 jumps from 1 to 3, and "b" is fed as the trailing line.
                    if (i < input.length() && input.charAt(i2) == '\r' && input.charAt(i) == '\n') {
                        i2 += 2;
                        i = i2;
                    }
                    i2 = i;
                }
            }
            // Feeds the text after the last break. Input with no break is fed whole, since i stays
            // 0. Input ending in a break, or empty input, feeds nothing more.
            if (input.length() > 0 && (i == 0 || i < input.length())) {
                parser.i(input.substring(i));
            }
            parser.f(parser.n);
            n4.b_2 documentContext = new n4.b_2(parser.k, parser.m);
            ((b5.a_2) parser.j).getClass();
            ee.l_2 inlineParser = new ee.l_2(documentContext);
            for (Object processor : parser.o) {
                ((je.c_2) processor).a(inlineParser);
            }
            he.r_2 document = parser.l.a;
            for (Object postProcessor : postProcessors) {
                document = ((ie.b_2) postProcessor).a();
            }
            // Runs after parsing and before the document is visited.
            for (f_2 plugin : pluginList) {
                plugin.d();
            }
            androidx.lifecycle.l_2 props = new androidx.lifecycle.l_2(1);
            mc.b_2 renderHandler = new mc.b_2();
            mc.j_2 visitor = new mc.j_2(configuration, props, new mc.m_2(), Collections.unmodifiableMap(visitorBuilder.a), renderHandler);
            document.a(visitor);
            for (f_2 plugin : pluginList) {
                plugin.b();
            }
            mc.m_2 spannableBuilder = visitor.c;
            spannableBuilder.getClass();
            // Copies the builder's text, then reapplies each recorded span with its start, end and
            // flags.
            SpannableStringBuilder result = new mc.m_2.b_2(spannableBuilder.c);
            for (mc.m_2.a_2 span : (ArrayDeque<mc.m_2.a_2>) spannableBuilder.d) {
                result.setSpan(span.a, span.b, span.c, span.d);
            }
            // If rendering yields empty text from non-empty source, the raw markdown is shown
            // unstyled. The check uses the original content, not the plugin-rewritten input.
            if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(content)) {
                result = new SpannableStringBuilder(content);
            }
            // Plugins see the result before setText and the TextView after it.
            for (f_2 plugin : pluginList) {
                plugin.i(textView, result);
            }
            textView.setText(result, bufferType);
            for (f_2 plugin : pluginList) {
                plugin.h(textView);
            }
            return;
        }
    }

    /**
     * Installs a resolver that anchors scheme-less link destinations under resourceUrlPrefix.
     */
    public static final class ResourceUrlPlugin extends mc.a_2 {
        public final String resourceUrlPrefix;

        public static final class ResourcePathResolver extends rc.a_2 {
            public final String resourceUrlPrefix;

            public ResourcePathResolver(String resourceUrlPrefix) {
                this.resourceUrlPrefix = resourceUrlPrefix;
            }

            /**
             * An empty prefix leaves the destination unchanged. So does a destination with a
             * scheme. A destination with no scheme, or one that fails to parse, is joined to the
             * prefix: "/data/x" plus "img/a.png" gives "/data/x/img/a.png".
             */
            @Override // rc.a_2
            public final String a(String destination) {
                boolean isRelative;
                m_2.x("destination", destination);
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
                    return new File(this.resourceUrlPrefix, destination).getAbsolutePath();
                }
                return destination;
            }
        }

        public ResourceUrlPlugin(String resourceUrlPrefix) {
            this.resourceUrlPrefix = resourceUrlPrefix;
        }

        @Override // mc.a_2
        public final void f(e_2.a_2 builder) {
            builder.e = new ResourcePathResolver(this.resourceUrlPrefix);
        }
    }
}
