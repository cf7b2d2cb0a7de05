/*
 * Returns the toString() text of the "code_example_dir_path" extra, or an empty string when that
 * extra is absent.
 */
package com.prinovik.vide.code_examples;

import data.resource.DataItemInfo;

public final class CodeExampleInfo extends DataItemInfo {
    public final String getCodeExampleDirPath() {
        String str;
        Object extra = getExtra("code_example_dir_path");
        if (extra != null) {
            str = extra.toString();
            if (str != null) {
                return str;
            }
        }
        str = "";
        return str;
    }
}
