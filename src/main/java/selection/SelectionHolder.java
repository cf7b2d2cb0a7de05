package selection;

import java.util.ArrayList;

/**
 * Holds the current selection value and the entries observing it.
 */
public final class SelectionHolder<T> extends SelectionEntry {
    public T value;
    public final ArrayList<SelectionEntry> observers = new ArrayList<>();
}
