/*
 * Manages downloadable code examples. It builds the list URL for each language, unpacks a
 * downloaded example archive into a versioned cache folder, and loads an installed example from
 * its folder. installExample records the unpacked folder under the code_example_dir_path extra,
 * and loadExample expects the example folder to contain example_content.json.
 */
package codeexample;

import android.text.TextUtils;

import com.prinovik.vide.code_examples.CodeExample;
import com.prinovik.vide.code_examples.CodeExampleInfo;

import app.config.AppConfigs;
import app.config.Logger;
import app.examples.BasicStaticResourceManager;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import data.resource.DataItemInfo;
import util.FileUtils;
import util.JsonUtils;

import java.io.File;

public final class CodeExampleLoader extends BasicStaticResourceManager {

    /**
     * A single shared loader instance.
     */
    public static final CodeExampleLoader INSTANCE = new CodeExampleLoader();

    /**
     * When no cache directory is available, the parent is null, so the folder resolves to the
     * relative path code_examples.
     */
    public static final File codeExamplesDir = new File(m_2.hasCacheDir() ? m_2.cacheDir : null, "code_examples");

    @Override
    public final CodeExample loadExample(DataItemInfo info) {
        String exampleDirPath = ((CodeExampleInfo) info).getCodeExampleDirPath();
        CodeExample example = null;
        // A blank path, or a path that is not an existing directory, yields null without reading
        // anything.
        if (!TextUtils.isEmpty(exampleDirPath)
                && FileUtils.isExistingDirectory(new File(exampleDirPath))) {
            File example_content_json = new File(exampleDirPath, "example_content.json");
            try {
                String json = FileUtils.readText(example_content_json);
                // A null read leaves the example null rather than parsing an empty object.
                example = json != null ? (CodeExample) JsonUtils.fromJson(CodeExample.class, json) : null;
                if (example != null) {
                    // path is set after parsing, so any value that came from the JSON is replaced
                    // by the actual folder.
                    example.path = exampleDirPath;
                }
            } catch (Throwable th) {
                // Read and parse errors are logged and leave the result null.
                Logger.logThrowable(th);
            }
        }
        return example;
    }

    @Override
    public final String getExampleListPath(int language) {
        // Languages are zero-based here but list file names are one-based: language 0 maps to
        // example_list_1.json, appended directly to the examples URL.
        return AppConfigs.serverConfig.getExamplesUrl() + "example_list_" + (language + 1) + ".json";
    }

    @Override
    public final void installExample(DataItemInfo info) {
        CodeExampleInfo exampleInfo = (CodeExampleInfo) info;
        // The folder name joins id and version; for example, id 12 and version 3 give 12_3, so a
        // new version unpacks beside the old one rather than over it.
        File outputDir = new File(codeExamplesDir, exampleInfo.dataId + "_" + exampleInfo.versionCode);
        try {
            File fileToZip = new File(exampleInfo.dataFileLocalPath);
            m_2.unzip(fileToZip, outputDir);
            // The extra is written only when the stored path differs from the new folder.
            if (!Intrinsics.areEqual(exampleInfo.getCodeExampleDirPath(), outputDir.getAbsolutePath())) {
                String absolutePath = outputDir.getAbsolutePath();
                if (!Intrinsics.areEqual(exampleInfo.getExtra("code_example_dir_path"), absolutePath)) {
                    exampleInfo.extraData.put("code_example_dir_path", absolutePath);
                }
            }
        } catch (Throwable e) {
            // Any failure removes the partly unpacked folder; the error is not rethrown, and the
            // extra is left unchanged.
            FileUtils.deleteRecursively(outputDir);
        }
    }
}
