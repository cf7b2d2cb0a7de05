package app.autocomplete.providers;

import com.sun.tools.javac.tree.JCTree.JCCompilationUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.autocomplete.core.ExpressionPath;
import app.completion2.BasicCompleteItem;
import app.completion2.CompleteItem;

/**
 * One kind of Java completion for the editor's own completer: updatePosition is told the parsed
 * text and the cursor, then complete adds the items it finds for the expression at the cursor.
 */
public abstract class CompletionBase {

    /** A Java identifier. */
    public static final Pattern namePattern = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*");

    public JCCompilationUnit unit;
    public int cursorPosition;

    public void updatePosition(JCCompilationUnit unit, int position) {
        this.unit = unit;
        this.cursorPosition = position;
    }

    /**
     * Adds the items for the expression at the cursor; prefix is the text from the start of that
     * expression to the cursor. Returns whether this completion applied.
     */
    public abstract boolean complete(JCCompilationUnit unit, ExpressionPath path, String prefix, ArrayList<CompleteItem> completeList);

    /**
     * The typed prefix is what an item replaces when it is picked.
     */
    public static void applyPrefix(String prefix, BasicCompleteItem item) {
        item.typedPrefix = prefix;
    }

    public static void applyPrefixToAll(String prefix, List items) {
        for (Object item : items) {
            applyPrefix(prefix, (BasicCompleteItem) item);
        }
    }

    /**
     * The identifier being typed at the end of prefix, or "" when prefix does not end in one.
     */
    public static String typedName(String prefix) {
        int start = prefix.length();
        while (start > 0 && Character.isJavaIdentifierPart(prefix.charAt(start - 1))) {
            start--;
        }
        return prefix.substring(start);
    }
}
