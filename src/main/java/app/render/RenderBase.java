package app.render;

import app.image.BitmapLoader;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import df.g_2;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import k4.r_2;

import qe.a3_2;
import qe.b1;
import qe.b2_2;
import qe.b3_2;
import qe.c3_2;
import qe.d3_2;
import qe.e2_2;
import qe.f0_2;
import qe.g2_2;
import qe.h0_2;
import qe.k_2;
import qe.m2_2;
import qe.m_2;
import qe.n2_2;
import qe.o_2;
import qe.r3_2;
import qe.s0_2;
import qe.s3_2;
import qe.u2_2;
import qe.u_2;
import qe.x3_2;

import tb.l_2;

import app.compile.DoubleIntMap;
import app.compile.Language;
import app.compile.LanguageInfo;

import xe.j_2;
import xe.q0;

import app.config.AppConfigs;

import app.editor4.TaggedValue;

/**
 * Every default visit returns true and every default endVisit does nothing. Subclasses override
 * only the node types they care about.
 */
abstract public class RenderBase implements LanguageInfo {
    /**
     * This field is static, so it is shared by all renderers and stays null until something
     * assigns it.
     */
    static public r3.a_2.a handler = null;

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
        c9.m_2.x("language", language);
        return AppConfigs.serverConfig.getLabel(language);
    }

    @Override
    public DoubleIntMap createCompiler(Language language) {
        c9.m_2.x("language", language);
        // When the compiler is disabled, this returns null without calling createRaw, so callers
        // must handle null.
        if (AppConfigs.apkInfo.isCompilerDisabled())
            return null;
        return createRaw(language);
    }

    abstract public DoubleIntMap createRaw(Language language);

    abstract public void setLoader(BitmapLoader bitmapLoader);

    abstract public l_2 transform(l_2 prc);

    public tb.m_2 transformAll(tb.m_2 prcs) {
        // The result has the same length as the input and holds transform applied to each element
        // in order.
        int length = prcs.d_3.length;
        tb.m_2 result = new tb.m_2(length);
        for (int i = 0; i < length; i++) {
            result.m(i, transform(prcs.o(i)));
        }
        result.c = false;
        // keep the original when no element changed
        return !result.equals(prcs) ? result : prcs;
    }

    abstract public void setTitle(String str);

    abstract public void show();

    abstract public void setProgress(int progPercent);

    public void onOpen() {}

    abstract public void setTypeface(Typeface newFace, boolean withShadow);

    /**
     * Any nonzero value counts, including negative ones.
     */
    public boolean isNonZero(int ret) {
        return ret != 0;
    }

    abstract public void init();

    abstract public List filterChain(String when, List models) throws SSLPeerUnverifiedException;

    abstract public void resume();

    abstract public void setFormat(int fmt);

    abstract public void clear();

    abstract public void start();

    abstract public void execute(String cmdInTerminal);

    abstract public void onKey(int keyCode);

    public void endVisit(u_2 node) {}

    public boolean visit(n2_2 task, j_2 env) {
        return true;
    }

    public void endVisit(b2_2 task) {}

    public boolean visit(m2_2 task, j_2 env) {
        return true;
    }

    abstract public void close();

    abstract public void open();

    abstract public void pause();

    abstract public void destroy();

    abstract public void applyFont(int font, String cmd);

    public boolean visit(x3_2 task, j_2 env) {
        return true;
    }

    /**
     * isReady, isActive, isSupported, isVisible, isAvailable and isAllowed all return true unless
     * a subclass overrides them.
     */
    public boolean isReady() {
        return true;
    }

    abstract public void update();

    abstract public void release();

    abstract public void cancel();

    abstract public void commit();

    abstract public void bind(g_2 role, g_2 binding, g_2 main, String title);

    abstract public void stop();

    public boolean visit(a3_2 task) {
        return true;
    }

    abstract public void move(int dir, int len);

    abstract public void hide();

    public boolean visit(s3_2 task, j_2 env) {
        return true;
    }

    public boolean visit(s3_2 task, xe.o_2 env) {
        return true;
    }

    abstract public void finish();

    abstract public void invalidate();

    abstract public void resize(int width, int height);

    abstract public void dispose();

    public boolean visit(r3_2 term) {
        return true;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    abstract public void detach();

    abstract public void storeOptions(qc.a_2 options);

    abstract public void applyOptions(qc.a_2 options);

    abstract public Rect getBounds(qc.a_2 options);

    abstract public void attach(r_2 service);

    /**
     * The argument is ignored. This is false for any RestrictedRenderer and true for every other
     * renderer, the same as isUnrestricted and isNodeSupported.
     */
    public boolean isNodeAllowed(r3_2 task) {
        return !(this instanceof RestrictedRenderer);
    }

    public boolean isUnrestricted() {
        return !(this instanceof RestrictedRenderer);
    }

    abstract public void flush();

    abstract public df.a_2 createLabel(int idxPx, TaggedValue attr, String sty, boolean fmt);

    public boolean isNodeSupported(r3_2 task) {
        return !(this instanceof RestrictedRenderer);
    }

    public boolean visit(s0_2 source, q0 env) {
        return true;
    }

    public void endVisit(b1 runtimeData, q0 options) {}

    public boolean visit(b1 runtimeData, q0 options) {
        return true;
    }

    public void endVisit(h0_2 term) {}

    public boolean isVisible() {
        return true;
    }

    public boolean visit(qe.j_2 form, j_2 env) { return true; }

    public boolean visit(qe.j_2 form) { return true; }

    public void endVisit(g2_2 task) {}

    public boolean visit(d3_2 task, j_2 env) { return true; }

    public void endVisit(f0_2 term, xe.o_2 env) {}

    public void endVisit(e2_2 term, xe.o_2 env) {}

    public boolean visit(u2_2 task, j_2 env) { return true; }

    public boolean isAvailable() {
        return true;
    }

    public boolean visit(f0_2 term, xe.o_2 env) { return true; }

    public boolean visit(e2_2 term, xe.o_2 env) { return true; }

    public boolean visit(o_2 node, j_2 env) { return true; }

    public void endVisit(b3_2 task) {}

    public void endVisit(c3_2 task, j_2 env) {}

    public boolean visit(m_2 revision, j_2 env) {
        return true;
    }

    public boolean visit(k_2 node, j_2 env) { return true; }

    abstract public df.a_2 createField(int state, TaggedValue attr, String targetType, boolean flat);

    abstract public df.a_2 createDefault();

    abstract public df.a_2 createText(int idxPx, TaggedValue attr, String targetType, boolean flat);

    abstract public void refresh();

    abstract public df.a_2 createToggle(int idxPx, boolean status);

    abstract public df.a_2 createSwitch(boolean flag);

    abstract public df.a_2 createList(int idxPx, TaggedValue attr, g_2[] titles, g_2[] values, int[] ids);

    abstract public void setValue(int index, g_2 value);

    abstract public void setEntry(String name, g_2 first, g_2 second);

    abstract public void reset();

    abstract public void writeBytes(byte[] dat, int len);

    public void writeString(String text) {
        // A null string writes nothing.
        if (text == null)
            return;
        // len is the UTF-8 byte count, which can exceed text.length(). For example, "é" is one
        // char but two bytes.
        byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        writeBytes(raw, raw.length);
    }

    abstract public Path createPath(float x, float y, float w, float h);

    public void onReset() {}

    public void onClose() {}

    public boolean isAllowed() {
        return true;
    }
}
