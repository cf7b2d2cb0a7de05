package com.prinovik.vide.view.code_editor;

import app.editor4.Project;

import util.ListenerList;

/**
 * Calls onEditorEvent() on every listener in the list. Each must be an OnEditorEventListener, otherwise
 * the cast throws ClassCastException.
 */
public final class EditorActionListener implements ListenerList.ListenerAction {
    public final CodesEditor.FileOpenCallback owner;

    public EditorActionListener(CodesEditor.FileOpenCallback owner, Project parent) {
        this.owner = owner;
    }

    @Override
    public void call(ListenerList.Listener listener) {
        CodesEditor.OnEditorEventListener event = (CodesEditor.OnEditorEventListener) listener;
        Project project = owner.this$0.codeProject;
        event.onEditorEvent();
    }
}
