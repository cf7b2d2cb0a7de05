package start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Host setting (robolectric.properties names it for every run): the process's environment, which
 * Android's Os.environ() and Os.getenv() read from the process and Robolectric leaves null (here
 * this JVM's environment with the two variables every Android process has), and Os.kill(), which
 * Robolectric ignores (here sent by kill(1)).
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class HostLinux extends ShadowLinux {

    private static Map<String, String> environment() {
        Map<String, String> environment = new TreeMap<>(System.getenv());
        environment.putIfAbsent("ANDROID_ROOT", "/system");
        environment.putIfAbsent("ANDROID_DATA", "/data");
        return environment;
    }

    @Implementation
    public String[] environ() {
        return environment().entrySet().stream().map(Map.Entry::toString).toArray(String[]::new);
    }

    @Implementation
    public String getenv(String name) {
        return environment().get(name);
    }

    @Implementation
    public void kill(int pid, int signal) throws IOException, InterruptedException {
        new ProcessBuilder("kill", "-" + signal, String.valueOf(pid)).inheritIO().start().waitFor();
    }
}
