/*
 * Reads the process environment into a map, sets variables through android.system.Os, and joins
 * path entries with the platform path separator.
 */
package util;

import android.system.Os;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

import app.config.Logger;

public final class EnvironmentUtils {
    /**
     * Each environ entry is split at its first '=', so "PATH=/a=b" gives key PATH and value
     * "/a=b". Entries without '=' or with an empty name get an empty key and are skipped. A null
     * environ array yields null rather than an empty map.
     */
    public static HashMap<String, String> getEnvironment() {
        String[] arrEnviron = Os.environ();
        if (arrEnviron == null) {
            return null;
        }
        HashMap envMap = new HashMap();
        for (String kvPair : arrEnviron) {
            String key;
            String value;
            if (TextUtils.isEmpty(kvPair)) {
                key = "";
            } else {
                int kvPairCnt = kvPair.length();
                key = "";
                int k;
                for (k = 0;
                k < kvPairCnt;
                k++) {
                    if (kvPair.charAt(k) == '=') {
                        key = kvPair.substring(0, k);
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(kvPair)) {
                value = "";
            } else {
                int kvPairCnt = kvPair.length();
                int kvPairIdx = 0;
                value = "";
                while (kvPairIdx < kvPairCnt) {
                    char kvChar = kvPair.charAt(kvPairIdx);
                    int kvChar2 = kvPairIdx + 1;
                    if (kvChar == '=') {
                        value = kvPair.substring(kvChar2);
                        break;
                    }
                    kvPairIdx = kvChar2;
                }
            }
            if (!TextUtils.isEmpty(key)) {
                envMap.put(key, value);
            }
        }
        return envMap;
    }

    @SuppressWarnings("StringConcatenationInsideStringBufferAppend")
    public static String joinPaths(String env, String[] libPaths) {
        if (libPaths.length > 0) {
            if (env == null) {
                env = "";
            }
            StringBuilder sb = new StringBuilder(env);
            for (String libPath : libPaths) {
                if (sb.length() > 0) {
                    sb.append(File.pathSeparatorChar);
                }
                sb.append(libPath);
            }
            env = sb.toString();
        }
        return env;
    }

    /**
     * An empty key returns false without calling Os.setenv. A null value is set as an empty
     * string, and any throwable from Os.setenv is logged and reported as false.
     */
    public static boolean setEnv2(String str, String str2, boolean overwrite) {
        boolean success;
        if (!(TextUtils.isEmpty(str))) {
            String value = str2 == null ? "" : str2;
            try {
                Os.setenv(str, value, overwrite);
                success = true;
            } catch (Throwable e) {
                Logger.exception("EnvironmentUtils", "setEnv", e);
                success = false;
            }
        } else {
            success = false;
        }
        Logger.debug("EnvironmentUtils", "setEnv() called with: key = [" + str + "], value = [" + str2 + "], overWrite = [" + overwrite + "], setResult = [" + success + "]");
        return success;
    }
}
