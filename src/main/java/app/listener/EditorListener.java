package app.listener;

/** Something that acts on a code editor for a task run elsewhere (app.editor.ui.EditorListenerBinding). */
public interface EditorListener {
}
