/*
 * Task listener that forwards each started and finished event to an array of listeners, in array
 * order. Constructing it registers the instance in the given Context under LISTENER_KEY and takes
 * the context's ClientCodeWrapper, creating one if absent.
 */
package javac.wrapper;

import com.sun.source.util.TaskEvent;
import com.sun.source.util.TaskListener;
import com.sun.tools.javac.api.ClientCodeWrapper;
import com.sun.tools.javac.util.Context;

import java.util.Arrays;

public final class CompositeListener implements TaskListener {
    public final static Context.Key<CompositeListener> LISTENER_KEY;
    public static final TaskListener[] NO_LISTENERS;

    static {
        LISTENER_KEY = new Context.Key<>();
        NO_LISTENERS = new TaskListener[0];
    }

    public ClientCodeWrapper options;
    /**
     * Starts as the shared NO_LISTENERS array, and isEmpty tests identity with it, so a separately
     * created empty array counts as not empty.
     */
    public TaskListener[] listeners = CompositeListener.NO_LISTENERS;

    public CompositeListener(final Context context) {
        super();
        context.put(CompositeListener.LISTENER_KEY, this);
        final ClientCodeWrapper existing = context.get(ClientCodeWrapper.class);
        ClientCodeWrapper options;
        if(existing == null) {
            options = ClientCodeWrapper.instance(context);
        }else{
            options = existing;
        }
        this.options = options;
    }

    @Override
    public final void started(final TaskEvent event) {
        // The field is read once into a local, so an array assigned during the loop does not
        // affect this event; an exception from one listener skips the rest.
        final TaskListener[] listeners = this.listeners;
        final int length = listeners.length;
        int i = 0;

        while(i < length){
            listeners[i].started(event);
            ++i;
        }
    }

    @Override
    public final void finished(final TaskEvent event) {
        final TaskListener[] listeners = this.listeners;
        final int length = listeners.length;

        int i = 0;
        while(i < length) {
            listeners[i].finished(event);
            ++i;
        }
    }

    public final boolean isEmpty() {
        return this.listeners == CompositeListener.NO_LISTENERS;
    }

    @Override
    public final String toString() {
        return Arrays.toString((Object[])this.listeners);
    }
}
