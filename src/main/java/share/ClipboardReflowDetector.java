/*
 * Checks the primary clipboard for code shared out of this app and reports the result to a
 * listener. detectClipboard2 reads the clip and reports no data when the clip's key matches the
 * last stored key, when the clip carries the app's own copy label, or when its text is empty.
 * Otherwise it looks for the server-configured reflow marker and a "Language:" name. Unless it
 * throws, each call ends in one listener call, with either a language-and-code pair or null. When
 * the listener accepts a pair, the clip's key from computeReflowKey is stored in MMKV, so the same
 * clip is skipped on later checks.
 */
package share;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.Build;

import androidx.annotation.Nullable;

import app.compile.Language;
import app.config.AppConfigs;
import app.config.Logger;

import com.tencent.mmkv.MMKV;

import kotlin.Pair;

import observer.AppConfig;

import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;

import util.ClipboardUtil;
import util.Constants;

public final class ClipboardReflowDetector {

    /**
     * Across every path of detectClipboard2, this is called once per detection: either with a pair
     * or with null.
     */
    public interface CodeReflowListener {
        /**
         * @param codeReflowData null代表检测完毕，但是剪切板没有回流数据。否则Pair<Language, String> 代表检测到回流数据，其中Pair的first为语言，second代表代码。
         * @return 是否允许回流？true 代表允许回流，且不再在同样的剪切板内容下以回流数据调用{@link CodeReflowListener#onCodeReflow(c_2)}方法了。
         */
        boolean onCodeReflow(@Nullable Pair<? extends Language, String> codeReflowData);
    }

