package app.zennoren;

import app.AppContext;

import c9.m_2;

import app.compile.DoubleIntMap;
import compile.Language;

import util.n;

import java.io.File;

import qd.k_2;

import app.render.RenderBase;

public final class ZennoRenLoader extends RenderBase {
    public static final ZennoRenLoader INSTANCE = new ZennoRenLoader();

    @Override
    public final DoubleIntMap createRaw(Language language) {
        m_2.x("language", (Object)language);
        // The library path is fixed. Only the version is derived, from the file name after the
        // index k_2.M returns.
        File file = new File(m_2.I0(AppContext.context.getApplicationInfo().nativeLibraryDir, "/libpyp_1.so"));
        int version = -1;
        String pureFileName = n.p(file.getName());
        m_2.w("pureFileName", (Object)pureFileName);
        int index = k_2.M(pureFileName, '_');
        // With no separator, version stays -1.
        if (index != -1) {
            String s = pureFileName.substring(index + 1);
            m_2.w("(this as java.lang.String).substring(startIndex)", (Object)s);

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
