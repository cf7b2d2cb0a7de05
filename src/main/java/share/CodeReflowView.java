/*
 * Lays out the code-reflow dialog: a code preview on top, a one-pixel divider, then a white padded
 * panel with a centered tips line and a run button. A close icon is overlaid in the top-end
 * corner. The constructor builds the whole tree. setCodeReflowData later fills the preview and the
 * tips from a language-and-code pair, and the two listener setters wire up the close and run
 * controls.
 */
package share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.codeview.CodeShowView;
import app.compile.Language;
import app.titlebar.BasicActivity;
import app.ui2.DisplayUtils;
import app.view.BasicClickListener;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

/**
 * 代码回流弹窗的内容视图。
 */
public final class CodeReflowView extends FrameLayout {
    public final BasicImageView closeButton;
    public final CodeShowView codeImageView;
    public final BasicTextView tipsView;
    public final BasicTextView runButton;

    public CodeReflowView(@NonNull BasicActivity context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Context $context = getContext();
        Intrinsics.checkNotNullExpressionValue($context, "context");
        closeButton = new BasicImageView($context);
        $context = getContext();
        Intrinsics.checkNotNullExpressionValue($context, "context");
        codeImageView = new CodeShowView($context, 0);
        tipsView = new BasicTextView(getContext());
        runButton = new BasicTextView(getContext());

        Context $layoutContext = getContext();
        VerticalLinearLayout mainLayout = new VerticalLinearLayout($layoutContext);
        final int $padding = DisplayUtils.dpSize15;
        // The preview height is fixed, not wrapped: on a 1920-pixel-tall screen it is 640 pixels,
        // whatever the code length.
        int $maxCodeHeight = DisplayUtils.getScreenHeight() / 3;
        mainLayout.addView(codeImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, $maxCodeHeight));

        View divide = new View($layoutContext);
        divide.setBackgroundColor(m_2.getColor(R.color.divide_color));
        // A colored view 1 pixel high serves as the divider line.
        mainLayout.addView(divide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        VerticalLinearLayout btnLayout = new VerticalLinearLayout($layoutContext);
        btnLayout.setBackgroundColor(m_2.getColor(R.color.white));
        btnLayout.setPadding($padding, $padding, $padding, $padding);

        // Only the bottom padding is set, which spaces the tips line from the run button below it.
        tipsView.setPadding(tipsView.getPaddingLeft(), tipsView.getPaddingTop(), tipsView.getPaddingRight(), $padding);
        tipsView.setGravity(Gravity.CENTER);
        btnLayout.addView(tipsView);

        runButton.setBackground(m_2.getBoundedDrawable(R.drawable.shape_run_reflow_codes_btn_background));
        runButton.setPadding(runButton.getPaddingLeft(), $padding, runButton.getPaddingRight(), $padding);
        runButton.setGravity(Gravity.CENTER);
        runButton.setText(m_2.getText(R.string.share_code_reflow_run_button_text));
        runButton.setTextColor(m_2.getColor(R.color.white));
        btnLayout.addView(runButton);
        mainLayout.addView(btnLayout);
        // The main layout is added before the close button. A FrameLayout draws later children on
        // top, so the 32dp close icon stays visible over the preview.
        addView(mainLayout);

        closeButton.setImageDrawable(m_2.getBoundedDrawable(R.drawable.ic_close_gray));
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpSize32, DisplayUtils.dpSize32);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        addView(closeButton, layoutParams);
    }

    /**
     * The pair's first value is the language and its second is the code. Both go to the preview,
     * and the language's languageString fills the format placeholder in the tips string.
     */
    public void setCodeReflowData(@NonNull Pair<? extends Language, String> codeReflowData) {
        Intrinsics.checkNotNullParameter(codeReflowData, "codeReflowData");
        codeImageView.setCodeAndLanguage(codeReflowData.getFirst(), codeReflowData.getSecond());

        String codeTips = String.format(m_2.getText(R.string.share_code_reflow_tips), codeReflowData.getFirst().languageString);
        setCodeBlockTips(codeTips);
    }

    private void setCodeBlockTips(String codeTips) {
        tipsView.setText(codeTips);
    }

    /**
     * The listener is attached to the close icon only; nothing in this view dismisses the dialog
     * by itself.
     */
    public void setCloseViewClickListener(@NonNull BasicClickListener clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        closeButton.setOnClickListener(clickListener);
    }

    public void setRunButtonClickListener(@NonNull BasicClickListener clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        runButton.setOnClickListener(clickListener);
    }
}
