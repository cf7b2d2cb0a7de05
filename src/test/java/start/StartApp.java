package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.prinovik.pycoding.R;
import com.prinovik.vide.UserSteps;

import server.ServerConfig;
import standin.MailServer;
import app.download.HttpHelper;
import editor.settings.SettingsResponseHandler;
import okhttp3.Call;
import okhttp3.Request;
import standin.ContentServer;
import standin.PythonPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The start command (README): runs the app under Robolectric as a user starts it. Robolectric
 * creates the Application from the manifest; the launcher activity is started, the privacy consent
 * is answered by a click on its agree button, each activity started on the way is followed, and on
 * a page with bottom tabs each tab is opened. Every screen is written to target/screens/ as a PNG.
 * -Dstart.activity=class -Dstart.extras=k=v,... starts that activity instead of the launcher;
 * -Dstart.fragment=class shows that page over it.
 * The stand-ins start first; the content server's settings.json goes through the app's own
 * settings import, as the fixed settings URL would deliver it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    private final File screens = new File("target/screens");
    private int shot;
    /** The mail stand-in, receiving for the whole run. */
    static MailServer mail;
    /** The content server stand-in, serving for the whole run. */
    static ContentServer content;

    @Test
    public void start() throws Exception {
        // frames run as the clock goes on, not all at once: an endless animation (the code editor's
        // grammar indicator turns until a check ends) would keep the main thread from going idle
        ShadowChoreographer.setPaused(true);
        // native graphics are readied on the main thread: readied first on a worker thread (the
        // image picker's thumbnails), they abort the JVM ("JniConstants: Class not found")
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        Application app = RuntimeEnvironment.getApplication();
        say("application " + app.getClass().getName());
        mail = startMail();
        content = ContentServer.start();
        say("content server " + content.url(""));
        File python = new File("target/standin/python_interpreter.zip");
        python.getParentFile().mkdirs();
        PythonPackage.make(python);
        content.put("compiler/python_interpreter.zip", python);
        Call settings = HttpHelper.getClient().newCall(new Request.Builder().url(content.url("settings.json")).build());
        new SettingsResponseHandler().handleRealResponse2(settings, settings.execute());
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        while (intent != null) {
            Activity activity = open(intent);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                say("  started " + next.getComponent().getClassName());
            }
            intent = activity.isFinishing() ? next : null;
        }
        content.close();
    }

    /**
     * Starts the mail stand-in, makes the JVM trust its certificate and points the feedback mail at
     * it (the ServerConfig keys mailServerHost and mailServerPort).
     */
    public static MailServer startMail() throws Exception {
        MailServer server = MailServer.start();
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(server.keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(ssl);
        ServerConfig.INSTANCE.setStringValue("mailServerHost", "127.0.0.1");
        ServerConfig.INSTANCE.setStringValue("mailServerPort", String.valueOf(server.port()));
        say("mail server 127.0.0.1:" + server.port() + ", messages stored in " + MailServer.DIR);
        return server;
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        say("opened " + type.getName() + " " + pages(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            write(activity.getWindow().getDecorView(), type.getSimpleName());
            write(window, type.getSimpleName() + "-dialog");
            View agree = UserSteps.find(window, activity.getString(R.string.privacy_agreement_agree));
            if (agree != null) {
                say("  privacy consent shown: clicking " + ((TextView) agree).getText());
                agree.performClick();
                idle();
            }
        }
        if (activity.isFinishing()) {
            return activity;
        }
        String page = System.getProperty("start.fragment", "");
        if (!page.isEmpty()) {
            // a page no tab shows (the learn page: MainActivity.TABS leaves it out), added over the activity
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) Class.forName(page).newInstance()).commitNow();
            android.view.ViewGroup content = activity.findViewById(android.R.id.content);
            for (int below = 0; below < content.getChildCount() - 1; below++) {
                content.getChildAt(below).setVisibility(View.GONE);
            }
            for (int wait = 0; wait < 10; wait++) {
                Thread.sleep(300);
                idle();
            }
            say("  page " + page + ": " + pages(activity));
            write(activity.getWindow().getDecorView(), type.getSimpleName() + "-" + page.substring(page.lastIndexOf('.') + 1));
            return activity;
        }
        View tabs = activity.findViewById(R.id.main_navigation_bottom_tab);
        if (tabs instanceof TabLayout) {
            TabLayout tabLayout = (TabLayout) tabs;
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).select();
                idle();
                say("  tab " + i + " \"" + tabLayout.getTabAt(i).getText() + "\": " + pages(activity));
                write(activity.getWindow().getDecorView(), type.getSimpleName() + "-tab" + i);
                // the Home page's own top tabs (API docs, code examples) after its first
                View top = activity.findViewById(R.id.fragment_homepage_tablayout);
                for (int j = 1; i == 0 && top instanceof TabLayout && j < ((TabLayout) top).getTabCount(); j++) {
                    ((TabLayout) top).getTabAt(j).select();
                    idle();
                    Thread.sleep(2000); // its data comes from the content server on other threads
                    idle();
                    say("    top tab " + j + " \"" + ((TabLayout) top).getTabAt(j).getText() + "\": " + pages(activity));
                    write(activity.getWindow().getDecorView(), type.getSimpleName() + "-tab" + i + "-top" + j);
                }
            }
        } else {
            write(activity.getWindow().getDecorView(), type.getSimpleName());
        }
        return activity;
    }

    /** The fragments resumed on screen, nested ones in brackets. */
    private static String pages(Activity activity) {
        return activity instanceof FragmentActivity
                ? fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments()) : "";
    }

    private static String fragments(java.util.List<Fragment> list) {
        StringBuilder text = new StringBuilder();
        for (Fragment fragment : list) {
            if (fragment.isResumed()) {
                text.append(fragment.getClass().getSimpleName());
                String children = fragments(fragment.getChildFragmentManager().getFragments());
                text.append(children.isEmpty() ? " " : "[" + children.trim() + "] ");
            }
        }
        return text.toString();
    }

    private void write(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            say("  (nothing drawn for " + name + ")");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("  screen " + file.getPath());
    }

    /**
     * Lets the main thread run for a second of the app's time, frame by frame (so a user has read a
     * dialog before a click: its buttons take no click in the first 500 ms).
     */
    private static void idle() throws InterruptedException {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            Thread.sleep(5); // work on background threads (a scan, a decode) gets its time too
        }
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
