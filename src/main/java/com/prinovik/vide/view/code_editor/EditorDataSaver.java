/*
 * Keeps three editor preferences in the MMKV store held by AppConfig.kvIns: the last text size,
 * the last list of open files and the last open file index. An in-memory map sits in front of the
 * store. Writes go to both the map and MMKV. Reads check the map first and fall back to MMKV,
 * filling the map as they go. AppConfig.kvIns must be set before any call that reaches MMKV, or an
 * uninitialized-property exception is thrown. One shared instance is exposed through
 * InstanceHolder.
 */
package com.prinovik.vide.view.code_editor;

import android.text.TextUtils;

import app.config.Logger;

import kotlin.jvm.internal.Intrinsics;

import com.tencent.mmkv.MMKV;

import observer.AppConfig;

import util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class EditorDataSaver implements CodesEditor.TextSizeListener {
    public static final String TAG = "CodeEditorDataSaver";

    public static final String LIST_SEPARATOR = Constants.PATH_SEPARATOR;

    @Deprecated
    public final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    @Override
    public void onTextSizeChanged(float sizeDp) {
        // The cast truncates toward zero, so 14.7 is stored as 14. Both the map and MMKV receive
        // this truncated value.
        int sizeDpInt = (int) sizeDp;
        {
            cache.put("last_editor_text_size", sizeDpInt);
        }
        MMKV mmkv = AppConfig.kvIns;
        if (mmkv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kvIns");
            throw null;
        }
        mmkv.encode("last_editor_text_size", sizeDpInt);
    }

    public final int getLastEditorTextSize() {
        Integer sizeDp = ((Integer) cache.get("last_editor_text_size"));
        if (sizeDp == null) {
            MMKV mmkv = AppConfig.kvIns;
            if (mmkv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kvIns");
                throw null;
            }
            // A missing key yields -1. Only positive sizes are cached, so a missing or
            // non-positive value is read from MMKV again on every call and returned unchanged, for
            // example -1.
            sizeDp = mmkv.decodeInt("last_editor_text_size", -1);
            if (sizeDp > 0) {
                cache.put("last_editor_text_size", sizeDp);
            }
        }
        return sizeDp;
    }

    public final List<String> getLastOpeningFiles() {
        List<String> filePathList = ((List<String>) cache.get("last_opening_files"));
        if (filePathList == null) {
            MMKV mmkv = AppConfig.kvIns;
            if (mmkv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kvIns");
                throw null;
            }
            String filePathListString = mmkv.decodeString("last_opening_files");
            // Throws if decodeString returned null, so only a non-null string reaches the empty
            // check and the split below.
            Intrinsics.checkNotNull(filePathListString);
            Logger.debug(TAG, "reCreateFilePathList() called, got filePathListString = [" + filePathListString + "]");
            if (TextUtils.isEmpty(filePathListString)) {
                filePathList = new ArrayList<>();
            } else {
                // String.split treats LIST_SEPARATOR as a regular expression and drops trailing
                // empty entries. Arrays.asList gives a fixed-size list, so callers cannot add to
                // it or remove from it.
                filePathList = Arrays.asList(filePathListString.split(LIST_SEPARATOR));
            }
            // The cached list object itself is returned on later calls, so every caller shares the
            // same instance.
            cache.put("last_opening_files", filePathList);
        }
        return filePathList;
    }

    public final void setLastOpeningFileIndex(int index) {
        // A negative index is ignored, and neither the map nor MMKV is changed.
        if (index < 0) {
            return;
        }
        {
            cache.put("last_opening_file_index", index);
        }
        MMKV mmkv = AppConfig.kvIns;
        if (mmkv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kvIns");
            throw null;
        }
        mmkv.encode("last_opening_file_index", index);
    }

    public static final class InstanceHolder {
        public static final EditorDataSaver INSTANCE = new EditorDataSaver();
    }
}
