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

import da.AppContext;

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

    Character[] getAbiList();

    final class ChannelReader {
        /**
         * 获取渠道号
         *
         * @return apk 渠道号
         */
        public static String readChannel(ApkInfo apkInfo) {
            String channelName = "";
            Context context = AppContext.application;
            if (m_2.l == null) {
                String sourceDir = null;
                try {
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
                // First attempt: read the APK signing block and take the value stored under the
                // fixed id. An APK without a signing block is logged and falls through to the v1
                // lookup.
                if (apkPath.exists() && apkPath.isFile()) {
                    byte[] channelRawBytes = null;
                    if (apkPath.exists() && apkPath.isFile()) {
                        ByteBuffer bytes = null;
                        if (apkPath.exists() && apkPath.isFile()) {
                            Map<Integer, ByteBuffer> idValueMap = null;
                            if (apkPath.exists() && apkPath.isFile()) {
                                try {
                                    idValueMap = y9.c_2.a(y9.c_2.b(apkPath));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (z9.a_2.a_3 e) {
                                    System.out.println("APK : " + apkPath.getAbsolutePath() + " not have apk signature block");
                                }
                            }
                            System.out.println("getByteBufferValueById , destApk " + apkPath.getAbsolutePath() + " IdValueMap = " + idValueMap);
                            if (idValueMap != null) {
                                bytes = idValueMap.get(-2012129793);
                            }
                        }
                        System.out.println("getByteValueById , id = -2012129793 , value = " + bytes);
                        if (bytes != null) {
                            // Copies only the bytes between position and limit, adjusted by the
                            // backing array offset, so a slice of a larger array yields just this
                            // value.
                            channelRawBytes = Arrays.copyOfRange(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.arrayOffset() + bytes.limit());
                        }
                    }
                    try {
                        // An empty value is treated as absent and triggers the v1 lookup.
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
                        channelV2 = y9.b_2.a(apkPathV1);
                    } catch (Exception e) {
                        System.out.println("APK : " + apkPathV1.getAbsolutePath() + " not have channel info from Zip Comment");
                    }
                    Log.i("ChannelReaderUtil", "getChannelByV1 , channel = " + channelV2);
                }
                // 缓存变量
                m_2.l = channelV2;
            }
            String apkChannel = m_2.l;
            // A null or empty channel is reported as "others".
            if (apkChannel == null || apkChannel.length() == 0) {
                channelName = "others";
            } else {
                channelName = apkChannel;
            }
            return channelName;
        }
    }
}
