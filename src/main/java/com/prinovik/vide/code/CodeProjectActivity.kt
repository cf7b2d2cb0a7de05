/*
 * Hosts a code editor screen and turns template selections into new projects. init3 finds the
 * editor view, restores the last saved text size, and hooks scroll events to the shared
 * EditorDataSaver and line changes to an EditorInputListener. It also sets the symbol panel from
 * the "need_show_symbol_panel" setting and keeps watching that setting for changes. When a
 * template is picked, a project is created from its code and handed to a result task on the main
 * thread. onDestroy undoes both registrations and releases the editor, so init3 must have run
 * before onResume or onDestroy dereference codesEditor.
 */
package com.prinovik.vide.code

import android.os.Bundle
import app.codeproject.CodeProjectManager
import app.editor4.Project
import app.codetemplate.CodeTemplate
import app.codetemplate.TemplateEventSource
import app.editor.ui.ProjectCreateResultTask
import app.titlebar.BasicActivity
import codeeditor.EditorInputListener
import codeeditor.EditorLayoutListener
import com.prinovik.pycoding.R
import com.prinovik.vide.view.code_editor.CodesEditor
import com.prinovik.vide.view.code_editor.EditorDataSaver
import editor.settings.CodeEditorSettings
import keyvalue.SettingChangeListener
import util.ThreadUtils

class CodeProjectActivity : BasicActivity(), TemplateEventSource.TemplateListener {

    lateinit var codesEditor: CodesEditor
    /**
     * A single instance is kept so that the very object registered in init3 can be unregistered in
     * onDestroy.
     */
    private val symbolPanelListener = SymbolPanelListener()

    override fun getLayoutResId() = R.layout.activity_code_project

    override fun onDestroy() {
        // The key and listener must match the registration in init3, or the setting store keeps a
        // reference to this finished activity.
        CodeEditorSettings.INSTANCE.unregisterSettingChangeListener2("need_show_symbol_panel", symbolPanelListener)
        TemplateEventSource.DEFAULT.removeListener(this)
        codesEditor.release()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        codesEditor.requestFocus()
    }

    override fun init3(savedInstanceState: Bundle?) {
        super.init3(savedInstanceState)

        rootView.addOnLayoutChangeListener(EditorLayoutListener(this))

        codesEditor = rootView.findViewById(R.id.activity_code_project_code_editor)
        codesEditor.setNeedDefaultMenuView(true)

        val editorDataSaver = EditorDataSaver.InstanceHolder.INSTANCE
        val lastEditorTextSize = editorDataSaver.lastEditorTextSize
        // A size of zero or less is treated as nothing saved, and the editor keeps its default
        // size.
        if (lastEditorTextSize > 0) {
            codesEditor.setCodeTextSizePx(lastEditorTextSize.toFloat())
        }

        codesEditor.scrollChangedEvent.addListener(editorDataSaver)

        val editorInputListener = EditorInputListener()
        codesEditor.lineChangedEvent.addListener(editorInputListener)

        // The value falls back to false when the setting has never been stored.
        val needShowSymbolPanel = CodeEditorSettings.INSTANCE.getBooleanValue2("need_show_symbol_panel", false)
        codesEditor.setNeedSymbolBoardView(needShowSymbolPanel)
        CodeEditorSettings.INSTANCE.registerSettingChangeListener2("need_show_symbol_panel", symbolPanelListener)
        TemplateEventSource.DEFAULT.addListener(this)
    }

    override fun onTemplateSelected(codeTemplate: CodeTemplate) {
        val templateCode = codeTemplate.codes
        val language = codeTemplate.language
        // The same generated directory name is passed as both of the first two name arguments to
        // createProject.
        val nextDirName = CodeProjectManager.nextProjectDirName(codeTemplate.language)
        val codeProject = CodeProjectManager.codeProjectStore.createProject<Project>(language, nextDirName,
            nextDirName, templateCode ?: "")
        // An offset of 0 on the created project becomes the showExisting flag for the result task.
        val showExisting = codeProject.offset == 0
        // The task is posted to the main thread because it works on the editor view, whichever
        // thread delivered the template event.
        ThreadUtils.runOnMainThread(ProjectCreateResultTask(codesEditor, showExisting, codeProject, true))
    }

    private inner class SymbolPanelListener: SettingChangeListener {
        override fun onSettingChanged(oldValue: Any, newValue: Any) {
            // Any non-Boolean value is ignored, so the panel keeps its current state.
            if (newValue is Boolean) {
                codesEditor.setNeedSymbolBoardView(newValue)
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }

}
