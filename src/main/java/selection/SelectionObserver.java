package selection;

/**
 * Waits for the selection of its type and key; kept by the registry until a holder for them is
 * registered.
 */
public class SelectionObserver extends SelectionEntry {
}
