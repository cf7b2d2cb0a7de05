/*
 * Resolves the three template-menu labels once, at class load; the menu dialog and its click
 * listener both compare against these same strings.
 */
package app.codetemplate;

import com.prinovik.pycoding.R;

import c9.m_2;

public final class MenuLabels {

    public static final String viewLabel = m_2.getString(R.string.code_template_menu_view);

    public static final String editLabel = m_2.getString(R.string.code_template_menu_edit);

    public static final String deleteLabel = m_2.getString(R.string.code_template_menu_delete);
}
