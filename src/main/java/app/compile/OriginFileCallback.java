/*
 * Copy callback used by copyAssetCompiler, sharing that method's Box.
 */
package app.compile;

import app.iter.Box;
import java.io.File;
import util.FileUtils;

public final class OriginFileCallback extends FileUtils.FileUtilsMarker {

    public final Box<File> box;

    public OriginFileCallback(Box<File> box) {
        super();
        this.box = box;
    }

    public final void onOutputPath(String outputPath) {
    }

    public final void onError(Exception exception) {
        // Clearing the box makes copyAssetCompiler return null after a failed copy.
        box.value = null;
    }
}
