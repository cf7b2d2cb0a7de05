package javac.wrapper;

import i9.f_2;

import java.util.Arrays;

/**
 * Forwards each event to every listener in array order. It starts with the shared empty array.
 */
public final class CompositeListener implements i9.g_2 {
    public final static w9.g_2.b_2<CompositeListener> LISTENER_KEY;
    public static final i9.g_2[] NO_LISTENERS;

    static {
        LISTENER_KEY = new w9.g_2.b_2<>();
        NO_LISTENERS = new i9.g_2[0];
    }

    public ListenerOptions options;
    public i9.g_2[] listeners = CompositeListener.NO_LISTENERS;

    public CompositeListener(final w9.g_2 context) {
        super();
        // Registers itself under LISTENER_KEY before reading options.
        context.f(CompositeListener.LISTENER_KEY, this);
        final ListenerOptions existing = context.a(ListenerOptions.class);
        ListenerOptions options;
        // Reuses ListenerOptions from the context when present, otherwise makes new ones.
        if(existing == null) {
            options = new ListenerOptions();
        }else{
            options = existing;
        }
        this.options = options;
    }

    @Override
    public final void a(final f_2 event) {
        // Local copy, so replacing the field mid-dispatch does not change the current loop.
        final i9.g_2[] listeners = this.listeners;
        final int length = listeners.length;
        int i = 0;

        while(i < length){
            listeners[i].a(event);
            ++i;
        }
    }

    @Override
    public final void b(final f_2 event) {
        final i9.g_2[] listeners = this.listeners;
        final int length = listeners.length;

        int i = 0;
        while(i < length) {
            listeners[i].b(event);
            ++i;
        }
    }

    public final boolean isEmpty() {
        // Identity check: only the shared NO_LISTENERS counts as empty. A separately built empty
        // array does not.
        return this.listeners == CompositeListener.NO_LISTENERS;
    }

    @Override
    public final String toString() {
        return Arrays.toString((Object[])this.listeners);
    }
}
