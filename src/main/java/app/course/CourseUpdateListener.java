/*
 * Callback run when course data changes; CourseFragment registers one to rebind its views.
 */
package app.course;

import util.ListenerList;

/**
 * 课程数据更新时的监听器. <br />
 */
public interface CourseUpdateListener extends ListenerList.Listener {

  void onCourseUpdated();

}
