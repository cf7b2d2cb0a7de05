package data.loader;

/** Errors reported to a resource load listener. */
public final class LoadErrors {
    /** Neither a loaded nor an earlier data item is available. */
    public static final class NoDataError extends Exception {
        public NoDataError() {
            super("no data item could be loaded");
        }
    }
}
