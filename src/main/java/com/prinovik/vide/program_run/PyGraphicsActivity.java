/*
 * Runs a Python program with graphics inside an SDL activity and shows its console output in a
 * terminal dialog. onCreate sets process environment variables. It then points descriptor 0 at a
 * pipe fed by the console's input and redirects standard output and error to listeners that append
 * to the console. All of this happens before the parent's onCreate. loadLibraries loads native
 * dependencies and the entry library, and getArguments passes the library, interpreter and script
 * paths. When the SDL thread ends, the exit code is printed and the console dialog opens.
 * onDestroy marks the redirector as quitting and kills the process.
 */
package com.prinovik.vide.program_run;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.system.Os;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.core2.BasicApplication;

import c9.m_2;

import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.pycoding.R;

import app.config.Logger;
import app.console.StopRunnable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.libsdl.app.SDLActivity;

import app.zalnozo.PythonInterpreter;
import app.redirect.OutputRedirector;
import app.run.terminal.TerminalConsoleDialogFragment;

import util.Constants;
import util.EnvironmentUtils;
import util.FileUtils;
import util.ThreadUtils;

public class PyGraphicsActivity extends SDLActivity {


    /**
     * Dialog holding the console; shown from the options menu and again when the SDL thread ends.
     */
    public TerminalConsoleDialogFragment terminalController;
    /**
     * Taken from terminalController in onCreate; it shows redirected stdout and stderr bytes and
     * hands typed input to the stdin pipe.
     */
    public JavaConsoleView consoleView;
    // 输入输出重定向器
    public final OutputRedirector ioRedirector = new OutputRedirector();


