/*
 * Decodes an Aztec symbol from a binarized image. A Detector built over the black matrix locates
 * the symbol, and a fresh Decoder turns that detection into text and bytes. The outcome becomes a
 * ZXing Result with AZTEC format, the detected points, a timestamp and optional metadata.
 * Detection is tried unmirrored first and mirrored second, and the reader keeps no state between
 * calls.
 */
package app.aztec;

import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import com.google.zxing.BinaryBitmap;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.aztec.detector.Detector;

import com.google.zxing.aztec.decoder.Decoder;

public final class AztecReader implements Reader {
    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        DecoderResult decoderResult;
        BitMatrix blackMatrix = image.getBlackMatrix();
        Detector detector = new Detector(blackMatrix);
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        // Holds the points of the latest attempt that got through detection; a successful retry
        // overwrites them, and these are what the callback and the Result receive.
        ResultPoint[] resultPointArr = null;
        try {
            com.google.zxing.aztec.AztecDetectorResult detect = detector.detect(false);
            resultPointArr = detect.getPoints();
            decoderResult = new Decoder().decode(detect);
        } catch (NotFoundException firstNotFound) {
            notFoundException = firstNotFound;
            decoderResult = null;
        } catch (FormatException firstFormatError) {
            decoderResult = null;
            formatException = firstFormatError;
        }
        // A null result after the first attempt, normally because it threw, is what triggers the
        // mirrored retry.
        if (decoderResult == null) {
            // Retry with mirrored detection
            try {
                com.google.zxing.aztec.AztecDetectorResult detect2 = detector.detect(true);
                resultPointArr = detect2.getPoints();
                decoderResult = new Decoder().decode(detect2);
            } catch (NotFoundException | FormatException retryException) {
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw retryException;
            }
        }
        // Hints are optional; a NEED_RESULT_POINT_CALLBACK entry, when present, is told about
        // every detected point before the Result is built.
        if (hints != null) {
            ResultPointCallback resultPointCallback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (resultPointCallback != null) {
                for (ResultPoint resultPoint : resultPointArr) {
                    resultPointCallback.foundPossibleResultPoint(resultPoint);
                }
            }
        }
        String text = decoderResult.getText();
        byte[] rawBytes = decoderResult.getRawBytes();
        BarcodeFormat barcodeFormat = BarcodeFormat.AZTEC;
        Result result = new Result(text, rawBytes, resultPointArr, barcodeFormat, System.currentTimeMillis());
        List<byte[]> list = decoderResult.getByteSegments();
        // Byte segments and the error correction level are attached only when the decoder produced
        // them, so a Result may carry neither key.
        if (list != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, list);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public final Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        // Null hints skip the point callback.
        return decode(image, (Map) null);
    }

    /**
     * Nothing to clear, since each decode call builds its own Detector and Decoder.
     */
    @Override
    public final void reset() {
    }
}