    /**
     * 检测剪切板是否有分享回流，如果检测到回流数据，将回调{@link ForwardingReflowListener#onCodeReflow(c_2)}给出集成方解决方案，集成方决定是否允许回流。
     *
     * @param codeReflowListener 剪切板检测结果监听器。
     * @param ignoreOldData      忽略老数据，不管是否有重复
     */
    public static void detectClipboard2(ForwardingReflowListener codeReflowListener, boolean ignoreOldData) {
        // A missing clipboard manager is treated like an empty clipboard.
        ClipboardManager $clipboardManager = ClipboardUtil.getClipboardManager();
        ClipData clipData = $clipboardManager == null ? null : $clipboardManager.getPrimaryClip();
        Logger.debug("ShareCodeReflowDetector", "detectClipboard() called with: codeReflowListener = " + codeReflowListener + ", clipData = " + clipData);
        if (clipData == null) {
            codeReflowListener.onCodeReflow(null);
            return;
        }
        // With ignoreOldData false, a clip whose key equals the last stored key is reported as no
        // data.
        if (!ignoreOldData) {
            MMKV $kvIns = AppConfig.kvIns;
            if ($kvIns == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kvIns");
                throw null;
            }
            String lastReflowKey = $kvIns.decodeString("___share_code_last_reflow_data___");
            Intrinsics.checkNotNull(lastReflowKey);
            final String currentReflowKey = computeReflowKey(clipData);
            if (Intrinsics.areEqual(lastReflowKey, currentReflowKey)) {
                codeReflowListener.onCodeReflow(null);
                return;
            }
        }

        // 过滤掉本应用自己复制的代码
        ClipDescription clipDescription = clipData.getDescription();
        CharSequence clipLabel = clipDescription == null ? null : clipDescription.getLabel();
        // Clips labeled by the app's own copy action are not treated as reflow.
        if (Intrinsics.areEqual(clipLabel, "____VIDE_COPY_CODE_LABEL____")) {
            codeReflowListener.onCodeReflow(null);
            return;
        }
        String clipText = getClipText(clipData);
        if (clipText.length() == 0) {
            codeReflowListener.onCodeReflow(null);
            return;
        }
        // 检测是否符合回流格式
        String languageLabel = "Language:";
        boolean isReflowCodeFormat = clipText.indexOf(AppConfigs.serverConfig.getReflowMarker()) > -1;
        int languageLabelOffsetIndex = clipText.indexOf(languageLabel);
        int clipContentLength = clipText.length();
        int reflowLength = languageLabel.length();

        boolean shouldReflow = false;
        // Both the marker and the "Language:" label must appear somewhere in the text. The name
        // starts right after the label and runs to the next space or to the end of the text.
        if (isReflowCodeFormat && languageLabelOffsetIndex > -1) {
            languageLabelOffsetIndex = languageLabelOffsetIndex + reflowLength;
            int endIndex = languageLabelOffsetIndex;
            while (endIndex < clipContentLength) {
                if (clipText.charAt(endIndex) == ' ') break;
                endIndex++;
            }
            // Example: "...Language:Python x" gives "Python". "Language: Python" gives an empty
            // span here, so it ends as a null report.
            if (languageLabelOffsetIndex < endIndex) {
                String languageName = clipText.substring(languageLabelOffsetIndex, endIndex);
                Intrinsics.checkNotNullExpressionValue(languageName, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                Language language = Language.fromName(languageName);
                // When fromName returns null, the clip falls through to the null report below.
                if (language != null) {
                    // The pair carries the code: the text before the marker line, less the blank
                    // line that AppConfig.buildCodeClip puts between them.
                    String code = clipText.substring(0, clipText.indexOf(AppConfigs.serverConfig.getReflowMarker()));
                    // Only the first marker occurrence splits the text. For example,
                    // "print(1)\n\n<marker>..." gives the code "print(1)".
                    boolean permitReflow = codeReflowListener.onCodeReflow(new Pair<>(language, code.endsWith("\n\n") ? code.substring(0, code.length() - 2) : code));
                    if (permitReflow) {
                        // The key is recomputed from this same ClipData, so it matches what the
                        // check above computes when this clip is seen again.
                        final String reflowKey = computeReflowKey(clipData);
                        MMKV $kvIns = AppConfig.kvIns;
                        if ($kvIns == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("kvIns");
                            throw null;
                        }
                        $kvIns.encode("___share_code_last_reflow_data___", reflowKey);
                    }
                    // This is set even when the listener refuses, so the fallback below does not
                    // call the listener a second time with null.
                    shouldReflow = true;
                }
            }
        }
        if (!shouldReflow) {
            codeReflowListener.onCodeReflow(null);
        }
    }

    /**
     * On API 26 and later, a positive clip timestamp becomes the key. Otherwise the key comes from
     * an MD5 of the UTF-8 text, with the digest bytes decoded back into a String. Both forms get
     * the same prefix.
     */
    public static String computeReflowKey(ClipData clipData) {
        try {
            String clipText = getClipText(clipData);
            long $timestamp = Build.VERSION.SDK_INT >= 26 ? clipData.getDescription().getTimestamp() : 0;
            Object $code;
            if ($timestamp > 0) {
                $code = $timestamp;
            } else {
                byte[] digest = MessageDigest.getInstance("MD5").digest(clipText.getBytes(Constants.UTF_8));
                Intrinsics.checkNotNullExpressionValue(digest, "getInstance(\n           …Constants.UTF_8_CHARSET))");
                $code = new String(digest, Constants.UTF_8);
            }
            return Intrinsics.stringPlus("ShareCodeReflowDetector-", $code);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, and the throw only satisfies the compiler. Checked
            // exceptions, such as a missing digest algorithm, pass through unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only the first item counts. No items, or an item without text, both give an empty string,
     * never null.
     */
    public static String getClipText(ClipData clipData) {
        @Nullable String $clipText = null;
        if (clipData.getItemCount() > 0) {
            ClipData.Item $item = clipData.getItemAt(0);
            CharSequence $text = $item == null ? null : $item.getText();
            $clipText = $text == null ? null : $text.toString();
        } else {
            $clipText = "";
        }
        return $clipText == null ? "" : $clipText;
    }

    // 原样重新抛出异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Passes each call straight to the delegate and returns its answer unchanged.
     */
    public static final class ForwardingReflowListener implements CodeReflowListener {
        public final CodeReflowListener delegate;

        public ForwardingReflowListener(CodeReflowListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onCodeReflow(@Nullable Pair<? extends Language, String> codeReflowData) {
            boolean result = delegate.onCodeReflow(codeReflowData);
            return result;
        }
    }
}
