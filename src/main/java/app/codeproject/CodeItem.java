package app.codeproject;

/**
 * One code file to be written into a project: its path inside the project's src folder, its
 * content, and the address to fetch the content from when it is not given.
 */
public final class CodeItem {
    public final String path;
    public String content;
    public final String contentUrl;

    public CodeItem(String path, String content, String contentUrl) {
        this.path = path;
        this.content = content;
        this.contentUrl = contentUrl;
    }
}
