/*
 * Declares the build and package queries the app makes about its APK, and holds ChannelReader,
 * which reads a channel name out of the installed APK file. read first looks for one value among
 * the APK Signing Block's id-value pairs, then falls back to the zip file comment, and caches the
 * outcome in m_2.channel. Both lookups share findEndOfCentralDirectory, which locates the zip's
 * closing record; readIdValues then walks the signing block that ApkSigningUtils loads from the
 * offsets in that record.
 */
package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import c9.m_2;

import app.core2.AppContext;
import apk.signing.ApkSigningUtils;

public interface ApkInfo {

    // 是否处于调试状态
    boolean isDebuggable();

    int getVersionCode();

    String getVersionName();

    String getPackageName();

    boolean isPrivacyCompliant();

    String getChannelName();

    boolean isOfficialBuild();

    boolean isInstalled();

    void refresh();

    void clearCache();

    boolean isTestBuild();

    Character[] getCharacters();

    boolean isGoogleChannel();

    int getAgreementVersion();

    boolean isEnabled();

    int getPriority();

    boolean isCompilerDisabled();

    final class ChannelReader {
        /**
         * 获取渠道号
         *
         * @return apk 渠道号
         */
        public static String read(ApkInfo apkInfo) {
            String channelName = "";
            Context context = AppContext.application;
            // The file is parsed only when nothing is cached. A failed read stores null, so the
            // next call parses the APK again, while an empty string stays cached and keeps
            // reporting "others".
            if (m_2.channel == null) {
                String sourceDir = null;
                try {
                    // A failure here leaves sourceDir null; the exception is only printed.
                    ApplicationInfo info = context.getApplicationInfo();
                    if (info != null) {
                        sourceDir = info.sourceDir;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                File apkPath = new File(sourceDir);
                System.out.println("try to read channel info from apk : " + apkPath.getAbsolutePath());
                String channelV2 = null;
                if (apkPath.exists() && apkPath.isFile()) {
                    byte[] channelRawBytes = null;
                    if (apkPath.exists() && apkPath.isFile()) {
                        ByteBuffer bytes = null;
                        if (apkPath.exists() && apkPath.isFile()) {
                            Map<Integer, ByteBuffer> idValueMap = null;
                            if (apkPath.exists() && apkPath.isFile()) {
                                try {
                                    idValueMap = readIdValues(apkPath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (ApkSigningUtils.SigningBlockException e) {
                                    System.out.println("APK : " + apkPath.getAbsolutePath() + " not have apk signature block");
                                }
                            }
                            System.out.println("getByteBufferValueById , destApk " + apkPath.getAbsolutePath() + " IdValueMap = " + idValueMap);
                            if (idValueMap != null) {
                                // Looks up the one pair id this reader uses; when that id is
                                // absent, bytes stays null.
                                bytes = idValueMap.get(-2012129793);
                            }
                        }
                        System.out.println("getByteValueById , id = -2012129793 , value = " + bytes);
                        if (bytes != null) {
                            // Copies just the readable range of the value buffer, from position to
                            // limit, into a fresh array; arrayOffset is added because the buffer
                            // is a view into the larger block array.
                            channelRawBytes = Arrays.copyOfRange(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.arrayOffset() + bytes.limit());
                        }
                    }
                    try {
                        // An empty value counts as absent, so the zip comment lookup below still
                        // runs.
                        if (channelRawBytes != null && channelRawBytes.length > 0) {
                            channelV2 = new String(channelRawBytes, "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("ChannelReaderUtil", "getChannelByV2 , channel = " + channelV2);
                // 如果通过 APK Signature Scheme v2 的方式没有读到，则通过 v1 的方式读取
                if (channelV2 == null) {
                    String sourceDirV1 = null;
                    try {
                        ApplicationInfo info = context.getApplicationInfo();
                        if (info != null) {
                            sourceDirV1 = info.sourceDir;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    File apkPathV1 = new File(sourceDirV1);
                    try {
                        // Any failure, including a file with no closing record, is printed and
                        // leaves channelV2 null.
                        channelV2 = readZipComment(apkPathV1);
                    } catch (Exception e) {
                        System.out.println("APK : " + apkPathV1.getAbsolutePath() + " not have channel info from Zip Comment");
                    }
                    Log.i("ChannelReaderUtil", "getChannelByV1 , channel = " + channelV2);
                }
                // 缓存变量
                m_2.channel = channelV2;
            }
            String apkChannel = m_2.channel;
            // Null and empty both map to the "others" channel.
            if (apkChannel == null || apkChannel.length() == 0) {
                channelName = "others";
            } else {
                channelName = apkChannel;
            }
            return channelName;
        }
            /** The zip's End of Central Directory record (22 bytes plus the comment) and its offset. */
        private static ByteBuffer findEndOfCentralDirectory(java.io.RandomAccessFile apk, long[] offsetOut) throws IOException {
            long length = apk.length();
            // The record is 22 bytes plus a comment of at most 0xFFFF bytes, so it must lie within
            // this many bytes of the end; shorter files are read whole.
            int maxSearch = (int) Math.min(length, 22 + 0xFFFF);
            byte[] tail = new byte[maxSearch];
            apk.seek(length - maxSearch);
            apk.readFully(tail);
            // Scans backwards from the last offset where a full 22-byte record fits. A file
            // shorter than 22 bytes skips the loop and reaches the exception below.
            for (int i = maxSearch - 22; i >= 0; i--) {
                if (tail[i] == 0x50 && tail[i + 1] == 0x4b && tail[i + 2] == 0x05 && tail[i + 3] == 0x06) {
                    // The comment length is a little-endian 16-bit field at offset 20 of the
                    // record.
                    int commentLength = (tail[i + 20] & 0xff) | ((tail[i + 21] & 0xff) << 8);
                    // A candidate counts only if its comment ends exactly at the end of the file,
                    // which rejects the same signature bytes appearing inside a comment or in
                    // earlier data. Example: a 1000-byte file with no comment reads all 1000 bytes
                    // and matches at i = 978, since 978 + 22 + 0 = 1000.
                    if (i + 22 + commentLength == maxSearch) {
                        // Converts the index into the tail array back to an absolute file offset
                        // for the caller.
                        offsetOut[0] = length - maxSearch + i;
                        // The returned buffer is a view over the tail array. It starts at the
                        // record, covers its comment, and is set to little-endian byte order, as
                        // the zip format uses.
                        ByteBuffer eocd = ByteBuffer.wrap(tail, i, 22 + commentLength).slice();
                        eocd.order(java.nio.ByteOrder.LITTLE_ENDIAN);
                        return eocd;
                    }
                }
            }
            throw new IOException("not a zip file: no End of Central Directory");
        }

        /** The id-value pairs of the APK Signing Block (values as buffers over the block). */
        private static Map<Integer, ByteBuffer> readIdValues(File apkFile) throws IOException, ApkSigningUtils.SigningBlockException {
            try (java.io.RandomAccessFile apk = new java.io.RandomAccessFile(apkFile, "r")) {
                long[] eocdOffset = new long[1];
                ByteBuffer eocd = findEndOfCentralDirectory(apk, eocdOffset);
                long centralDirectoryOffset = ApkSigningUtils.findCentralDirectoryOffset(eocd, eocdOffset[0]);
                // Only the first element of readSigningBlock's result, the block buffer, is used
                // here.
                ByteBuffer block = ApkSigningUtils.readSigningBlock(apk, centralDirectoryOffset).getFirst();
                // The pairs lie between the leading size field and the 24-byte footer.
                Map<Integer, ByteBuffer> values = new java.util.LinkedHashMap<>();
                // Skips the 8-byte size field at the start of the block.
                int position = 8;
                // Pairs end where the 24-byte footer begins.
                int end = block.capacity() - 24;
                // Each pair needs at least its 8-byte length and 4-byte id; when fewer bytes
                // remain, the walk ends.
                while (position + 12 <= end) {
                    long pairLength = block.getLong(position);
                    // A length below 4 cannot hold the id, and a length that runs past the footer
                    // would read outside the pairs. Either case stops the whole parse with an
                    // exception, which read reports as a missing signature block.
                    if (pairLength < 4 || position + 8 + pairLength > end) {
                        throw new ApkSigningUtils.SigningBlockException("APK Signing Block pair length out of range: " + pairLength);
                    }
                    int id = block.getInt(position + 8);
                    // The value starts after the length and the id and is pairLength - 4 bytes
                    // long; it shares the block's bytes instead of copying them. A repeated id
                    // replaces the earlier value, and the LinkedHashMap keeps the file order for
                    // printing.
                    values.put(id, ByteBuffer.wrap(block.array(), block.arrayOffset() + position + 12, (int) pairLength - 4).slice());
                    // Example: a pair at position 8 with length 10 has its id at 16, a 6-byte
                    // value at 20, and the next pair at 26.
                    position += 8 + (int) pairLength;
                }
                return values;
            }
        }

        /** The zip file comment as UTF-8 text, or null when the APK has none. */
        private static String readZipComment(File apkFile) throws IOException {
            try (java.io.RandomAccessFile apk = new java.io.RandomAccessFile(apkFile, "r")) {
                ByteBuffer eocd = findEndOfCentralDirectory(apk, new long[1]);
                // Unsigned read of the same 16-bit comment length that findEndOfCentralDirectory
                // checked.
                int commentLength = eocd.getShort(20) & 0xffff;
                if (commentLength == 0) {
                    return null;
                }
                // The comment follows the 22-byte fixed part; arrayOffset is needed because the
                // record buffer is a slice of the larger tail array.
                return new String(eocd.array(), eocd.arrayOffset() + 22, commentLength, "UTF-8");
            }
        }
    }
}
