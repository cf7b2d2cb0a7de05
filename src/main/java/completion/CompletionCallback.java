package completion;

/**
 * Receives a completer's results for an editor: the completer hands each result list, tagged
 * with its request id, to a CompleteBoardUpdater built on this callback.
 */
public interface CompletionCallback {
}
