/*
 * Shows read-only code in a CodeShowView, with a centred "tap to run" hint below it. The setters
 * pass text, language, text size, scrolling and the click listener through to the inner view.
 * setCodeCanRun shows or hides the hint.
 */
package app.codeview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.compile.Language;
import app.ui2.DisplayUtils;

/**
 * 显示代码，能否运行
 */
public final class CodeExampleView extends VerticalLinearLayout {
    public final CodeShowView codeShowView;
    public final BasicTextView runTipView;


    public CodeExampleView(Context context, int flags) {
        super(context, 0);
        Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "context");
        codeShowView = new CodeShowView(context1, 0);
        runTipView = new BasicTextView(getContext());
        //不需要横向滚动
        codeShowView.setHorizontallyScrolling(false);
        // The code view is added before the hint, so the hint appears below the code.
        this.addView(codeShowView);
        int dpSize20 = DisplayUtils.dpSize20;
        runTipView.setPadding(dpSize20, dpSize20, dpSize20, dpSize20);
        runTipView.setTextColor(m_2.getColor(R.color.positive_text_color));
        runTipView.setText(m_2.getString(R.string.code_example_tap_to_run_tips));//点击代码 即可运行
        runTipView.setGravity(Gravity.CENTER);
        // WRAP_CONTENT with CENTER_HORIZONTAL keeps the hint centred under the code instead of
        // stretching across the full width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        this.addView(runTipView, layoutParams);
    }

    public final CodeShowView getCodeShowView() {
        return codeShowView;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // The inner code view also gets the listener, so a tap on the code itself reaches the same
        // handler as a tap on the frame.
        codeShowView.setOnClickListener(listener);
    }

    public final void setCodeCanRun(boolean run) {
        // GONE collapses the hint so the code view fills the space; VISIBLE brings it back.
        int visibility = run ? View.VISIBLE : View.GONE;
        runTipView.setVisibility(visibility);
    }

    public final void setCode(String code) {
        // A null string fails here, so callers clear the display by passing an empty string.
        Intrinsics.checkNotNullParameter(code, "codes");
        codeShowView.setCodes(code);
    }

    public final void setCodeShowViewCanScroll(boolean canScroll) {
        codeShowView.setCanScroll(canScroll);
    }

    public final void setCodeTextSize(float f) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so f is taken as raw pixels, not sp.
        codeShowView.editorView.setTextSize(0, f);
    }

    public final void setLanguage(Language language) {
        Intrinsics.checkNotNullParameter(language, "language");
        codeShowView.setLanguage(language);
    }
}
