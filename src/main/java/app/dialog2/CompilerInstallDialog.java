/*
 * Asks the user to confirm install or uninstall actions, one text row per language. The
 * constructor stores the language map, makes the dialog non-cancelable and sets
 * ProgressDialogListener as the button listener; createBody turns each map entry into a row. After
 * confirmation, ProgressDialogListener fills progressView and starts the work. ResultUpdater later
 * reads progressView and callback to show the outcome and report success or failure.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;
import com.eldatia.basic.view.VerticalLinearLayout;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.codeview.StatusView;
import app.compile.Language;
import app.ui2.DisplayUtils;

public final class CompilerInstallDialog extends BaseViewDialog<CompilerInstallDialog> {
    /**
     * Languages to act on, true meaning install and false uninstall; the LinkedHashMap's insertion
     * order sets the row order.
     */
    public final Map<Language, Boolean> items;

    /**
     * Set by ProgressDialogListener on confirmation; ResultUpdater throws if it is still null when
     * the result arrives.
     */
    public StatusView progressView;
    /**
     * Optional; ResultUpdater calls onSuccess or onFailure on it only when it is set.
     */
    public CompilerInstallDialog.InstallCallback callback;
    public static final int DEFAULT_CODE = 0;

    public enum InstallMode {
        INSTALL,
        UNINSTALL;
    }

    public interface InstallCallback {
        void onSuccess();

        void onFailure();
    }

    public CompilerInstallDialog(final Context context, final LinkedHashMap linkedHashMap) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.items = linkedHashMap;
        setCancelable(false);
        this.listener = new ProgressDialogListener(this);
    }

    @Override
    public final CharSequence getTitleText() {
        return c9.m_2.getString(R.string.compiler_action_dialog_title);
    }

    @Override
    public final View createBody() {
        InstallMode installMode = InstallMode.INSTALL;
        int i;
        ViewGroup verticalLinearLayout = new VerticalLinearLayout(getContext());
        for (Map.Entry<Language, Boolean> entry : items.entrySet()) {
            CompilerInstallDialog.ItemView itemView = new CompilerInstallDialog.ItemView(this.getContext());
            Language language = entry.getKey();
            Boolean booleanValue = entry.getValue();
            // A null map value throws NullPointerException when it is unboxed here.
            InstallMode installStatus = booleanValue.booleanValue() ? installMode : InstallMode.UNINSTALL;
            if (installStatus == installMode) {
                // Python gets the interpreter wording and every other language the compiler
                // wording; for example, Python mapped to false picks uninstall_interpreter_tips.
                i = language != Language.LANGUAGE_PYTHON ? R.string.install_compiler_tips
                        : R.string.install_interpreter_tips;
            } else {
                i = language != Language.LANGUAGE_PYTHON ? R.string.uninstall_compiler_tips
                        : R.string.uninstall_interpreter_tips;
            }
            String textFormat = c9.m_2.getString(i);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textFormat, "textFormat");
            // The language name is passed twice, so a tip may refer to it in up to two places.
            String format = String.format(
                    textFormat,
                    Arrays.copyOf(new Object[]{language.languageString, language.languageString}, 2)
            );
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
            itemView.textView.setText(format);
            verticalLinearLayout.addView(itemView);
        }
        return verticalLinearLayout;
    }

    /**
     * Row view: one text view inside a horizontal layout padded by dpSize10 on every side.
     */
    public static final class ItemView extends HorizontalLinearLayout {
        public final BasicTextView textView;

        public ItemView(final Context context) {
            super(context);
            this.textView = new BasicTextView(getContext());
            ItemView view2 = this;
            int dp = DisplayUtils.dpSize10;
            view2.setPadding(dp, dp, dp, dp);
            view2.addView(this.textView);
        }
    }
}
