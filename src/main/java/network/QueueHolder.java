package network;

import com.android.volley.RequestQueue;

/** The app's one Volley request queue, made by NecessaryLaunchTask. */
public final class QueueHolder {

    public static volatile RequestQueue instance;

    private QueueHolder() {
    }
}
