package selection;

import android.text.TextUtils;

/**
 * Something registered for a selection of one type under one key. Two entries match when type
 * and key agree.
 */
public class SelectionEntry {
    public int type;
    public String key;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectionEntry)) {
            return false;
        }
        SelectionEntry entry = (SelectionEntry) other;
        return type == entry.type && TextUtils.equals(key, entry.key);
    }

    @Override
    public int hashCode() {
        return 31 * type + (key == null ? 0 : key.hashCode());
    }
}
