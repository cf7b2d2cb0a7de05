/*
 * A dialog body made of two stacked frames. The top frame holds the view that a subclass builds in
 * createBodyContent, and the bottom frame holds one centered button. TitledDialogView calls
 * createBody while building its content, and LazyAttachLayout builds that content only once, so
 * both frames are filled at that point. Subclasses can change the button's text, its text scale or
 * the whole button. setNeedBottomBtn can hide the bottom frame at any time.
 */
package dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import c9.m_2;

import problem.ui.ProblemSolveClickListener;

import app.ui2.DisplayUtils;

/**
 * this dialog has three elements: dialog title, body content, bottom button
 * the bottom button is default configuration,but you can custom it
 */
public abstract class ButtonDialogView extends TitledDialogView {

    public OnButtonClickListener btnClickListener;

    /**
     * body view
     */
    public FrameLayout topLayout = new FrameLayout(getContext());
    /**
     * bottom view
     */
    public FrameLayout bottomLayout = new FrameLayout(getContext());

    public ButtonDialogView(@NonNull Context context) {
        super(context);
    }

    /**
     * Called from createBody and placed into topLayout, so the returned view must not already have
     * a parent.
     */
    public abstract View createBodyContent();

    /**
     * get positive button text
     *
     * @return button text
     */
    public CharSequence getBottomBtnText() {
        // The default label comes from the app's string resources through m_2; subclasses override
        // this to relabel the button.
        return m_2.getString(R.string.positve_btn_text);
    }

    /**
     * bottom button text size multiple,base on the default title text size
     *
     * @return the bottom button text size multiple
     */
    public float getBtnTextSizeScale() {
        // Multiplier on the button's default text size in pixels, so a 40 px default becomes 48
        // px.
        return 1.2F;
    }

    /**
     * create body view
     *
     * @return body view
     */
    @Override
    public final View createBody() {
        // Order matters: topLayout is added before bottomLayout, so the button sits below the body
        // in this vertical layout.
        LinearLayout root = new VerticalLinearLayout(getContext());

        topLayout.setPadding(0, 0, 0, 0);
        View body = createBodyContent();
        topLayout.addView(body);

        createBottomLayout();

        root.addView(topLayout);
        root.addView(bottomLayout);

        return root;
    }

    /**
     * Wraps the button in its own full-width frame and adds that frame to bottomLayout. If
     * createBottomButton returns null, the empty frame is still added, so the bottom area exists
     * but shows nothing.
     */
    private void createBottomLayout() {
        FrameLayout child = new FrameLayout(getContext());
        BasicTextView bottomBtn = createBottomButton();
        // The listener is built from this dialog and the constant 2; what a click does is decided
        // inside ProblemSolveClickListener.
        ProblemSolveClickListener clickListener =
                new ProblemSolveClickListener(2, ButtonDialogView.this);
        if (bottomBtn != null) {
            bottomBtn.setOnClickListener(clickListener);
            child.addView(bottomBtn);
        }
        child.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        bottomLayout.addView(child);
    }

    /**
     * default button
     *
     * @return default button
     */
    public BasicTextView createBottomButton() {
        BasicTextView btn = new BasicTextView(getContext());
        btn.setGravity(Gravity.CENTER);
        btn.setText(getBottomBtnText());
        btn.setBackgroundResource(R.drawable.ripple_background_without_border);

        // getTextSize returns pixels, which is why the scaled size is applied with COMPLEX_UNIT_PX
        // rather than sp.
        float size = btn.getTextSize();
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getBtnTextSizeScale() * size);
        btn.setTextColor(m_2.getColor(R.color.positive_btn_text_color));
        // Adds 15 dp of padding above and below, converted to pixels for the current screen
        // density.
        int padding = DisplayUtils.dpToPx(15);
        btn.setPadding(0, padding, 0, padding);
        return btn;
    }

    public final void setNeedBottomBtn(boolean needBottomBtn) {
        // Uses GONE rather than INVISIBLE, so the hidden bottom frame takes no space in the
        // layout.
        bottomLayout.setVisibility(needBottomBtn ? VISIBLE : GONE);
    }

    public final OnButtonClickListener getBtnClickListener() {
        return btnClickListener;
    }

    public final void setBtnClickListener(OnButtonClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }
}
