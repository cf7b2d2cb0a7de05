/*
 * Read access to a document's language, title, styles, tags, paragraphs and images; closing it
 * releases whatever an implementation holds.
 */
package reader.model;

import files.FileManager;

import bitmap.BitmapLoader;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

import media.ImageItem;

public interface DocumentSource extends Closeable {
    String getLanguage();

    FileManager getStyles();

    String getTitle();

    List<DocumentItem<BitmapLoader>> getParagraphs();

    List<DocumentItem<ImageItem>> getImages();

    List<String> getTags();

    /**
     * Generic item pairing a value with a map of string attributes.
     */
    interface DocumentItem<T> {
        T getValue();

        Map<String, String> getAttributes();
    }
}
