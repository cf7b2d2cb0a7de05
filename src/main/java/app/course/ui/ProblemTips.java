package app.course.ui;

import com.prinovik.pycoding.R;
import app.util.CommonUtils;

/**
 * The tips are loaded once, in the static initializer, when the class is first used. notPassTips
 * always holds three entries.
 */
public final class ProblemTips {
    public static final String[] notPassTips;
    public static final String passedTips;

    public ProblemTips() {
    }

    static {
        passedTips = CommonUtils.getString(R.string.course_section_problem_passed_tips);
        notPassTips = new String[]{CommonUtils.getString(R.string.course_section_problem_not_pass_tips1), CommonUtils.getString(R.string.course_section_problem_not_pass_tips2), CommonUtils.getString(R.string.course_section_problem_not_pass_tips3)};
    }
}
