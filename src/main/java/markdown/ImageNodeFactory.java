package markdown;

import androidx.fragment.app.t_2;

import c9.m_2;

import mc.e_2;
import mc.l_2;

import pc.g_2;

/**
 * Supplies the image factory, passing the owning parser's imageLinkResolver so image links reach
 * its linkListener.
 */
public final class ImageNodeFactory implements l_2 {
    public final MarkdownParser parser;

    public ImageNodeFactory(MarkdownParser markdownParser) {
        this.parser = markdownParser;
    }

    @Override
    public final Object a(e_2 configuration, androidx.lifecycle.l_2 props) {
        m_2.x("configuration", configuration);
        m_2.x("props", props);
        return new g_2(configuration.a, (String) t_2.c.a(props), this.parser.imageLinkResolver);
    }
}
