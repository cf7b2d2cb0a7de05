package com.prinovik.vide.selfupdate;

import androidx.annotation.Keep;

import app.config.AppConfigs;

import k3.b_2;

/**
 * Fields missing from the source data keep their defaults: empty strings, version code 0 and
 * forceUpdate false.
 */
@Keep
public final class VersionUpdateInfo {
    @b_2("versionCode")
    private int newVersionCode;

    @b_2("versionName")
    private final String newVersionName;

    @b_2("packageUrl")
    private final String packageUrl;

    @b_2("updateLog")
    private final String updateLog;

    @b_2("forceUpdate")
    private boolean forceUpdate;

    public VersionUpdateInfo() {
        newVersionName = "";
        packageUrl = "";
        updateLog = "";
    }

    /**
     * 判断是否可以升级
     */
    public final boolean canUpdate() {
        // Only a strictly higher remote code counts as an update. An equal code, or the default 0,
        // returns false.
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
