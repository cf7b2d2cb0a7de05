package app.classindex;

import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

import java.net.URI;

/**
 * A source file object whose content is a fixed string.
 */
public final class UriSource extends SimpleJavaFileObject {
    public final String description;

    public UriSource(URI uri, JavaFileObject.Kind kind, String description) {
        super(uri, kind);
        this.description = description;
    }

    /**
     * Returns the same fixed string on every call, whatever isPoolable is.
     */
    @Override
    public final CharSequence getCharContent(boolean isPoolable) {
        return description;
    }
}
