/*
 * Builds dialog content as a body area above a row of buttons. createContent puts createBody into
 * the padded contentLayout and lays the negative and positive buttons side by side in
 * buttonLayout. Both buttons share one ButtonClickListener, which forwards clicks to the listener
 * field. Either button factory may return null to drop that button; the buttons that remain share
 * the row's width equally.
 */
package app.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.ui2.DisplayUtils;
import c9.m_2;

public abstract class ButtonDialog<T extends ButtonDialog<T>> extends BaseDialog<T> {

    /**
     * Created once per dialog; createContent fills both and stacks them vertically.
     */
    public FrameLayout contentLayout, buttonLayout;

    public ButtonDialog(@NonNull Context context) {
        super(context);
        contentLayout = new FrameLayout(context);
        buttonLayout = new FrameLayout(context);
    }

    @NonNull
    public abstract View createBody();

    public String getPositiveText() {
        String string = m_2.getString(R.string.positve_btn_text);
        return string;
    }

    public final View createContent() {
        // 设置内容区域
        ViewGroup container = new VerticalLinearLayout(getContext());
        int p = getPaddingValue();
        contentLayout.setPadding(p, p, p, p);
        contentLayout.addView(createBody());

        // 按钮区域的内容
        FrameLayout frameLayout = buttonLayout;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum starts at zero and grows by one per added button. With two buttons it is
        // 2 and each gets half the width; with one it is 1 and that button fills the row.
        linearLayout.setWeightSum(0);
        View negativeButton = createNegativeButton();
        BasicTextView positiveButton = createPositiveButton();
        View.OnClickListener clickListener = new ButtonClickListener(this, negativeButton, positiveButton);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        if (negativeButton != null) {
            negativeButton.setOnClickListener(clickListener);
            linearLayout.addView(negativeButton, layoutParams);
            linearLayout.setWeightSum(linearLayout.getWeightSum() + layoutParams.weight);
        }
        if (positiveButton != null) {
            positiveButton.setOnClickListener(clickListener);
            linearLayout.addView(positiveButton, layoutParams);
            linearLayout.setWeightSum(linearLayout.getWeightSum() + layoutParams.weight);
        }
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // A non-empty title adds dpSize15 of top padding above the buttons; BaseDialog's default
        // null title adds none.
        CharSequence titleText = getTitleText();
        boolean noTitle = titleText == null || titleText.length() == 0;
        if (!noTitle) {
            linearLayout.setPadding(0, DisplayUtils.dpSize15, 0, 0);
        }

        frameLayout.addView(linearLayout);

        container.addView(contentLayout);
        container.addView(buttonLayout);

        return container;
    }

    public View createNegativeButton() {
        BasicTextView button = new BasicTextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(m_2.getString(R.string.negative_btn_text));
        button.setBackgroundResource(R.drawable.ripple_background_without_border);
        // Scales the current pixel text size by 1.2; for example, 40px becomes 48px.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize() * 1.2f);
        int padding = DisplayUtils.dpToPx(15f);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    @Nullable
    public BasicTextView createPositiveButton() {
        BasicTextView button = new BasicTextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(getPositiveText());
        button.setBackgroundResource(R.drawable.ripple_background_without_border);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize() * 1.2f);
        button.setTextColor(m_2.getColor(R.color.positive_btn_text_color));
        int padding = DisplayUtils.dpToPx(15f);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    /**
     * Padding applied to all four sides of contentLayout; 0 by default.
     */
    public int getPaddingValue() {
        return 0;
    }

    /**
     * ButtonClickListener reads this on each click, so it can be changed after the content is
     * built.
     */
    public ButtonListener<T> listener;
}
