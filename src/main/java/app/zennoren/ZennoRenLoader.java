package app.zennoren;

import app.core2.AppContext;

import kotlin.jvm.internal.Intrinsics;

import app.compile.DoubleIntMap;
import app.compile.Language;

import util.FileUtils;

import java.io.File;


import app.render.RenderBase;

public final class ZennoRenLoader extends RenderBase {
    public static final ZennoRenLoader INSTANCE = new ZennoRenLoader();

    @Override
    public final DoubleIntMap createRaw(Language language) {
        Intrinsics.checkNotNullParameter((Object)language, "language");
        // The library path is fixed. Only the version is derived, from the file name after the
        // last underscore.
        File file = new File(Intrinsics.stringPlus(AppContext.application.getApplicationInfo().nativeLibraryDir, "/libpyp_1.so"));
        int version = -1;
        String pureFileName = FileUtils.getFileNameWithoutExtension(file.getName());
        Intrinsics.checkNotNullExpressionValue((Object)pureFileName, "pureFileName");
        int index = pureFileName.lastIndexOf('_');
        // With no separator, version stays -1.
        if (index != -1) {
            String s = pureFileName.substring(index + 1);
            Intrinsics.checkNotNullExpressionValue((Object)s, "(this as java.lang.String).substring(startIndex)");

            try {
                // Integer.parseInt rejects an empty or non-numeric suffix, so version stays -1 and
                // no error is raised.
                version = Integer.parseInt(s);
            } catch (Throwable throwable) {
                // version stays -1 when the suffix is not a number
            }
        }
        return new DoubleIntMap(language, file, version);
    }
}
