/*
 * Callback pair for a language server starting and stopping on a client.
 */
package app.garvira;

public interface ProjectListener {

    void onServerStart(LspClient cppCodeProject);

    void onServerStop(LspClient cppCodeProject);

}
