package buffer;

import java.util.Arrays;

/**
 * Helpers for growable byte arrays.
 */
public final class ByteArrays {

    private ByteArrays() {
    }

    /**
     * Returns array when index is one of its indices, else a copy at least twice as long that
     * has index among its indices.
     */
    public static byte[] ensureCapacity(int index, byte[] array) {
        if (index < array.length) {
            return array;
        }
        return Arrays.copyOf(array, Math.max(index + 1, array.length * 2));
    }
}
