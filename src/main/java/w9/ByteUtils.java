package w9;

/**
 * Byte helpers of the code template file format.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Reads the bytes as one big-endian unsigned number, e.g. {0x01, 0x02} gives 258. Up to four
     * bytes fit an int.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
