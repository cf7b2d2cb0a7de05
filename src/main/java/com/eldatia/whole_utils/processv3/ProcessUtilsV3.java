/*
 * Starts a command in a subprocess through native code in the "whole-utils" library. runCommand
 * converts the argument list to an array and the environment map to "KEY=value" strings. It then
 * calls execInSubprocess with an IOHandler that wraps the listener, so output, error lines, input
 * requests and exit status all flow through that handler.
 */
package com.eldatia.whole_utils.processv3;

import android.text.TextUtils;

import app.config.Logger;

import app.judge.view.ProcessListener;


import util.CollectionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessUtilsV3 {


    static {
        // Runs once when the class is initialized, binding the native method before runCommand can
        // reach it.
        System.loadLibrary("whole-utils");
    }

    public static void runCommand(
            String command,
            List<String> arguments,
            String workdir,
            HashMap<String, String> environments,
            ProcessListener processCallback
    ) {
        Logger.d("ProcessUtilsV3", "execInSubprocess() called with: " +
                "command = [" + command + "], argList = [" + arguments + "], " +
                "cwd = [" + workdir + "], envMap = [" + environments + "], "+
                "processCallback = [" + processCallback + "]");
        // An empty argument list is passed to native code as a null array rather than an empty
        // one.
        String[] args = null;
        if(!CollectionUtils.isListEmpty(arguments))
            args = arguments.toArray(new String[arguments.size()]);
        String[] envp = null;
        // environments must not be null, since isEmpty is called on it directly; an empty map
        // leaves envp null.
        if(!environments.isEmpty()) {
            int envSize = environments.size();
            int envCount = 0;
            envp = new String[envSize];
            for(Map.Entry<String, String> env: environments.entrySet()) {
                String key = env.getKey();
                String value = env.getValue();
                // TextUtils.isEmpty treats both null and "" as empty, so such keys are skipped
                // without taking a slot.
                if(TextUtils.isEmpty(key)) continue;
                // String concatenation turns a null value into the text "null". For example,
                // {"PATH"="/bin", ""="x"} gives size 2 and count 1, so the array is trimmed to
                // ["PATH=/bin"].
                envp[envCount] =
                        key + "=" + value;
                envCount++;
            }
            // Entries with empty keys were skipped, so trim the unused slots.
            if(envCount < envSize)
                envp = Arrays.copyOf(envp, envCount);
        }
        // The int result of the native call is discarded; completion is reported only through the
        // IOHandler.
        execInSubprocess(command,
                args,
                workdir,
                envp,
                new IOHandler(processCallback)
        );
    }

    private static native int execInSubprocess(
            String command,
            String[] argv,
            String workdir,
            String[] envp,
            IOHandler ioHandler
    );
}
