package files;

import java.io.File;

/**
 * A code file that an editor tab or a file list shows, known by its path.
 */
public abstract class CodeFileItem {

    public abstract String getPath();

    public abstract String getFileName();

    public String getAbsolutePath() {
        return new File(getPath()).getAbsolutePath();
    }
}
