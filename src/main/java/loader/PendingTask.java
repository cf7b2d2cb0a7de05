package loader;

/**
 * Work that is scheduled to run once: scheduled stays true from the moment it is posted until it
 * runs. Its Trigger is what gets posted (app.codetemplate.TaskRunner kind 7 clears the flag and
 * calls execute).
 */
public abstract class PendingTask {
    public volatile boolean scheduled;

    public abstract void execute();

    public static final class Trigger {
        public final PendingTask outer;

        public Trigger(PendingTask outer) {
            this.outer = outer;
        }
    }
}
