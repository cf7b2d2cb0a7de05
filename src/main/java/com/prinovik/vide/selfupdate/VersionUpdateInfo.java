/*
 * Holds one update offer read by Gson from the JSON keys versionCode, versionName, packageUrl,
 * updateLog and forceUpdate. It decides whether to offer that version by comparing its code with
 * the running app's version code.
 */
package com.prinovik.vide.selfupdate;

import androidx.annotation.Keep;

import app.config.AppConfigs;

import com.google.gson.annotations.SerializedName;

@Keep
public final class VersionUpdateInfo {
    @SerializedName("versionCode")
    private int newVersionCode;

    @SerializedName("versionName")
    private final String newVersionName;

    @SerializedName("packageUrl")
    private final String packageUrl;

    @SerializedName("updateLog")
    private final String updateLog;

    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    /**
     * Gson uses this no-arg constructor, so a key missing from the JSON leaves its string at ""
     * rather than null. A missing versionCode stays 0 and a missing forceUpdate stays false.
     */
    public VersionUpdateInfo() {
        newVersionName = "";
        packageUrl = "";
        updateLog = "";
    }

    /**
     * 判断是否可以升级
     */
    public final boolean canUpdate() {
        // The offered code must be strictly greater than the installed one. With 12 installed, 13
        // gives true and 12 gives false, and a missing versionCode of 0 gives false for any
        // positive installed code.
        return AppConfigs.apkInfo.getVersionCode() < newVersionCode;
    }

    public final boolean getForceUpdate() {
        return forceUpdate;
    }

    public final int getNewVersionCode() {
        return newVersionCode;
    }

    public final String getNewVersionName() {
        return newVersionName;
    }

    public final String getPackageUrl() {
        return packageUrl;
    }

    public final String getUpdateLog() {
        return updateLog;
    }
}
