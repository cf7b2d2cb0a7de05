package app.aztec;

import java.util.List;
import java.util.Map;

import s3.BarcodeFormat;
import s3.DecodeHintType;
import s3.FormatException;
import s3.NotFoundException;
import s3.Reader;
import s3.Result;
import s3.ResultMetadataType;
import s3.ResultPoint;
import s3.ResultPointCallback;

import y1.c_2;

import z3.BitMatrix;
import z3.DecoderResult;

import v3.Detector;

import u3.Decoder;

public final class AztecReader implements Reader {
    @Override
    public final Result decode(c_2 image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        DecoderResult decoderResult;
        BitMatrix blackMatrix = image.d();
        Detector detector = new Detector(blackMatrix);
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        ResultPoint[] resultPointArr = null;
        // The first attempt runs detection without mirroring.
        try {
            AztecResult detect = detector.detect(false);
            resultPointArr = (ResultPoint[]) detect.c;
            decoderResult = new Decoder().decode(detect);
        } catch (NotFoundException firstNotFound) {
            notFoundException = firstNotFound;
            decoderResult = null;
        } catch (FormatException firstFormatError) {
            decoderResult = null;
            formatException = firstFormatError;
        }
        // Runs only when the first attempt threw.
        if (decoderResult == null) {
            // Retry with mirrored detection
            try {
                AztecResult detect2 = detector.detect(true);
                resultPointArr = (ResultPoint[]) detect2.c;
                decoderResult = new Decoder().decode(detect2);
            } catch (NotFoundException | FormatException retryException) {
                // If both attempts fail, the first attempt's exception is thrown, so
                // NotFoundException or FormatException from the unmirrored try hides the retry's
                // error.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw retryException;
            }
        }
        // Reaching here means an attempt succeeded, so resultPointArr holds the points of that
        // attempt.
        if (hints != null) {
            ResultPointCallback resultPointCallback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (resultPointCallback != null) {
                for (ResultPoint resultPoint : resultPointArr) {
                    resultPointCallback.foundPossibleResultPoint(resultPoint);
                }
            }
        }
        String text = decoderResult.text;
        byte[] rawBytes = decoderResult.rawBytes;
        BarcodeFormat barcodeFormat = BarcodeFormat.AZTEC;
        System.currentTimeMillis();
        Result result = new Result(text, rawBytes, resultPointArr, barcodeFormat, 0);
        List<byte[]> list = decoderResult.byteSegments;
        // Byte segments and error correction level become metadata only when the decoder returned
        // them.
        if (list != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, list);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public final Result decode(c_2 image) throws NotFoundException, FormatException {
        // Without hints, no result point callback is invoked.
        return decode(image, (Map) null);
    }

    @Override
    public final void reset() {
    }
}
