package app.classindex;

import files.FileObject;
import files.SimpleFileObject;

import java.net.URI;

/**
 * A source file object whose content is a fixed string.
 */
public final class UriSource extends SimpleFileObject {
    public final String description;

    public UriSource(URI uri, FileObject.Kind kind, String description) {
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
