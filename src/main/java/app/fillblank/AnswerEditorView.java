package app.fillblank;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.prinovik.pycoding.R;

import c9.m_2;

/**
 * The entry of a program problem in a lesson: the problem's title, followed by an arrow. Tapping
 * it opens the problem, where the answer is written and judged.
 */
public final class AnswerEditorView extends LinearLayout {
    public final BasicTextView titleView;

    public AnswerEditorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new BasicTextView(context);
        // The title takes the width the arrow leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        BasicImageView arrowView = new BasicImageView(context);
        arrowView.setImageDrawable(m_2.getDrawable(R.drawable.ic_more_course_arrow));
        addView(arrowView);
    }
}
