/*
 * Supplies an iterable of string keys and a DocumentSource to read from.
 */
package reader.model;

public interface DocumentProvider {
    Iterable<String> getKeys();
    DocumentSource getSource();
}
