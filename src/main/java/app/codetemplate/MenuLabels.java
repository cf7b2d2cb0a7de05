package app.codetemplate;

import com.prinovik.pycoding.R;

import base.Helpers;

/**
 * Read once when the class loads. Menu clicks are matched by these exact strings, so they must
 * stay distinct.
 */
public final class MenuLabels {

    public static final String viewLabel = Helpers.loadString(R.string.code_template_menu_view);

    public static final String editLabel = Helpers.loadString(R.string.code_template_menu_edit);

    public static final String deleteLabel = Helpers.loadString(R.string.code_template_menu_delete);
}
