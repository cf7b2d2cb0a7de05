/*
 * Runs a Python source file through the ElfRunFragment flow, supplying the Python library as
 * program name, PythonInterpreter's main function name as shell path, the interpreter's
 * environment, and the script path as the last argument.
 */
package com.prinovik.vide.program_run;

import android.os.BaseBundle;

import app.zalnozo.PythonInterpreter;

import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PythonInterpretFragment extends ElfRunFragment {

    public String mainFilePath;

    @Override
    public final void onRestartRequested() {
        final BaseBundle arguments = getArguments();
        // The path is re-read from the arguments on every restart; a missing key gives "" and
        // missing arguments give null, and both stop here with a toast, so the parent never runs
        // without a script.
        mainFilePath = arguments == null ? null : arguments.getString("main_file_path", "");

        // 检查是否存在 mainFilePath
        if ((mainFilePath == null || mainFilePath.length() == 0)) {
            ToastUtils.showToast(0, "要执行的源文件路径为空");
            return;
        }

        super.onRestartRequested();
    }

    @Override
    public final String getShellPath() {
        return PythonInterpreter.getMainFunName();
    }

    @Override
    public final String getProgramName() {
        return PythonInterpreter.findPythonLibrary();
    }

    @Override
    public final List<String> getProgramArgList() {
        final List<String> argList = new ArrayList<>();
        // Parent arguments come first and the script path is appended last; mainFilePath is set in
        // onRestartRequested, and if it is still null here requireNonNull throws.
        argList.addAll(super.getProgramArgList());

        Objects.requireNonNull(mainFilePath);
        argList.add(mainFilePath);

        return argList;
    }

    @Override
    public final Map<String, String> getProgramEnvMap() {
        return PythonInterpreter.INSTANCE.buildEnvironment(null);
    }

}
