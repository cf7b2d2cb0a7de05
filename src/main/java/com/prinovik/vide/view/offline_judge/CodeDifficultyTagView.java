/*
 * Shows a problem's difficulty as a padded tag whose text is the difficulty's label and whose text
 * colour follows the difficulty level. Both the setter and the constructor funnel into one private
 * method that stores the value, recolours and relabels.
 */
package com.prinovik.vide.view.offline_judge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.codeview.TagTextView;

import app.problem.Difficulty;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;

/**
 * 代码难度标签视图, 展示题目难度.
 */
public final class CodeDifficultyTagView extends TagTextView {

    public Difficulty difficulty = Difficulty.LOW;

    public final Difficulty getDifficulty() {
        return difficulty;
    }

    public final void setDifficulty(Difficulty difficulty) {
        Intrinsics.checkNotNullParameter(difficulty, "difficulty");
        // Skipping equal values means setting the current difficulty again never re-applies colour
        // or text.
        if (this.difficulty != difficulty) {
            setDifficultyDirectly(difficulty);
        }
    }

    private void setDifficultyDirectly(Difficulty difficulty) {
        this.difficulty = difficulty;
        // 按难度等级设置文字颜色, 其他等级保持原颜色
        switch (difficulty.ordinal()) {
            // Ordinal 0 gives green, 1 yellow and 2 red, so a difficulty at ordinal 2 shows its
            // label in red.
            case 0:
                setTextColor(Color.GREEN);
                break;
            case 1:
                setTextColor(Color.YELLOW);
                break;
            case 2:
                setTextColor(Color.RED);
                break;
            default:
                break;
        }
        setText(difficulty.label);
    }

    public CodeDifficultyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Difficulty difficulty = this.difficulty;
        int dp3 = (int) m_2.getDimension(R.dimen.dp3);
        setPadding(dp3, dp3, dp3, dp3);
        setBackground(m_2.getDrawable(R.drawable.problem_difficulty_tag_view_background));
        // Called directly rather than through setDifficulty because the field already holds LOW,
        // and the equality check would otherwise leave the tag without colour or text.
        setDifficultyDirectly(difficulty);
    }
}
