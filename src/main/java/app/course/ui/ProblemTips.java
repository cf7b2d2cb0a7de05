/*
 * Holds tip texts read once from string resources when the class is first initialized: one for a
 * passed problem and three for a failed one.
 */
package app.course.ui;

import com.prinovik.pycoding.R;
import c9.m_2;

public final class ProblemTips {
    public static final String[] notPassTips;
    public static final String passedTips;

    public ProblemTips() {
    }

    static {
        passedTips = m_2.getString(R.string.course_section_problem_passed_tips);
        notPassTips = new String[]{m_2.getString(R.string.course_section_problem_not_pass_tips1), m_2.getString(R.string.course_section_problem_not_pass_tips2), m_2.getString(R.string.course_section_problem_not_pass_tips3)};
    }
}
