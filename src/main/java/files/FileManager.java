package files;

/**
 * The style files of a document that a reader.model.DocumentSource gives (getStyles). Nothing in
 * the app reads documents yet, so this type has no members.
 */
public interface FileManager {
}
