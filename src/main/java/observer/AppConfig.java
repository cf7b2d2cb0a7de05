package observer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.color.MaterialColors;
import com.pelvimex.java_lsp.lsp.Position;
import com.pelvimex.lspclient.bean.CompletionList;
import com.pelvimex.lspclient.bean.CompletionParams;
import com.pelvimex.lspclient.bean.InitializeParams;
import com.pelvimex.lspclient.bean.InitializeResult;
import com.prinovik.pycoding.R;
import com.tencent.mmkv.MMKV;

import java.io.File;

import app.common.ShareResult;
import app.compile.Language;
import app.config.AppConfigs;
import app.config.Logger;
import app.core2.BasicApplication;
import app.lsp.client.InitializeRequest;
import app.lsp.client.LspRequest;
import app.lsp.client.RequestBodyWrapper;

/**
 * The app's settings in one place: the default MMKV store (kvIns, set at start-up), the debug
 * flag, the attribute arrays the views read by index, URL joining, IPC message sending and
 * clipboard copies of code. As a base class it is the callback of a request: the LSP client hands
 * a successful response to onCompletionReceived (an initialize response goes on to initialize),
 * a failed one to onRequestFailed; share actions report to onShareSucceed / onShareFailed.
 * Each callback logs what it got; subclasses add their handling.
 */
public class AppConfig {

    /** The default MMKV store, set by NecessaryLaunchTask after MMKV.initialize. */
    public static MMKV kvIns;

    public static boolean debug = false;

    /** ConstraintLayout's custom attribute, read by StyleAttr (indices 0..8). */
    public static final int[] STYLE_ATTRS = {
            R.attr.attributeName, R.attr.customBoolean, R.attr.customColorDrawableValue,
            R.attr.customColorValue, R.attr.customDimension, R.attr.customFloatValue,
            R.attr.customIntegerValue, R.attr.customPixelDimension, R.attr.customStringValue};

    /** MaterialRadioButton: 0 buttonTint, 1 useMaterialThemeColors. */
    public static final int[] RADIO_BUTTON_STYLEABLE = {R.attr.buttonTint, R.attr.useMaterialThemeColors};

