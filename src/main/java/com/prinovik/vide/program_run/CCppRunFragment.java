/*
 * Runs a native executable. The path comes from the "run_elf_file_path" argument and is empty when
 * the arguments or the key are missing. The environment map comes from PythonFeatureFlags.
 */
package com.prinovik.vide.program_run;

import android.os.BaseBundle;

import java.util.Map;

import compiler.clang.PythonFeatureFlags;

public final class CCppRunFragment extends ElfRunFragment {

    @Override
    public final String getProgramName() {
        final BaseBundle args = getArguments();
        String path = "";

        if (args != null) {
            String argPath = args.getString("run_elf_file_path");
            if (argPath != null) {
                path = argPath;
            }
        }
        return path;
    }

    @Override
    public final Map<String, String> getProgramEnvMap() {
        return PythonFeatureFlags.INSTANCE.getEnvMap();
    }

}
