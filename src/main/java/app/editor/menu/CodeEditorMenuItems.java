/*
 * Holds the four labels of the code editor menu, read from string resources once when the class is
 * initialised. CodesEditorMenuDialog both lists them and compares tapped items against them by
 * value.
 */
package app.editor.menu;

import com.prinovik.pycoding.R;

import c9.m_2;

public final class CodeEditorMenuItems {
    public static final String settingsLabel = m_2.getString(R.string.code_editor_file_menu_code_editor_setting);
    public static final String saveAsTemplateLabel = m_2.getText(R.string.code_editor_file_menu_save_as_code_template);
    public static final String importTemplateLabel = m_2.getText(R.string.code_editor_file_menu_import_code_template);
    public static final String fileListLabel = m_2.getText(R.string.code_editor_file_menu_code_file_list);
}
