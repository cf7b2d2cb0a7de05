/*
 * Decodes a MaxiCode symbol from a binarized image by treating the bounding box of all dark pixels
 * as the symbol's edges, without searching for a finder pattern. It samples a 30 by 33 module grid
 * inside that box and spreads the sampled modules over 144 six-bit codewords through the
 * bit-number table. After error correction it reads the mode from the low four bits of the first
 * codeword. Modes 2 and 3 put postcode, country and service fields into the message text, modes 4
 * and 5 return the message alone, and any other mode throws FormatException. The mode is also
 * stored as the result's error-correction level, and the result carries no points.
 */
package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.BinaryBitmap;

import bitstream.DecodedBitStreamParser;

import correction.ErrorCorrection;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import com.google.zxing.common.BitMatrix;

import app.config.Logger;

public final class MaxiCodeReader implements Reader {
    /**
     * Shared empty array, so results report no corner points.
     */
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    public final ErrorCorrection decoder = new ErrorCorrection(3);

    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> map)
            throws ChecksumException, FormatException, NotFoundException {
        BitMatrix bits = image.getBlackMatrix();

        // Bounding box of all set bits
        int left = bits.getWidth();
        int top = bits.getHeight();
        // Starting the minimums at the image size and the maximums at -1 means an image with no
        // dark pixel leaves right below left and is rejected as not found.
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < bits.getHeight(); y++) {
            int x32 = 0;
            while (true) {
                int rowSize = bits.getRowSize();
                if (x32 >= rowSize) {
                    break;
                }
                // Each step reads one 32-bit word of row y; a word of 0 holds no dark pixel and is
                // skipped.
                int theBits = bits.getRow(y, null).getBitArray()[x32];
                if (theBits != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    // Column of the word's bit 0: word 2 starts at column 64.
                    int x = x32 << 5;
                    // A word that starts at or right of the current left edge cannot move it, so
                    // the bit search is skipped.
                    if (x < left) {
                        int bit;
                        // Raises bit until the shift keeps the lowest set bit, leaving that bit's
                        // index: for theBits 0b1000 in word 2, bit is 3 and the candidate column
                        // is 67.
                        for (bit = 0; theBits << (31 - bit) == 0; bit++) {}
                        int candidate = bit + x;
                        if (candidate < left) {
                            left = candidate;
                        }
                    }
                    if (x + 31 > right) {
                        int bit;
                        // Counts down from bit 31 to the highest set bit, giving the rightmost
                        // dark column in this word.
                        for (bit = 31; theBits >>> bit == 0; bit--) {}
                        int candidate = x + bit;
                        if (candidate > right) {
                            right = candidate;
                        }
                    }
                }
                x32++;
            }
        }
        int[] enclosingRectangle;
        if (right >= left && bottom >= top) {
            // Stored as left, top, width and height; a single dark pixel gives width and height 1.
            enclosingRectangle = new int[]{left, top, right - left + 1, bottom - top + 1};
        } else {
            enclosingRectangle = null;
        }
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int rectLeft = enclosingRectangle[0];
        int rectTop = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        // Sample the 30 x 33 module grid; odd rows are shifted by half a module
        int pureRowSize = (30 + 31) / 32;
        // Thirty modules fit in one int, so pureRowSize is 1 and pureBits holds one word per
        // sampled row.
        int[] pureBits = new int[pureRowSize * 33];
        for (int y = 0; y < 33; y++) {
            // Centre of module row y: with height 66, row 0 samples pixel row 1 and row 1 samples
            // pixel row 3, both offset by the box top.
            int iy = (height / 2 + y * height) / 33 + rectTop;
            for (int x = 0; x < 30; x++) {
                int ix = width / 2 + x * width;
                // With width 60, module 0 samples column 1 on even rows and column 2 on odd rows,
                // offset by the box left.
                if (bits.get(((y & 1) * width / 2 + ix) / 30 + rectLeft, iy)) {
                    int index = x / 32 + y * pureRowSize;
                    pureBits[index] = 1 << (x & 0x1f) | pureBits[index];
                }
            }
        }

        // Map the sampled modules to codeword bits
        byte[] codewords = new byte[144];
        for (int y = 0; y < 33; y++) {
            int[] bitNrsRow = DecodedBitStreamParser.bitNumbers[y];
            for (int x = 0; x < 30; x++) {
                int bitNr = bitNrsRow[x];
                // Negative table entries mark grid positions that carry no codeword bit.
                if (bitNr >= 0 && ((pureBits[x / 32 + y * pureRowSize] >>> (x & 0x1f) & 1) != 0)) {
                    int index = bitNr / 6;
                    // Each codeword is filled six bits at a time, most significant first: bit
                    // number 13 sets value 16 in codeword 2.
                    codewords[index] = (byte) ((byte) (1 << 5 - bitNr % 6) | codewords[index]);
                }
            }
        }

        // Must run before the mode is read, since the mode comes from codeword 0.
        this.decoder.correctErrors(codewords, 0, 10, 10, 0);
        int mode = codewords[0] & 0xf;
        int dataLength;
        switch (mode) {
            case 2:
            case 3:
            case 4:
                this.decoder.correctErrors(codewords, 20, 84, 40, 1);
                this.decoder.correctErrors(codewords, 20, 84, 40, 2);
                // 94 bytes: ten from the start plus 84 taken from index 20 onward.
                dataLength = 94;
                break;
            case 5:
                this.decoder.correctErrors(codewords, 20, 68, 56, 1);
                this.decoder.correctErrors(codewords, 20, 68, 56, 2);
                // 78 bytes: ten from the start plus 68 taken from index 20 onward.
                dataLength = 78;
                break;
            default:
                throw FormatException.getFormatInstance();
        }

        byte[] resultBytes = new byte[dataLength];
        System.arraycopy(codewords, 0, resultBytes, 0, 10);
        // Codewords 10 to 19 are left out of the result bytes.
        System.arraycopy(codewords, 20, resultBytes, 10, dataLength - 10);
        StringBuilder result = new StringBuilder(144);

        switch (mode) {
            case 2:
            case 3:
                // Structured carrier message: postcode, country and service class
                String postcode;
                if (mode == 2) {
                    int postcodeNumber = DecodedBitStreamParser.getInt(resultBytes,
                            new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15,
                            16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
                    // The postcode is zero-padded to a length read from the data: length 5 and
                    // number 1234 give 01234.
                    postcode = new DecimalFormat("0000000000".substring(0,
                            DecodedBitStreamParser.getInt(resultBytes, new byte[]{39, 40, 41, 42, 31, 32})))
                            .format(postcodeNumber);
                } else {
                    char[] ending = new char[6];
                    String[] sets = DecodedBitStreamParser.sets;
                    // Each of the six characters is looked up in the first character set at an
                    // index read from the data.
                    ending[0] = sets[0].charAt(
                            DecodedBitStreamParser.getInt(resultBytes, new byte[]{39, 40, 41, 42, 31, 32}));
                    ending[1] = sets[0].charAt(
                            DecodedBitStreamParser.getInt(resultBytes, new byte[]{33, 34, 35, 36, 25, 26}));
                    ending[2] = sets[0].charAt(
                            DecodedBitStreamParser.getInt(resultBytes, new byte[]{27, 28, 29, 30, 19, 20}));
                    ending[3] = sets[0].charAt(
                            DecodedBitStreamParser.getInt(resultBytes, new byte[]{21, 22, 23, 24, 13, 14}));
                    ending[4] = sets[0].charAt(
                            DecodedBitStreamParser.getInt(resultBytes, new byte[]{15, 16, 17, 18, 7, 8}));
                    ending[5] = sets[0].charAt(
                            DecodedBitStreamParser.getInt(resultBytes, new byte[]{9, 10, 11, 12, 1, 2}));
                    postcode = String.valueOf(ending);
                }

                // Country and service always come out as three digits: 7 becomes 007.
                NumberFormat threeDigits = new DecimalFormat("000");
                String country = threeDigits.format(DecodedBitStreamParser.getInt(resultBytes,
                        new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
                String service = threeDigits.format(DecodedBitStreamParser.getInt(resultBytes,
                        new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));

                result.append(DecodedBitStreamParser.getMessage(resultBytes, 10, 84));
                int insertAt = 0;
                // When the message opens with this sequence, the fields are inserted at index 9
                // instead of at the start.
                if (result.toString().startsWith("[)>\u001e01\u001d")) {
                    insertAt = 9;
                }
                // Postcode, country and service are each followed by the character U+001D.
                result.insert(insertAt,
                        new StringBuilder().append(postcode).append('\u001d').append(country).append('\u001d')
                        .append(service).append('\u001d').toString());
                break;
            case 5:
                String fullAddressString = DecodedBitStreamParser.getMessage(resultBytes, 1, 77);
                result.append(fullAddressString);
                break;
            case 4:
                String fullAddressString2 = DecodedBitStreamParser.getMessage(resultBytes, 1, 93);
                result.append(fullAddressString2);
                break;
            default:
                break;
        }
        String resultString = result.toString();
        // The mode number doubles as the error-correction level metadata.
        String ecLevel = String.valueOf(mode);

        Result decodeResult = new Result(resultString, resultBytes, EMPTY_POINTS, BarcodeFormat.MAXICODE);
        if (ecLevel != null) {
            decodeResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return decodeResult;
    }

    @Override
    public final Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        // The hint map is never read by the decoding path, so passing null changes nothing.
        return decode(image, null);
    }

    @Override
    public final void reset() {
    }
}
