package app.codeproject;

import files.CodeFileItem;

import util.FileUtils;

/**
 * One code file to be written into a project: its path inside the project's src folder, its
 * content, and the address to fetch the content from when it is not given. A course's code card
 * shows it in a file tab; its content is cached under its path.
 */
public final class CodeItem extends CodeFileItem {
    public final String path;
    public String content;
    public final String contentUrl;

    public CodeItem(String path, String content, String contentUrl) {
        this.path = path;
        this.content = content;
        this.contentUrl = contentUrl;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getFileName() {
        return FileUtils.getFileName(path);
    }

    @Override
    public String getAbsolutePath() {
        return path;
    }
}
