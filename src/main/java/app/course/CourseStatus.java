package app.course;

/**
 * 课程状态. <br />
 */
public enum CourseStatus {
  /**
   * Course progress: not started, learning, finished.
   */
  NOT_START,
  LEARNING,
  FINISHED
}
