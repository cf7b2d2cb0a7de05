/*
 * Terminal session callbacks for the app's sessions. Most events are only logged: text changes
 * repaint the attached view, color changes repaint the view's parent background, and copy and
 * paste use the system clipboard. Each TerminalSessionView builds its own instance. The
 * constructor rewrites the library's shared default palette from TerminalColors.getCurrentScheme,
 * so a newly chosen scheme applies when the next session is created.
 */
package terminal.ui;

import com.termux.terminal.TerminalSessionClient;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;

import com.termux.terminal.TerminalSession;


import util.ClipboardUtil;

import java.util.Map;
import java.util.Properties;

import app.config.Logger;

public final class SimpleSessionClient implements TerminalSessionClient {

    @Override
    public final void onTextChanged(TerminalSession session) {
        Intrinsics.checkNotNullParameter(session, "changedSession");
        Logger.d("TerminalSessionClient", Intrinsics.stringPlus("onTextChanged() called with: changedSession = ", session));
        // Only a TerminalSessionView knows its view; other sessions, and sessions whose
        // terminalView is still null, are just logged.
        if (session instanceof TerminalSessionView) {
            com.termux.view.TerminalView terminalView = ((TerminalSessionView) session).terminalView;
            if (terminalView == null) {
                return;
            }
            terminalView.onScreenUpdated();
        }
    }

    @Override
    public final void onTitleChanged(TerminalSession session) {
        Intrinsics.checkNotNullParameter(session, "changedSession");
        Logger.d("TerminalSessionClient", Intrinsics.stringPlus("onTitleChanged() called with: changedSession = ", session));
    }

    @Override
    public final void onSessionFinished(TerminalSession session) {
        Intrinsics.checkNotNullParameter(session, "finishedSession");
        Logger.d("TerminalSessionClient", Intrinsics.stringPlus("onSessionFinished() called with: finishedSession = ", session));
    }

    @Override
    public final void onCopyTextToClipboard(TerminalSession session, String str) {
        Intrinsics.checkNotNullParameter(session, "session");
        Logger.d("TerminalSessionClient", "onCopyTextToClipboard() called with: session = " + session + ", text = " + ((Object)str));
        // Null or empty text is ignored, so the clipboard keeps its previous content.
        if (str == null || str.length() == 0) {
            return;
        }
        if (str == null) {
            Context context = ClipboardUtil.appContext;
        } else {
            // The clip is labelled "TerminalSessionClient" with MIME type text/plain and replaces
            // the current primary clip.
            ClipData myClip = new ClipData("TerminalSessionClient", new String[]{"text/plain"}, new ClipData.Item(str));
            ClipboardUtil.getClipboardManager().setPrimaryClip(myClip);
        }
    }

    @Override
    public final void onPasteTextFromClipboard(TerminalSession session) {
        Logger.d("TerminalSessionClient", Intrinsics.stringPlus("onPasteTextFromClipboard() called with: session = ", session));
        ClipboardManager manager = ClipboardUtil.getClipboardManager();
        ClipData primaryClip = manager == null ? null : manager.getPrimaryClip();
        String pastedText = "";
        // Only the first clip item is read. A missing clipboard manager, no clip, zero items or an
        // item without text all leave pastedText empty, and nothing is pasted.
        if (!(primaryClip == null || primaryClip.getItemCount() <= 0)) {
            CharSequence charSequence = primaryClip.getItemAt(0).getText();
            if (charSequence != null) {
                pastedText = charSequence.toString();
            }
        }
        Intrinsics.checkNotNullExpressionValue(pastedText, "getNewestCopiedText()");
        if (pastedText.length() == 0) {
            return;
        }
        session.getEmulator().paste(pastedText);
    }

    @Override
    public final void onBell(TerminalSession session) {
        Intrinsics.checkNotNullParameter(session, "session");
        Logger.d("TerminalSessionClient", Intrinsics.stringPlus("onBell() called with: session = ", session));
    }

