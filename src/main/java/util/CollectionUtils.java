/*
 * Null-tolerant emptiness checks for lists and byte arrays, plus an in-place move of one list
 * element to another index.
 */
package util;

import java.util.List;

import app.config.Logger;

public final class CollectionUtils {
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isByteArrayEmpty(byte[] bArr) {
        return bArr == null || bArr.length == 0;
    }

    /**
     * Moves the element at from to index to and shifts the elements between them one step.
     * Out-of-range indices, equal indices or a null list leave the list unchanged. Example:
     * [a,b,c,d] with from=1, to=3 becomes [a,c,d,b]; with from=3, to=1 it becomes [a,d,b,c].
     */
    public static void moveListData2(int from, int to, List data) {
        Logger.debug("CollectionUtils", "moveListData() called with: list = [" + data + "], fromPos = [" + from + "], toPos = [" + to + "]");
        if (from != to && data != null && from >= 0 && from < data.size() && to >= 0 && to < data.size()) {
            Object tempVar = data.get(from);
            if (from < to) {
                while (true) {
                    int i2 = from + 1;
                    if (i2 > to) {
                        break;
                    }
                    data.set(from, data.get(i2));
                    from = i2;
                }
            } else {
                for (int i3 = from - 1; i3 >= to; i3--) {
                    data.set(i3 + 1, data.get(i3));
                }
            }
            data.set(to, tempVar);
        }
    }
}
