/*
 * Lays out a centered title above a body that subclasses supply through createBody, building both
 * when LazyAttachLayout first asks for content. The title view exists from construction, so
 * setTitle can be called at any time. However, createContentView resets the title to hidden, so a
 * title set before the content is built has to be set again afterwards to show.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import c9.m_2;

import app.ui2.DisplayUtils;

/**
 * this dialog has two elements: dialog title and body
 */
public abstract class TitledDialogView extends LazyAttachLayout {

    /**
     * dialog title
     */
    public final BasicTextView titleView = new BasicTextView(getContext());

    public TitledDialogView(@NonNull Context context) {
        super(context);
    }

    public abstract View createBody();

    /**
     * multiple of the title text size
     *
     * @return multiple of the title text size
     */
    public final float getTitleSizeRatio() {
        return 1.2F;
    }

    /**
     * create whole content view
     */
    @Override
    public final View createContentView() {
        View view;

        LinearLayout root = new VerticalLinearLayout(getContext());

        root.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // getTextSize is in pixels, so the ratio is applied in COMPLEX_UNIT_PX; a 40 px default
        // becomes 48 px.
        float textSize = titleView.getTextSize();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleSizeRatio() * textSize);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(m_2.getColor(R.color.dialog_title_text_color));
        int padding = DisplayUtils.dpSize15;
        titleView.setPadding(0, padding, 0, padding);

        setTitle("");

        view = createBody();

        root.addView(view);
        return root;
    }

    public final void setNeedTitleView(boolean needTitle) {
        titleView.setVisibility(needTitle ? VISIBLE : GONE);
    }

    /**
     * Null text and empty text both hide the view; the previous text stays in place while the view
     * is hidden.
     */
    public final void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            setNeedTitleView(false);
        } else {
            setNeedTitleView(true);
            titleView.setText(title);
        }
    }
}