    @Override
    public final void onColorsChanged(TerminalSession session, com.termux.terminal.TerminalColors currentColors) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(currentColors, "currentColors");
        Logger.d("TerminalSessionClient", "onColorsChanged() called with: session = " + session + ", currentColors = " + currentColors);
        // Index 257 is the slot the constructor fills from the "background" key, so the parent
        // container matches the terminal background.
        if (session instanceof TerminalSessionView) {
            View view = ((TerminalSessionView) session).terminalView;
            if (view == null) {
                return;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setBackgroundColor(currentColors.mCurrentColors[257]);
            }
        }
    }

    @Override
    public final void onTerminalCursorStateChange(boolean state) {
        Logger.d("TerminalSessionClient", Intrinsics.stringPlus("onTerminalCursorStateChange() called with: state = ", state));
    }

    @Override
    public final Integer getTerminalCursorStyle() {
        Logger.d("TerminalSessionClient", "getTerminalCursorStyle() called");
        return 0;
    }

    @Override
    public final void logError(String str) {
        Logger.e("TerminalSessionClient", "logError() called with: tag = TerminalEmulator, message = " + ((Object)str));
    }

    @Override
    public final void logWarn(String str, String str2) {
        Logger.w("TerminalSessionClient", "logWarn() called with: tag = " + ((Object)str) + ", message = " + ((Object)str2));
    }

    @Override
    public final void logStackTrace(Exception exc) {
        // The message text is fixed, and only the exception is appended, whatever caused it.
        Logger.w("TerminalSessionClient", "logStackTraceWithMessage() called with: tag = TerminalSession, message = Error accessing FileDescriptor#descriptor private field, e = " + exc);
    }

    /**
     * Resets the static palette aa.e_2.b to the defaults, then overrides foreground, background
     * and cursor from the current TerminalColors scheme. This runs on every construction, so the
     * last client built decides the colors.
     */
    public SimpleSessionClient() {
        // The three keys take the foreground, background and cursor entries of the current scheme.
        // The ints are boxed to Integer, so the value step below uses them without parsing.
        Properties properties = new Properties();
        properties.put("foreground", TerminalColors.getCurrentScheme()[0]);
        properties.put("background", TerminalColors.getCurrentScheme()[1]);
        properties.put("cursor", TerminalColors.getCurrentScheme()[2]);
        com.termux.terminal.TerminalColorScheme colorScheme = com.termux.terminal.TerminalColors.COLOR_SCHEME;
        int[] defaultColors = com.termux.terminal.TerminalColorScheme.DEFAULT_COLORSCHEME;
        int[] colors = colorScheme.mDefaultColors;
        // Copying all 259 defaults first undoes changes from any earlier construction, so only the
        // three slots set below differ from the library defaults.
        System.arraycopy(defaultColors, 0, colors, 0, 259);
        // Properties is a Hashtable, so iteration order is unspecified; that does not matter here
        // because each key writes its own slot.
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Slots are foreground 256, background 257 and cursor 258. A key of the form "colorN"
            // writes slot N (for example, "color12" gives 12), and any other key throws.
            int colorIndex = 256;
            if (!key.equals("foreground")) {
                if (!key.equals("background")) {
                    if (!key.equals("cursor")) {
                        if (!key.startsWith("color")) {
                            throw new IllegalArgumentException("Invalid property: '" + key + "'");
                        }
                        try {
                            colorIndex = Integer.parseInt(key.substring(5));
                        } catch (NumberFormatException unused) {
                            throw new IllegalArgumentException("Invalid property: '" + key + "'");
                        }
                    } else {
                        colorIndex = 258;
                    }
                } else {
                    colorIndex = 257;
                }
            }
            // Integer values are used as they are; other values go through the library's color
            // parser.
            int color = value instanceof Integer ? ((Number)value).intValue() : com.termux.terminal.TerminalColors.parse(value.toString());
            // A result of 0 is rejected, so a scheme entry equal to 0 makes the constructor throw
            // IllegalArgumentException.
            if (color == 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Property '").append(key).append("' has invalid color: '").append(value).append('\'');
                throw new IllegalArgumentException(stringBuilder.toString());
            }
            colors[colorIndex] = color;
        }
    }
}
