package markdown;

/**
 * Receives the destination of a link tapped in text rendered by MarkdownParser.
 */
public interface ImageLinkListener {
    void onImageLink(String link);
}
