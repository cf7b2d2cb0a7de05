/*
 * Locates and reads the APK Signing Block that sits immediately before the ZIP Central Directory.
 * findCentralDirectoryOffset takes the Central Directory start from the End of Central Directory
 * record, and that start is the offset readSigningBlock treats as the block's end. Malformed
 * layouts raise SigningBlockException, and a wrong buffer byte order raises
 * IllegalArgumentException.
 */
package apk.signing;



import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.Pair;

public final class ApkSigningUtils {

    public static Pair<ByteBuffer, Long> readSigningBlock(RandomAccessFile apkFile, long signingBlockOffset)
        throws IOException, SigningBlockException {

        // The 24-byte footer plus the 8-byte size field that opens the block make 32 bytes the
        // smallest block, so a smaller offset cannot have one before it.
        if (signingBlockOffset < 32) {
            throw new SigningBlockException("APK too small for APK Signing Block. ZIP Central Directory offset: " + signingBlockOffset);
        }
        // Footer layout, little-endian: block size at byte 0, then two fixed 8-byte magic values
        // at bytes 8 and 16.
        ByteBuffer footer = ByteBuffer.allocate(24);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        apkFile.seek(signingBlockOffset - footer.capacity());
        apkFile.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
        if (!((footer.getLong(8) == 2334950737559900225L) && (footer.getLong(16) == 3617552046287187010L))) {
            throw new SigningBlockException("No APK Signing Block before ZIP Central Directory");
        }
        long signingBlockSize = footer.getLong(0);
        // The size leaves out the leading 8-byte field but includes the footer, so it is at least
        // 24; the upper bound keeps 8 + size within int range for the cast below.
        if ((signingBlockSize < footer.capacity()) || (signingBlockSize > (2147483647L - 8))) {
            throw new SigningBlockException("APK Signing Block size out of range: " + signingBlockSize);
        }
        int totalSize = (int) (8 + signingBlockSize);
        // Example: a footer size of 4096 gives totalSize 4104, so a Central Directory at offset
        // 10000 puts the block start at 5896.
        long signingBlockOffsetVar = signingBlockOffset - totalSize;
        if (signingBlockOffsetVar < 0) {
            throw new SigningBlockException("APK Signing Block offset out of range: " + signingBlockOffsetVar);
        }
        ByteBuffer sizeBuffer = ByteBuffer.allocate(totalSize);
        sizeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        apkFile.seek(signingBlockOffsetVar);
        apkFile.readFully(sizeBuffer.array(), sizeBuffer.arrayOffset(), sizeBuffer.capacity());
        long sizeBytes = sizeBuffer.getLong(0);
        if (sizeBytes != signingBlockSize) {
            throw new SigningBlockException("APK Signing Block sizes in header and footer do not match: " + sizeBytes + " vs " + signingBlockSize);
        }
        return new Pair<>(sizeBuffer, Long.valueOf(signingBlockOffsetVar));
    }

    public static long findCentralDirectoryOffset(ByteBuffer zipEndOfCentralDirectory, long zipEndOfCentralDirectoryOffset) throws SigningBlockException {
        if (zipEndOfCentralDirectory.order() != ByteOrder.LITTLE_ENDIAN) throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        // The Central Directory start is the unsigned 32-bit field at offset 16 of the record that
        // begins at the buffer's position; the mask keeps values above 2^31 positive.
        long cdStartOffset = ((long) zipEndOfCentralDirectory.getInt(zipEndOfCentralDirectory.position() + 16)) & 4294967295L;
        if (cdStartOffset >= zipEndOfCentralDirectoryOffset) {
            throw new SigningBlockException("ZIP Central Directory offset out of range: " + cdStartOffset + ". ZIP End of Central Directory offset: " + zipEndOfCentralDirectoryOffset);
        }
        if (zipEndOfCentralDirectory.order() != ByteOrder.LITTLE_ENDIAN) throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        long cdSizeBytes = ((long) zipEndOfCentralDirectory.getInt(zipEndOfCentralDirectory.position() + 12)) & 4294967295L;
        // Example: a start of 5000 and a size of 300 pass only with the End of Central Directory
        // at 5300, so no bytes may lie between them.
        if (cdStartOffset + cdSizeBytes != zipEndOfCentralDirectoryOffset) {
            throw new SigningBlockException("ZIP Central Directory is not immediately followed by End of Central Directory");
        }
        return cdStartOffset;
    }

    public static final class SigningBlockException extends Exception {
        public SigningBlockException(String message) {
            super(message);
        }
    }
}