    /**
     * 显示异常推出界面
     */
    @Override
    public final void showLibraryLoadError(String error) {
        // The dialog cannot be cancelled, so its only way out is the button, whose
        // ExitClickListener finishes SDLActivity.mSingleton.
        final AlertDialog.Builder builder = new AlertDialog.Builder(PyGraphicsActivity.this);
        builder.setMessage(m_2.getString(R.string.python_graphic_error_tips));
        builder.setTitle(m_2.getString(R.string.python_graphic_error_title));
        builder.setPositiveButton(m_2.getString(R.string.python_graphic_error_exit_btn), new ExitClickListener());
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public final boolean needWaitSdlThreadOnDestroy() {
        // Returns false, so the parent is told not to wait for the SDL thread; onDestroy kills the
        // whole process instead.
        return false;
    }

    @Override
    public final void loadLibraries() {
        final String zennoRenDir = PythonInterpreter.getPythonThirdPartyLibraryDir().getAbsolutePath();
        final String sdlLibDir = PythonInterpreter.getPythonThirdPartyLibraryDir().getAbsolutePath();
        // 加载 sdl 依赖
        System.load(sdlLibDir + "/libSDL2.so");
        // The SDL, Tcl, FreeType and Tk loads and the entry library load are not caught, so a
        // missing file throws UnsatisfiedLinkError out of loadLibraries.
        System.load(sdlLibDir + "/libtcl8.6.so");
        System.load(sdlLibDir + "/libfreetype.so");
        System.load(sdlLibDir + "/libtk8.6.so");

        // 加载程序入口
        System.load(getMainShareLibraryPath());

        //region 加载 py 相关依赖

        try {
            // Each optional group sits in its own try, so a missing library logs a warning and
            // loading goes on with the next group.
            System.load(zennoRenDir + "/libjpeg_tkimg.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.warn("PyGraphicsActivity", "no jpeg");
        }
        try {
            System.load(zennoRenDir + "/libtiff_tkimg.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.warn("PyGraphicsActivity", "no tiff");
        }
        try {
            System.load(zennoRenDir + "/libpng_tkimg.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.warn("PyGraphicsActivity", "no png");
        }

        try {
            // Loads inside one try run in order and stop at the first failure: if libcrypto_tls.so
            // is missing, libssl_tls.so is not attempted.
            System.load(zennoRenDir + "/libcrypto_tls.so");
            System.load(zennoRenDir + "/libssl_tls.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.warn("PyGraphicsActivity", "no libressl");
        }

        try {
            System.load(zennoRenDir + "/libcurl.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.warn("PyGraphicsActivity", "no libcurl");
        }

        try {
            System.load(zennoRenDir + "/libxml2xslt.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.warn("PyGraphicsActivity", "no xml2xslt");
        }

        // SDL2_mixer
        try {
            // Same rule here: a failure in libmikmod.so skips libsmpeg2.so and libSDL2_mixer.so.
            System.load(zennoRenDir + "/libmikmod.so");
            System.load(zennoRenDir + "/libsmpeg2.so");
            System.load(zennoRenDir + "/libSDL2_mixer.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.warn("PyGraphicsActivity", "no SDL2_mixer");
        }

        //endregion
    }

    @Override
    public final String[] getArguments() {

        // Three arguments in fixed order: Python library path, interpreter file path, and the
        // script from the PY_MAIN_FILE_PATH extra, which is null when that extra is absent.
        return new String[]{PythonInterpreter.findPythonLibrary(),
                PythonInterpreter.pythonInterpreterFile.getAbsolutePath(),
                getIntent().getStringExtra("PY_MAIN_FILE_PATH")};
    }


    @Override
    public final String getMainShareLibraryPath() {
        // The entry library lives in the same third-party directory as the other native libraries
        // loaded above.
        return PythonInterpreter.getPythonThirdPartyLibraryDir().getAbsolutePath() + "/libpy_entry.so";
    }

    /**
     * Zero-size view added to mLayout after the parent's onCreate; it takes no room in the layout.
     */
    public View dummyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final PythonInterpreter pythonInterpreter = PythonInterpreter.INSTANCE;
        // Starts from the interpreter's environment, then overrides HOME, TCL_LIBRARY (the tcl8.6
        // folder in the third-party directory) and DISPLAY; LinkedHashMap keeps that order when
        // the entries are applied.
        Map<String, String> env = new LinkedHashMap<>();
        env.putAll(pythonInterpreter.buildEnvironment(null));
        env.put("HOME", PythonInterpreter.homeDir.getAbsolutePath());
        env.put("TCL_LIBRARY", new File(PythonInterpreter.getPythonThirdPartyLibraryDir(),
                "tcl8.6").getAbsolutePath());
        env.put("DISPLAY", ":0.0");
        boolean envSetResult;
        if (env.isEmpty()) {
            envSetResult = false;
        } else {
            boolean allSet = true;
            for (Map.Entry<String, String> entry : env.entrySet()) {
                // setEnv2 is called before the &&, so every entry is attempted even after a
                // failure: if HOME fails, allSet turns false but TCL_LIBRARY and DISPLAY are still
                // set. The combined result is only logged.
                allSet = EnvironmentUtils.setEnv2(entry.getKey(), entry.getValue(), true) && allSet;
                Log.d("EnvironmentUtils", "setEnv() called with: env = [" + env + "], overWrite = [true]");
            }
            envSetResult = allSet;
        }
        Logger.debug("PyGraphicsActivity", "envSetResult = [" + envSetResult + "]");

        // 创建终端显示
        this.terminalController = new TerminalConsoleDialogFragment(PyGraphicsActivity.this);
        // The listeners below append to consoleView, so it must be assigned before any redirected
        // output arrives.
        this.consoleView = terminalController.consoleView.getConsoleView$vide_common_googleRelease();

        // 设置命令输入回调
        this.consoleView.inputListener = new JavaConsoleView.InputListener() {
            @Override
            public final void onInput(byte[] inputData) {
                final OutputRedirector redirector = ioRedirector;
                final boolean quit = redirector.quit;
                Logger.debug("IORedirect", "appendInput() called with: inputData = "
                        + new String(inputData, java.nio.charset.StandardCharsets.UTF_8) + ", quit = " + quit);
                if (!quit) {
                    final FileOutputStream inputWriter = redirector.inputWriter;
                    if (inputWriter != null) {
                        try {
                            inputWriter.write(inputData);
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        }
                    }
                }
            }
        };

        // 配置输入输出显示监听
        ioRedirector.outputListener = new OutputRedirector.OutputListener() {
            @Override
            public final void onData(byte[] buffer, int length) {
                // true marks standard output; the error listener passes false, and onSdlThreadEnd
                // uses the same flag for the exit line.
                consoleView.appendOutput(length, true, buffer);
            }

        };

        ioRedirector.errorListener = new OutputRedirector.OutputListener() {
            @Override
            public final void onData(byte[] buffer, int length) {
                consoleView.appendOutput(length, false, buffer);
            }

        };

        // 开启输入输入重定向
        final OutputRedirector redirector = ioRedirector;
        try {
            Logger.debug("IORedirect", "redirectIn() called");
            // Os.pipe returns the read end at index 0 and the write end at index 1.
            final FileDescriptor[] pipe = Os.pipe();
            final FileDescriptor readEnd = pipe[0];
            final FileDescriptor writeEnd = pipe[1];
            // 管道读端作为标准输入
            Os.dup2(readEnd, 0);
            // After dup2, bytes written here are what native code reads from descriptor 0.
            redirector.inputWriter = new FileOutputStream(writeEnd);
            final Context appContext = BasicApplication.instance;
            final File redirectDir = new File(appContext.getCacheDir(), "redirect_dir");
            FileUtils.ensureDirectory(redirectDir);
            // Files left from an earlier run are deleted before new redirects are opened in the
            // same directory; a null listing, when the directory cannot be read, is skipped.
            final File[] oldFiles = redirectDir.listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    FileUtils.deleteRecursively(oldFile);
                }
            }

            Logger.debug("IORedirect", "redirectOut() called");
            final Context outContext = BasicApplication.instance;
            final File outDir = new File(outContext.getCacheDir(), "redirect_dir");
            FileUtils.ensureDirectory(outDir);
            // false selects standard output here and true selects standard error below, the same
            // flag passed on to redirect.
            redirector.redirect(OutputRedirector.openRedirect(outDir, false), false);

            Logger.debug("IORedirect", "redirectErrOut() called");
            final Context errContext = BasicApplication.instance;
            final File errDir = new File(errContext.getCacheDir(), "redirect_dir");
            FileUtils.ensureDirectory(errDir);
            redirector.redirect(OutputRedirector.openRedirect(errDir, true), true);
        } catch (Throwable e) {
            // Any failure while setting up the pipe or redirects is rethrown unchecked, ending
            // onCreate before the parent's onCreate runs.
            throw sneakyThrow(e);
        }

        // 执行父类的
        super.onCreate(savedInstanceState);

        // 添加一个大小为 0 的 view
        this.dummyView = new View(this);
        this.dummyView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        mLayout.addView(this.dummyView);
    }

    /**
     * 程序退出的时候处理
     */
    @Override
    public final void onDestroy() {
        // quit is set first so the input listener stops writing to the pipe during teardown.
        ioRedirector.quit = true;

        super.onDestroy();

        // The process is killed after the parent's onDestroy, ending the native interpreter with
        // everything else in the process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void finish() {
        // Soft input is hidden only while isValid() holds.
        if (isValid()) {
            m_2.hideSoftInput(PyGraphicsActivity.this);
        }

        super.finish();
    }

    //region 显示动态菜单

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.py_graphic_activity_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug("PyGraphicsActivity", "onOptionsItemSelected() called with: item = [" + item + "]");
        final int itemId = item.getItemId();
        // Only the show-console item is handled here; any other item goes to the parent.
        if (itemId == R.id.py_graphic_activity_menu_show_console) {
            // 显示 console 对话框
            terminalController.show(getSupportFragmentManager(), "TerminalDialogFragment");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    /**
     * 退出时默认的相应状态
     */
    public static final int defaultExitCode = 0;

    //region 程序结束后的样式

    @Override
    public final void onSdlThreadEnd(int exitCode) {
        super.onSdlThreadEnd(exitCode);
        // The exit code is formatted into the end-of-run message; exit code 0 passes true and
        // shows like standard output, while exit code 1 passes false and shows like error output.
        final byte[] data = String.format(m_2.getString(R.string.py_graphic_exec_end_suffix_tips), exitCode)
                .getBytes(Constants.UTF_8);
        consoleView.appendOutput(data.length, exitCode == defaultExitCode, data);
        // StopRunnable is posted to the main thread, then the dialog is shown so the log stays
        // visible after the program ends.
        ThreadUtils.runOnMainThread(new StopRunnable(consoleView));
        // 显示日志
        terminalController.show(getSupportFragmentManager(), "TerminalDialogFragment");
    }

    //endregion

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave a method that does not declare it; the
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }

}
