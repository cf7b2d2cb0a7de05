package app.talsavik;

import java.util.logging.Logger;

/**
 * One client socket of the language server service: the launcher that serves it.
 */
public final class LspServerSession {

    public static final Logger LOGGER = Logger.getLogger("LspServerSession");

    public volatile LspServerLauncher launcher;
}
