/*
 * RenderBase whose createRaw returns null for every language. GlobalConfig installs it as the
 * default typefaceProvider, so callers of createRaw must handle null.
 */
package app.config;

import app.compile.DoubleIntMap;
import app.compile.Language;
import app.render.RenderBase;

/**
 * 默认实现 , 对任何语言都返回 null
 */
public final class NullPluginProvider extends RenderBase {

    public static final NullPluginProvider INSTANCE = new NullPluginProvider();

    @Override
    public final DoubleIntMap createRaw(Language language) {
        return null;
    }
}
