package selection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The process-wide registry of selection holders, and of observers that wait for a holder.
 */
public final class SelectionRegistry {
    private static final SelectionRegistry INSTANCE = new SelectionRegistry();

    public final HashMap<SelectionHolder<?>, SelectionHolder<?>> holders = new HashMap<>();
    public final ArrayList<SelectionObserver> pendingObservers = new ArrayList<>();

    private SelectionRegistry() {
    }

    public static SelectionRegistry getInstance() {
        return INSTANCE;
    }
}
