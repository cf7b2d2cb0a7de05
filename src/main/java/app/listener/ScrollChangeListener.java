package app.listener;

/** Told when the code editor view scrolls; app.editor3.CodeEditorView2 holds one. */
public interface ScrollChangeListener {
}
