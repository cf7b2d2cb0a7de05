/*
 * Holds the lesson section tip text, read once when the class is first initialized.
 */
package app.course;

import c9.m_2;

import com.prinovik.pycoding.R;

/**
 * 存储章节类型静态Tips文本. <br />
 */
public final class SectionTypes {

  public static final String lessonTypeTips = m_2.getString(R.string.course_section_type_lesson_tips);

  static {
    m_2.getString(R.string.course_section_type_practice_tips);
  }

}
