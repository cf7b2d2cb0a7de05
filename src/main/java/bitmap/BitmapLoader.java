package bitmap;

/**
 * The content of one paragraph of a reader.model.DocumentSource. Nothing in the app reads
 * documents yet, so this type has no members.
 */
public interface BitmapLoader {
}
