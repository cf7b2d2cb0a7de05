package indent;

import android.text.Editable;

/** Where the cursor goes after an insertion, for one language; it may adjust the text around it. */
public interface IndentStrategy {

    /** Returns the new cursor offset for the text after an insertion that left the cursor at cursor. */
    int computeCursor(Editable text, int cursor);
}
