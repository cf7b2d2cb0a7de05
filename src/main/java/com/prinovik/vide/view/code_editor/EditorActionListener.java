package com.prinovik.vide.view.code_editor;

import app.editor4.Project;

import util.ListenerList;

/**
 * Calls handle() on every listener in the list. Each listener must be an EditorEvent, otherwise
 * the cast throws ClassCastException.
 */
public final class EditorActionListener implements ListenerList.ListenerAction {
    public final CodesEditor.FileOpenCallback owner;

    public EditorActionListener(CodesEditor.FileOpenCallback owner, Project parent) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ListenerList.Listener listener) {
        CodesEditor.EditorEvent event = (CodesEditor.EditorEvent) listener;
        Project project = owner.codesEditor.codeProject;
        event.handle();
    }
}
