package bitstream;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * MaxiCode's bit-stream helpers: the code word bit numbers of each module, the character sets and the
 * message decoding. ZXing holds them package-private (com.google.zxing.maxicode.decoder), so they are
 * handed on to it here.
 */
public final class DecodedBitStreamParser {
    private static final String ZXING_PACKAGE = "com.google.zxing.maxicode.decoder.";

    /** Bit number of each module of the 33 x 30 grid (-1: none). */
    public static final int[][] bitNumbers = (int[][]) staticField("BitMatrixParser", "BITNR");
    /** The five MaxiCode character sets (A to E). */
    public static final String[] sets = (String[]) staticField("DecodedBitStreamParser", "SETS");

    private DecodedBitStreamParser() {
    }

    /** The value of the bits numbered x (1-based, most significant first) of the 6-bit code words. */
    public static int getInt(byte[] bytes, byte[] x) {
        int val = 0;
        for (int i = 0; i < x.length; i++) {
            int bit = x[i] - 1;
            int set = (bytes[bit / 6] & (1 << (5 - bit % 6))) == 0 ? 0 : 1;
            val += set << (x.length - i - 1);
        }
        return val;
    }

    /** Decodes len code words from start through the character sets, shifts and latches. */
    public static String getMessage(byte[] bytes, int start, int len) {
        try {
            Method method = Class.forName(ZXING_PACKAGE + "DecodedBitStreamParser")
                    .getDeclaredMethod("getMessage", byte[].class, int.class, int.class);
            method.setAccessible(true);
            return (String) method.invoke(null, bytes, start, len);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object staticField(String className, String name) {
        try {
            Field field = Class.forName(ZXING_PACKAGE + className).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
