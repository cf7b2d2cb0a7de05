package app.render;


import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;


import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;




import app.compile.DoubleIntMap;
import app.compile.Language;
import app.compile.LanguageInfo;


import app.config.AppConfigs;

import app.editor4.TaggedValue;

/**
 * Provides a language's compiler (LanguageInfo) and receives the result of an asynchronous font
 * load. Subclasses override only the parts they take part in.
 */
abstract public class RenderBase implements LanguageInfo {

    @Override
    public boolean isEnabled() {
        // Enabled state and priority come from global config, so all instances report the same
        // values.
        return AppConfigs.apkInfo.isEnabled();
    }

    @Override
    public int getPriority() {
        return AppConfigs.apkInfo.getPriority();
    }

    @Override
    public String getLabel(Language language) {
        // language is checked before it is passed to config.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(language, "language");
        return AppConfigs.serverConfig.getCompilerFileInfoUrl(language);
    }

    @Override
    public DoubleIntMap createCompiler(Language language) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(language, "language");
        // When the compiler is disabled, this returns null without calling createRaw, so callers
        // must handle null.
        if (AppConfigs.apkInfo.isCompilerDisabled())
            return null;
        return createRaw(language);
    }

    /**
     * A renderer that brings no compiler of its own, such as a font callback, gives null for every
     * language, as NullPluginProvider does.
     */
    public DoubleIntMap createRaw(Language language) {
        return null;
    }







    public void onOpen() {}


    /**
     * Any nonzero value counts, including negative ones.
     */
    public boolean isNonZero(int ret) {
        return ret != 0;
    }



















    /**
     * isReady, isActive, isSupported, isVisible, isAvailable and isAllowed all return true unless
     * a subclass overrides them.
     */
    public boolean isReady() {
        return true;
    }

















    public boolean isActive() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }






    /**
     * The argument is ignored. This is false for any RestrictedRenderer and true for every other
     * renderer, the same as isUnrestricted and isNodeSupported.
     */
    public boolean isNodeAllowed(Object task) {
        return !(this instanceof RestrictedRenderer);
    }

    public boolean isUnrestricted() {
        return !(this instanceof RestrictedRenderer);
    }



    public boolean isNodeSupported(Object task) {
        return !(this instanceof RestrictedRenderer);
    }





    public boolean isVisible() {
        return true;
    }








    public boolean isAvailable() {
        return true;
    }





















    public void onReset() {}

    public void onClose() {}

    public boolean isAllowed() {
        return true;
    }

    /**
     * A font asked for with this callback has loaded. Only callbacks that wait for a font act on
     * it; the rest ignore it.
     */
    public void onFontRetrieved(Typeface font, boolean isCached) {
    }

    /**
     * A font asked for with this callback failed to load, with the reason code of the loader.
     */
    public void onFontRetrievalFailed(int reason) {
    }
}
