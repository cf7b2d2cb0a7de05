package app.course;

import app.res.ResUtils;

import com.prinovik.pycoding.R;

/**
 * 存储章节类型静态Tips文本. <br />
 */
public final class SectionTypes {

  /**
   * Read once, when the class loads, and kept for the life of the process.
   */
  public static final String lessonTypeTips = ResUtils.getString(R.string.course_section_type_lesson_tips);

  static {
    ResUtils.getString(R.string.course_section_type_practice_tips);
  }

}
