/*
 * Holds the editor's sixteen colours as ints read from colour resources, so each getter returns a
 * stored value and does no resource lookup. The constructor fills every field through refresh, and
 * later refresh calls re-read them all in place for holders of the same instance. The getters map
 * roles onto fields: keywords are the primary foreground, function names the secondary, symbols
 * the tertiary, comments the accent, and string literals the error foreground.
 */
package app.highlight;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.prinovik.pycoding.R;

import app.core2.BasicApplication;

/**
 * The highlight colours of the app's resources (values/s3a.xml), read again on each refresh.
 */
public class DefaultHighlightStyle implements HighlightStyle {
    /**
     * Only refresh writes these fields. They are public, so code holding the instance can read or
     * overwrite them directly, and an overwrite lasts until the next refresh.
     */
    public int editorTextColor;
    public int keywordColor;
    public int functionColor;
    public int symbolColor;
    public int commentColor;
    public int stringColor;
    public int bracketBackground;
    public int editorBackground;
    public int lineNumberBackground;
    public int lineNumberText;
    public int selectLineBackground;
    public int searchMatchBackground;
    public int currentMatchBackground;
    public int currentMatchForeground;
    public int errorColor;
    public int warningBackgroundColor;

    /**
     * refresh runs in the constructor, so no getter ever sees a field's default 0, which as a
     * colour is fully transparent black.
     */
    public DefaultHighlightStyle() {
        refresh();
    }

    @Override
    public void refresh() {
        // The application instance must already be set. Colours resolve against its current
        // configuration, so a theme or night-mode change reaches these fields only when refresh is
        // called again.
        Context context = BasicApplication.instance;
        editorTextColor = ContextCompat.getColor(context, R.color.code_editor_text_color);
        keywordColor = ContextCompat.getColor(context, R.color.code_keyword_color);
        functionColor = ContextCompat.getColor(context, R.color.code_function_color);
        symbolColor = ContextCompat.getColor(context, R.color.code_symbol_color);
        commentColor = ContextCompat.getColor(context, R.color.code_comment_color);
        stringColor = ContextCompat.getColor(context, R.color.code_string_color);
        bracketBackground = ContextCompat.getColor(context, R.color.code_bracket_background);
        editorBackground = ContextCompat.getColor(context, R.color.code_editor_background);
        lineNumberBackground = ContextCompat.getColor(context, R.color.code_line_number_background);
        lineNumberText = ContextCompat.getColor(context, R.color.code_line_number_text_color);
        selectLineBackground = ContextCompat.getColor(context, R.color.code_select_line_background);
        searchMatchBackground = ContextCompat.getColor(context, R.color.code_search_match_background);
        currentMatchBackground = ContextCompat.getColor(context, R.color.code_current_match_background);
        currentMatchForeground = ContextCompat.getColor(context, R.color.code_current_match_text_color);
        errorColor = ContextCompat.getColor(context, R.color.code_diagnostic_error_color);
        warningBackgroundColor = ContextCompat.getColor(context, R.color.code_diagnostic_warning_background);
    }

    @Override
    public int getEditorTextColor() {
        return editorTextColor;
    }

    @Override
    public int getPrimaryForeground() {
        return keywordColor;
    }

    @Override
    public int getSecondaryForeground() {
        return functionColor;
    }

    @Override
    public int getTertiaryForeground() {
        return symbolColor;
    }

    @Override
    public int getAccentForeground() {
        return commentColor;
    }

    @Override
    public int getErrorForeground() {
        // String literals take stringColor through this role. Diagnostic error text has its own
        // errorColor, read from a separate resource further down.
        return stringColor;
    }

    @Override
    public int getHighlightBackground() {
        return bracketBackground;
    }

    /**
     * Like every getter here, this only returns the stored field; refresh is the one place it
     * changes.
     */
    @Override
    public int prepareEditorBackground() {
        return editorBackground;
    }

    @Override
    public int prepareLineNumberBackground() {
        return lineNumberBackground;
    }

    @Override
    public int prepareLineNumberText() {
        return lineNumberText;
    }

    @Override
    public int getSelectLineBackground() {
        return selectLineBackground;
    }

    @Override
    public int getSearchMatchBackground() {
        return searchMatchBackground;
    }

    @Override
    public int getCurrentMatchBackground() {
        return currentMatchBackground;
    }

    @Override
    public int getCurrentMatchForeground() {
        return currentMatchForeground;
    }

    @Override
    public int getErrorColor() {
        return errorColor;
    }

    @Override
    public int getWarningBackgroundColor() {
        return warningBackgroundColor;
    }
}
