package media;

/**
 * One image of a reader.model.DocumentSource. Nothing in the app reads documents yet, so this type
 * has no members.
 */
public interface ImageItem {
}
