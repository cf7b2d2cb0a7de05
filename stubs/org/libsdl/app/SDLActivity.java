/*
 * Stand-in for SDL2's Java glue, org.libsdl.app.SDLActivity (SDL2 publishes no Maven artifact; the
 * app used its own fork). Only the members the app's PyGraphicsActivity uses are kept. It loads the
 * native libraries the subclass names and runs the program's main function of the native entry
 * library on its own thread through SDL's native nativeRunMain, which the loaded libSDL2 provides;
 * when a library cannot be loaded it reports that through showLibraryLoadError instead.
 */
package org.libsdl.app;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class SDLActivity extends AppCompatActivity {

    /** The running SDL activity. */
    public static SDLActivity mSingleton;

    /** The layout that holds the SDL surface; subclasses may add views to it. */
    protected static ViewGroup mLayout;

    /** The thread that runs the program's main function. */
    protected Thread mSDLThread;

    /** Whether the native libraries were loaded. */
    protected boolean mLibrariesLoaded;

    /** Runs main of the given native library with the arguments; implemented by libSDL2. */
    public static native int nativeRunMain(String library, String function, Object arguments);

    /** Loads the native libraries SDL and the program need. */
    public void loadLibraries() {
        System.loadLibrary("SDL2");
    }

    /** The arguments the program's main function gets. */
    public String[] getArguments() {
        return new String[0];
    }

    /** The native library whose main function runs. */
    public String getMainShareLibraryPath() {
        return getApplicationInfo().nativeLibraryDir + "/libmain.so";
    }

    /** The name of the function that starts the program. */
    public String getMainFunction() {
        return "SDL_main";
    }

    /** Told when a native library could not be loaded; the program does not start then. */
    public void showLibraryLoadError(String error) {
        finish();
    }

    /** Whether onDestroy waits for the program's thread to end. */
    public boolean needWaitSdlThreadOnDestroy() {
        return true;
    }

    /** Told on the main thread when the program's main function has returned. */
    public void onSdlThreadEnd(int exitCode) {
        mSDLThread = null;
    }

    /** True while the activity is neither finishing nor destroyed. */
    public boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        mLayout = new FrameLayout(this);
        setContentView(mLayout);
        try {
            loadLibraries();
            mLibrariesLoaded = true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            showLibraryLoadError(e.getMessage());
            return;
        }
        final String library = getMainShareLibraryPath();
        final String function = getMainFunction();
        final String[] arguments = getArguments();
        mSDLThread = new Thread(() -> {
            final int exitCode = nativeRunMain(library, function, arguments);
            runOnUiThread(() -> onSdlThreadEnd(exitCode));
        }, "SDLThread");
        mSDLThread.start();
    }

    @Override
    protected void onDestroy() {
        Thread thread = mSDLThread;
        if (thread != null && needWaitSdlThreadOnDestroy()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (mSingleton == this) {
            mSingleton = null;
        }
        super.onDestroy();
    }
}
