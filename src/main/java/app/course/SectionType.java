package app.course;

/**
 * 章节（Section）类型枚举类. <br />
 */
public enum SectionType {

  /**
   * A course section is either a lesson or a practice.
   */
  LESSON,

  PRACTICE,

}