    /** A text appearance, in TextAppearance's index order. */
    public static final int[] TEXT_APPEARANCE_ATTRS = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight,
            R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.textAllCaps, R.attr.textLocale};

    public static final int[] LETTER_SPACING_ATTRS = {android.R.attr.letterSpacing};

    /** DivideLineView: line colour, orientation, width; text, gap, colour, position, size. */
    public static final int[] divideLineViewStyleable = {
            R.attr.divideLineColor, R.attr.divideLineOrientation, R.attr.divideLineWidth,
            R.attr.divideText, R.attr.divideTextLineGap, R.attr.divideTextColor,
            R.attr.divideTextPosition, R.attr.divideTextSize};

    /** ShapeImageView: shape type, circle radius, corner radius, corner x, corner y. */
    public static final int[] SHAPE_IMAGE_VIEW_ATTRS = {
            R.attr.shapeImageType, R.attr.shapeImageRadius, R.attr.shapeImageCornerRadius,
            R.attr.shapeImageCornerX, R.attr.shapeImageCornerY};

    public static final int[] ballViewStyleable = {R.attr.ballColor};

    // ------------------------------------------------------------------ colours

    /** The theme colour of the attribute in the view's context. */
    public static int resolveThemeColor(View view, int colorAttr) {
        return MaterialColors.getColor(view, colorAttr);
    }

    /** The overlay colour at the given alpha laid over the background colour. */
    public static int blendColor(int backgroundColor, int overlayColor, float overlayAlpha) {
        return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
    }

    // ------------------------------------------------------------------ text and URLs

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Whether the URL names its scheme (http://, https://, file://, ...). */
    public static boolean isAbsoluteUrl(String url) {
        return url != null && url.contains("://");
    }

    /**
     * A static resource's URL: an absolute url as it is, else url joined to the base with one
     * slash ("a/b" and "c.json" give "a/b/c.json").
     */
    public static String tryCombineStaticResUrl(String baseUrl, String url) {
        if (url == null) {
            url = "";
        }
        if (isAbsoluteUrl(url) || isEmpty(baseUrl)) {
            return url;
        }
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        String path = url.startsWith("/") ? url.substring(1) : url;
        return base + "/" + path;
    }

    /** The LSP position (0-based line and column) of a character offset in the text. */
    public static Position toPosition(String text, long offset) {
        int end = (int) Math.max(0, Math.min(offset, text.length()));
        int line = 0;
        int lineStart = 0;
        for (int i = 0; i < end; i++) {
            if (text.charAt(i) == '\n') {
                line++;
                lineStart = i + 1;
            }
        }
        return new Position(line, end - lineStart);
    }

    // ------------------------------------------------------------------ processes and views

    /**
     * Sends the message to another process; replyTo, when given, receives the answer. False when
     * the other side is gone.
     */
    public static boolean sendMessage(Messenger messenger, Message message, Messenger replyTo) {
        if (replyTo != null) {
            message.replyTo = replyTo;
        }
        try {
            messenger.send(message);
            return true;
        } catch (RemoteException e) {
            Logger.logException(e);
            return false;
        }
    }

    /** The run's working directory: the work_dir_path argument, else the program file's folder. */
    public static String getWorkDirPath(Fragment fragment, File programFile) {
        android.os.Bundle args = fragment.getArguments();
        String path = args == null ? null : args.getString("work_dir_path");
        if (isEmpty(path)) {
            File dir = programFile.getAbsoluteFile().getParentFile();
            path = dir == null ? null : dir.getAbsolutePath();
        }
        return path;
    }

    /** A read-only code preview wraps its lines instead of scrolling sideways. */
    public static void setupView(TextView previewView) {
        previewView.setHorizontallyScrolling(false);
    }

    /**
     * Code copied by the app: the text carries the share marker and "Language:" with the
     * language's name (what ClipboardReflowDetector reads on another device), under the app's own
     * label so the copying device does not offer it back.
     */
    public static ClipData buildCodeClip(Language language, String code) {
        String text = code + "\n\n" + AppConfigs.serverConfig.getReflowMarker()
                + " Language:" + language.languageString + " ";
        return ClipData.newPlainText("____VIDE_COPY_CODE_LABEL____", text);
    }

    public static boolean copyToClipboard(ClipData clip) {
        ClipboardManager manager = (ClipboardManager) BasicApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.setPrimaryClip(clip);
        return true;
    }

    // ------------------------------------------------------------------ request callbacks

    public void onCompletionReceived(RequestBodyWrapper<CompletionParams, CompletionList> request, LspRequest<CompletionList> response) {
        Logger.debug("LspResponseCallback", "onCompletionReceived() called with: request = " + request + ", response = " + response);
        if ((Object) request instanceof InitializeRequest) {
            initialize((RequestBodyWrapper) request, (LspRequest) response);
        }
    }

    public void onRequestFailed(RequestBodyWrapper<CompletionParams, CompletionList> request, LspRequest<CompletionList> response) {
        Logger.warn("LspResponseCallback", "onRequestFailed() called with: request = " + request + ", response = " + response);
    }

    public void initialize(RequestBodyWrapper<InitializeParams, InitializeResult> request, LspRequest<InitializeResult> response) {
        Logger.debug("LspResponseCallback", "initialize() called with: request = " + request + ", response = " + response);
    }

    public void onShareSucceed(ShareResult shareResult) {
        Logger.error("ShareResultCallback", "onShareSucceed() called with: shareResult = " + shareResult);
    }

    public void onShareFailed(ShareResult shareResult) {
        Logger.error("ShareResultCallback", "onShareFailed() called with: shareResult = " + shareResult);
    }
}
